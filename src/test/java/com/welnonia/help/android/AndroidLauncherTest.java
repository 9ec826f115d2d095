/*
 * Builds the Android launcher under Robolectric and checks each service it registers: lifecycle
 * forwarding, Google sign-in, achievements, leaderboards, ads, billing, obb extraction, toast,
 * network check, share and log. Most tests build the activity through start, which can first add a
 * Google account to the shadow AccountManager, then drain the main looper so posted work has run.
 * probe makes dynamic proxies that record method names into got, and tests also use got as the
 * sink for service callbacks.
 */
package com.welnonia.help.android;

import static com.brinorel.hammer.obb.ExtractorTest.zip;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;

import com.brinorel.hammer.ads.Ads;
import com.brinorel.hammer.billing.PlayBilling;
import com.brinorel.hammer.google.GoogleSign;
import com.brinorel.hammer.google.R;
import com.brinorel.hammer.interfaces.*;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.welnonia.help.Main;

import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, shadows = ShadowAndroidGraphics.class)
public class AndroidLauncherTest {
    static final String PLAYER = "player@example.com";
    final List<Object> got = new ArrayList<>();
    AndroidLauncher a;

    /**
     * setup() runs create, start and resume, so an account must be added before it; the sign-in
     * test shows a start without one fails sign-in straight away.
     */
    void start(boolean account) {
        if (account) addAccount();
        a = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
        idle();
    }

    static void addAccount() {
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account(PLAYER, "com.google"));
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    GoogleSign sign() {
        return (GoogleSign) a.getGoogleSign();
    }

    static String dialog() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /**
     * Each call takes the next activity started for a result, so two checks in a row need two
     * started activities.
     */
    Intent started(int requestCode) {
        var r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(requestCode, r.requestCode);
        return r.intent;
    }

    /** Records the names of the calls it gets; answers `answer` where a boolean is asked. */
    static <T> T probe(Class<T> type, List<Object> calls, boolean answer) {
        // Every call, void ones included, returns answer; a void result is dropped, so this suits
        // interfaces whose methods return void or boolean, while any other return type would fail
        // the proxy's cast.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (p, m, x) -> {
            calls.add(m.getName());
            return answer;
        }));
    }

    @Test
    public void launcherRegistersServicesAndPassesLifecycleOn() {
        ActivityController<AndroidLauncher> c = Robolectric.buildActivity(AndroidLauncher.class).setup();
        a = c.get();
        assertSame(a, Main.activityCaller);
        HashMap<String, IActivityActions> services = a.getActivityActions().getActions();
        assertEquals(Set.of("GoogleSign", "Achievements", "GoogleLeaderboard", "Vungle", "StartApp", "Ads", "Obb"),
                services.keySet());
        // create and resume reached StartApp
        assertEquals(List.of("init", "resumed"), ShadowLog.getLogsForTag("StartApp").stream()
                .map(l -> l.msg.split(" ")[0]).toList());
        // The probe joins after setup, so it records only the calls from here on, and the list
        // below gives the order in which the launcher forwarded them.
        services.put("Probe", probe(IActivityActions.class, got, false));
        c.pause().saveInstanceState(new Bundle()).stop().restart().resume();
        // onActivityResult is called directly and is forwarded like the lifecycle calls.
        a.onActivityResult(5, Activity.RESULT_OK, null);
        c.pause().stop().destroy();
        assertEquals(List.of("onPause", "onSaveInstanceState", "onStop", "onStart", "onResume", "onActivityResult",
                "onPause", "onStop", "onDestroy"), got);
    }

    @Test
    public void signInUsesTheDevicesGoogleAccount() {
        start(false);
        assertFalse(sign().isSignedIn());
        // With no account on the device, the sign-in made at start fails and leaves this dialog.
        assertEquals("Failed to sign in. Error unknown. Welcome to the future!", dialog());
        addAccount();
        // The retry finds the account added since, and reports signed in only after the looper
        // drains.
        sign().signIn();
        idle();
        assertTrue(sign().isSignedIn());
        assertEquals(PLAYER, sign().getName());
        sign().signOut();
        assertFalse(sign().isSignedIn());
        assertNull(sign().getName());
        // A cancelled result for request code 9001 shows the sign_in_failed string.
        a.onActivityResult(9001, Activity.RESULT_CANCELED, null);
        assertEquals(a.getString(R.string.sign_in_failed), dialog());
    }

    @Test
    public void achievementsAreKeptWhenSignedIn() {
        start(true);
        IAchievements achievements = a.achievements();
        achievements.update("won");
        // Step updates add up: 2 then 3 give 5 in the steps map below.
        achievements.update("steps", 2);
        achievements.update("steps", 3);
        // A zero or negative step leaves no entry, since the map below holds steps alone.
        achievements.update("zero", 0);
        achievements.update("minus", -2);
        achievements.show();
        // show starts the achievements screen with request code 0, carrying unlocked names and
        // step totals as extras.
        Intent screen = started(0);
        assertEquals(List.of("won"), screen.getStringArrayListExtra("unlocked"));
        assertEquals(Map.of("steps", 5), screen.getSerializableExtra("steps"));
        sign().signOut();
        // After sign-out, neither the update nor show starts anything.
        achievements.update("late");
        achievements.show();
        assertNull(shadowOf(a).getNextStartedActivityForResult());
    }

    @Test
    public void leaderboardsKeepScoresOnlyWhenSignedIn() {
        start(true);
        IGoogleLeaderboard boards = a.leaderboards();
        boards.submitScore("best", 10);
        sign().signOut();
        // A score sent while signed out is dropped: after signing in again the board still reports
        // 10, not 99.
        boards.submitScore("best", 99);
        boards.show("best");
        boards.showAll();
        // Neither show call starts anything while signed out.
        assertNull(shadowOf(a).getNextStartedActivityForResult());
        sign().signIn();
        idle();
        // show for one board and showAll both use request code 100; the first carries that board's
        // score, the second a map of every board's score.
        boards.show("best");
        assertEquals(10, started(100).getLongExtra("score", -1));
        boards.showAll();
        assertEquals(Map.of("best", 10L), started(100).getSerializableExtra("scores"));
    }

    @Test
    public void adsShowStartAppBannersAndVungleVideos() throws Exception {
        start(false);
        // The banner service logs a shown line and then a loaded one under its tag; only the last
        // two lines are checked, since start logs earlier ones.
        a.ads().showBanner();
        List<ShadowLog.LogItem> log = ShadowLog.getLogsForTag("StartApp");
        assertEquals(List.of("ad shown", "ad loaded"), log.subList(log.size() - 2, log.size()).stream()
                .map(l -> l.msg).toList());
        // The callback gets the video's result as its first argument, and it arrives as true.
        a.vungle().setCallback(o -> got.add(o[0]));
        assertTrue(a.ads().isVideoAvaliable());
        a.ads().showVideo();
        assertEquals(List.of(true), got);
    }

    @Test
    public void billingPricesProductsAndLetsOnlyTestPurchasesThrough() throws Exception {
        start(false);
        IBuying buying = a.buying();
        // Each name maps to an amount that comes back in the purchase callback, and getProducts
        // answers with a price string per name: 200 gives $1.99, 400 gives $3.99, 1000 gives
        // $9.99.
        buying.loadProducts(new HashMap<>(Map.of("coins1", "200", "coins2", "400", "coins3", "1000")));
        assertEquals(Map.of("coins1", "$1.99", "coins2", "$3.99", "coins3", "$9.99"), buying.getProducts());
        buying.setCallback(o -> got.addAll(List.of(o)));
        buying.purchase("coins2");
        idle();
        // A purchase alone only toasts that no payment was made, and the callback stays silent.
        assertEquals("No payment was made for coins2", ShadowToast.getTextOfLatestToast());
        assertTrue(got.isEmpty());
        ((PlayBilling) buying).completePurchaseForTest("coins2");
        assertEquals(List.of("coins2", "400"), got);
    }

    /** Waits out the extraction, which leaves the UI thread free, and gives the status then. */
    static String extracted(IObb obb) throws InterruptedException {
        // The main looper must already be idle, so the extraction is not waiting on UI-thread
        // messages.
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
        // Polls every 10 ms, at most 500 times (about five seconds), while the state still reads
        // 5, then gives the status text whatever the state is by then.
        for (int i = 0; i < 500 && obb.getDownloadState() == 5; i++) Thread.sleep(10);
        return obb.getDownloadInfo();
    }

    @Test
    public void obbIsExtractedOrItsLicenceRefused() throws Exception {
        start(false);
        IObb obb = a.obb();
        File ext = Environment.getExternalStorageDirectory();
        // The obb goes where the launcher looks for it: the obb folder under external storage,
        // named in the expansion-file pattern of main, version 1 and the package.
        File file = new File(ext, "Android/obb/com.welnonia.help.android/main.1.com.welnonia.help.android.obb");
        file.getParentFile().mkdirs();
        // Only the audio and videos folders are extracted into the package's data folder; the
        // root-level text file is left out, as checked below.
        Files.write(file.toPath(), zip("audio/", "audio/a.mp3=a", "videos/", "videos/v.mp4=v", "notes.txt=n"));
        obb.download();
        assertEquals("Starting game", extracted(obb));
        File data = new File(ext, "Android/data/com.welnonia.help.android");
        assertTrue(new File(data, "audio/a.mp3").isFile() && new File(data, "videos/v.mp4").isFile());
        assertFalse(new File(data, "notes.txt").exists());

        byte[] broken = zip("videos/", "videos/b.mp4=" + "b".repeat(1000));
        // Cutting 200 bytes off the end removes the directory at the archive's end and part of the
        // 1000-byte entry, so extraction fails.
        Files.write(file.toPath(), Arrays.copyOf(broken, broken.length - 200));
        obb.download();
        assertEquals("There was a problem extracting the OBB file", extracted(obb));
        ((IDownloaderClient) obb).onDownloadStateChanged(5);
        assertEquals("There was a problem extracting the OBB file", extracted(obb));

        // With the file gone there is nothing to extract; once the looper drains, the state reads
        // 15.
        file.delete();
        obb.download();
        idle();
        assertEquals(15, obb.getDownloadState());
    }

    @Test
    public void toastNetworkShareAndPrintWorkAndUnsetServicesThrow() throws Exception {
        start(false);
        a.toast("hello");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        assertTrue(a.checkNetwork());
        // With no active network, checkNetwork gives false.
        shadowOf(a.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertFalse(a.checkNetwork());
        // The second argument of share becomes the request code, and the started intent wraps the
        // send intent as EXTRA_INTENT with the store link as its text.
        a.share(0, 7);
        Intent send = started(7).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=com.welnonia.help.android",
                send.getStringExtra(Intent.EXTRA_TEXT));
        // print logs the message under the given tag.
        a.print("Probe", "printed");
        assertEquals("printed", ShadowLog.getLogsForTag("Probe").get(0).msg);
        // Services the launcher never sets throw IllegalStateException when asked for.
        for (ThrowingRunnable r : new ThrowingRunnable[] {a::bluetooth, a::video, a::facebook, a::adBuddiz,
                a::notifications})
            assertThrows(IllegalStateException.class, r);
    }

    @Test
    public void googleSignConnectsOnceAtATimeAndResolvesOnce() {
        start(true);
        GoogleSign g = sign();
        g.signOut();
        g.setCallback(o -> got.add(o[0]));
        // Two sign-ins before the looper drains make one connection, so the callback hears the
        // account name once.
        g.signIn();
        g.signIn();
        idle();
        assertEquals(List.of(PLAYER), got);
        got.clear();
        PendingIntent screen = PendingIntent.getActivity(a, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE);
        // This result records the request code instead of starting a resolution.
        ConnectionResult fixable = new ConnectionResult(4, screen) {
            @Override
            public void startResolutionForResult(Activity activity, int requestCode) {
                got.add(requestCode);
            }
        };
        g.onConnectionFailed(fixable);
        g.signIn();
        // The second failure, after another signIn, starts no further resolution, so 9001 appears
        // once.
        g.onConnectionFailed(fixable);
        assertEquals(List.of(9001), got);
    }

    @Test
    public void adsShareOutBannerChances() {
        // A fresh Ads with no networks added has no video.
        Ads ads = new Ads();
        assertFalse(ads.isVideoAvaliable());
        // Shares of 60 and 40; both probes answer false.
        ads.addStartApp(probe(IStartApp.class, got, false), 60);
        ads.addAdbuddiz(probe(IAdbuddiz.class, got, false), 40);
        // Fifty calls of showBanner(1) reach neither probe.
        for (int i = 0; i < 50; i++) ads.showBanner(1);
        assertTrue(got.isEmpty());
        // AdBuddiz has no ad: its 40 go back, and StartApp's 60 of the 60 left always win.
        for (int i = 0; i < 50; i++) ads.showBanner();
        assertEquals(50, Collections.frequency(got, "showInterstitial"));
        got.clear();
        // With a second addAdbuddiz whose probe answers true at share 100, fifty banners give
        // exactly fifty show calls and no showInterstitial.
        ads.addAdbuddiz(probe(IAdbuddiz.class, got, true), 100);
        for (int i = 0; i < 50; i++) ads.showBanner();
        assertEquals(50, Collections.frequency(got, "show"));
        assertFalse(got.contains("showInterstitial"));
    }
}
