/*
 * Builds the platform services in onCreate and registers the lifecycle-aware ones with an
 * ActivityActions. It then publishes itself as Main.activityCaller and starts the game. Every
 * activity callback runs the AndroidApplication's own handling first and then forwards to the
 * registered services. The game reaches services through the IActivityCaller getters; those with
 * no backing object throw instead of returning null. Work the game asks for that needs the UI
 * thread (toast, share) is posted to it with runOnUiThread.
 */
package com.welnonia.help.android;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.brinorel.hammer.ads.Ads;
import com.brinorel.hammer.ads.StartApp;
import com.brinorel.hammer.ads.Vungle;
import com.brinorel.hammer.billing.PlayBilling;
import com.brinorel.hammer.google.Achievements;
import com.brinorel.hammer.google.GoogleLeaderboard;
import com.brinorel.hammer.google.GoogleSign;
import com.brinorel.hammer.interfaces.IAchievements;
import com.brinorel.hammer.interfaces.IActivityActions;
import com.brinorel.hammer.interfaces.IActivityCaller;
import com.brinorel.hammer.interfaces.IAdbuddiz;
import com.brinorel.hammer.interfaces.IAds;
import com.brinorel.hammer.interfaces.IAndroidLauncher;
import com.brinorel.hammer.interfaces.IBluetooth;
import com.brinorel.hammer.interfaces.IBuying;
import com.brinorel.hammer.interfaces.IFacebook;
import com.brinorel.hammer.interfaces.IGoogleLeaderboard;
import com.brinorel.hammer.interfaces.IGoogleSign;
import com.brinorel.hammer.interfaces.IObb;
import com.brinorel.hammer.interfaces.IStartApp;
import com.brinorel.hammer.interfaces.IVideo;
import com.brinorel.hammer.interfaces.IVungle;
import com.brinorel.hammer.obb.Obb;
import com.brinorel.hammer.utils.ActivityActions;
import com.welnonia.help.Main;

/**
 * The Android start: runs the game and serves it the platform's services, each of which hears the
 * activity's lifecycle.
 */
public class AndroidLauncher extends AndroidApplication implements IAndroidLauncher, IActivityCaller {
    /**
     * Used for the store link, as Vungle's app identity, and inside both expansion file names, so
     * it must match the installed package.
     */
    static final String PACKAGE = "com.welnonia.help.android";
    /**
     * The store page for PACKAGE, which share sends as plain text.
     */
    static final String STORE_LINK = "https://play.google.com/store/apps/details?id=" + PACKAGE;
    // No StartApp account exists for this build; its stand-in takes any ids.
    private static final String STARTAPP_DEVELOPER_ID = "000000000";
    private static final String STARTAPP_APP_ID = "000000000";

    /**
     * Created in onCreate before any later lifecycle callback can arrive, so the forwarding
     * methods below find it set.
     */
    private ActivityActions activityActions;
    private GoogleSign googleSign;
    private Achievements achievements;
    private GoogleLeaderboard leaderboards;
    private Vungle vungle;
    private StartApp startApp;
    private Ads ads;
    private Obb obb;
    private PlayBilling buying;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        googleSign = new GoogleSign(this);
        achievements = new Achievements(this);
        leaderboards = new GoogleLeaderboard(this);
        // Vungle knows an app by its package name.
        vungle = new Vungle(this, PACKAGE);
        startApp = new StartApp(this, STARTAPP_DEVELOPER_ID, STARTAPP_APP_ID);
        ads = new Ads();
        // Banners always go to StartApp (the only banner network); videos to Vungle.
        ads.addStartApp(startApp, 100);
        ads.addVungle(vungle, 100);
        // No licensing key is made: the downloader's licence check stays in force.
        obb = new Obb(this, "", PACKAGE, "main.1." + PACKAGE + ".obb", "patch.1." + PACKAGE + ".obb");
        // buying is not added to activityActions, so it gets no lifecycle calls or activity
        // results through this class.
        buying = new PlayBilling(this);

        // The order of these adds is the order of dispatch: googleSign hears each callback first
        // and obb last. ads comes after startApp and vungle, the two services it was handed above.
        activityActions = new ActivityActions();
        activityActions.add(googleSign);
        activityActions.add(achievements);
        activityActions.add(leaderboards);
        activityActions.add(vungle);
        activityActions.add(startApp);
        activityActions.add(ads);
        activityActions.add(obb);

        // Set before initialize so that Main.create finds it. If it were null there, create's try
        // blocks would swallow the NullPointerException, and the video and purchase callbacks
        // would never be registered.
        Main.activityCaller = this;
        initialize(Main.getInstance(), new AndroidApplicationConfiguration());
        // After initialize, so that GoogleSign finds the game's view.
        activityActions.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        activityActions.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        activityActions.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        activityActions.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        activityActions.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        activityActions.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        activityActions.onSaveInstanceState(outState);
    }

    /**
     * Every registered service receives every result, whatever the requestCode, so each must
     * ignore codes that are not its own. This includes the share chooser's requestCode.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        activityActions.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * graphics exists only after initialize has run in onCreate; calling this before that point
     * fails.
     */
    @Override
    public View getView() {
        return graphics.getView();
    }

    /**
     * Callers can reach the service map through this object's getActions.
     */
    @Override
    public IActivityActions getActivityActions() {
        return activityActions;
    }

    @Override
    public IBuying buying() {
        return buying;
    }

    @Override
    public IAds ads() {
        return ads;
    }

    @Override
    public IVungle vungle() {
        return vungle;
    }

    @Override
    public IGoogleSign getGoogleSign() {
        return googleSign;
    }

    @Override
    public IAchievements achievements() {
        return achievements;
    }

    @Override
    public IGoogleLeaderboard leaderboards() {
        return leaderboards;
    }

    @Override
    public IStartApp startApp() {
        return startApp;
    }

    @Override
    public IObb obb() {
        return obb;
    }

    /**
     * Bluetooth, video, Facebook, AdBuddiz and notifications have no service here. Each getter
     * throws an IllegalStateException that names the service.
     */
    @Override
    public IBluetooth bluetooth() {
        throw notSetUp("Bluetooth");
    }

    @Override
    public IVideo video() {
        throw notSetUp("Video");
    }

    @Override
    public IFacebook facebook() {
        throw notSetUp("Facebook");
    }

    @Override
    public IAdbuddiz adBuddiz() {
        throw notSetUp("AdBuddiz");
    }

    @Override
    public void notifications() {
        throw notSetUp("Notifications");
    }

    /**
     * Returned rather than thrown here, so each getter can write throw notSetUp(...). The compiler
     * accepts that statement as the method's exit, with no return value needed.
     */
    private static IllegalStateException notSetUp(String service) {
        return new IllegalStateException(service + " is not set up");
    }

    @Override
    public void print(String className, String info) {
        Log.i(className, info);
    }

    /**
     * Can be called from the game's thread, but a Toast has to be shown on the UI thread, so the
     * work is posted there. message is final so the Runnable can capture it.
     */
    @Override
    public void toast(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AndroidLauncher.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * getActiveNetworkInfo gives null when no network is active, which yields false here rather
     * than an exception.
     */
    @Override
    public boolean checkNetwork() {
        NetworkInfo network = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    /**
     * Opens the share chooser with the game's store link. No icon is set: the game passes its
     * score as actionBarIcon.
     */
    @Override
    public void share(int actionBarIcon, final int requestCode) {
        // Posted to the UI thread because activities are started from there. The chooser's result
        // comes back through onActivityResult with requestCode.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, STORE_LINK);
                startActivityForResult(Intent.createChooser(send, null), requestCode);
            }
        });
    }
}
