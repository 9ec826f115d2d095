/*
 * Runs the game against a proxy that stands in for the platform service interfaces. Each fake call
 * is logged in calls as "Interface.method" plus its arguments, and each setCallback keeps its
 * callback under the interface's name. answer later fires a kept callback from a thread of its
 * own. Tests run game-side steps through onGame and clear calls just before the step they check.
 * They set network to choose what every boolean service method returns. They cover achievements
 * and interstitial pacing in Dialog.complete, the save-me offer after a crash, the rewards for
 * shop videos and coin purchases, and a save-me video that follows an unfinished shop video.
 */
package com.welnonia.help.game;

import static com.welnonia.help.game.Game.State.*;
import static org.junit.Assert.*;

import com.brinorel.hammer.interfaces.*;
import com.welnonia.help.managers.Dialog;
import com.welnonia.help.utils.player.*;
import java.lang.reflect.Proxy;
import java.util.*;
import java.util.concurrent.*;
import org.junit.Test;

/** The game with a fake of Android's services: it records calls and keeps the callbacks Main registers. */
public class ServicesTest extends Round {
    /**
     * Fakes are called on whatever thread uses a service, while the test thread reads and clears
     * the log, hence a concurrent list. A no-argument call is logged bare, e.g.
     * "IStartApp.showInterstitial", and one with arguments adds Arrays.toString, e.g.
     * "IBuying.purchase[coins2]".
     */
    static final List<String> calls = new CopyOnWriteArrayList<>();
    /**
     * Keyed by simple interface name, e.g. "IVungle"; a later setCallback on the same interface
     * replaces the earlier one.
     */
    static final Map<String, ICallback> callbacks = new ConcurrentHashMap<>();
    /**
     * Written by the test thread and read inside the proxy on the game thread; it is the result of
     * every boolean-returning method of every fake.
     */
    static volatile boolean network;
    /**
     * The root fake handed to start and play; its getters give further fakes.
     */
    static final IActivityCaller CALLER = (IActivityCaller) fake(IActivityCaller.class);

    static Object fake(Class<?> type) {
        // A method that returns an interface from the same package gets a new fake of that
        // interface. It returns before the logging lines, so such getter calls never appear in
        // calls.
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
            Class<?> r = m.getReturnType();
            if (r.isInterface() && r.getPackage() == type.getPackage()) return fake(r);
            // setCallback is kept here and then also logged below like any other call.
            if (m.getName().equals("setCallback")) callbacks.put(type.getSimpleName(), (ICallback) a[0]);
            calls.add(type.getSimpleName() + "." + m.getName() + (a == null ? "" : Arrays.toString(a)));
            // Boolean methods give network and Map methods give a fixed price table; the shop
            // later shows "2 €" from it. Every other method gives null.
            return r == boolean.class ? network : r == Map.class ? Map.of("coins1", "1 €", "coins2", "2 €") : null;
        });
    }

    /** The service answers on a thread of its own, as Android's do; Main hands the call to the render thread. */
    static void answer(String service, Object... values) throws Exception {
        // join blocks the test until the callback has returned, so checks made after answer see
        // the hand-off already made.
        Thread thread = new Thread(() -> callbacks.get(service).callback(values));
        thread.start();
        thread.join();
    }

    static Player player() throws Exception {
        // Read on the game thread; the fields of the returned object are then read directly by the
        // test.
        return onGame(() -> PlayerSave.getInstance().player);
    }

    @Test
    public void completeUnlocksAchievementsByScoreAndShowsAnInterstitialEvery8thGame() throws Exception {
        // Only started, with no round: Dialog.complete is called directly.
        start(CALLER);
        onGame(() -> {
            // Pairs of score and expected count of distinct IAchievements.update calls. 9 gives
            // none, each of 10, 20, 40, 80 and 120 gives one more, 199 stays at five and 200 gives
            // six. distinct keeps repeated identical calls from counting twice.
            int[] scores = {9, 10, 20, 40, 80, 120, 199, 200}, unlocked = {0, 1, 2, 3, 4, 5, 5, 6};
            for (int i = 0; i < scores.length; i++) {
                calls.clear();
                Dialog.getInstance().complete(scores[i]);
                assertEquals(unlocked[i], calls.stream().filter(c -> c.startsWith("IAchievements.update")).distinct().count());
            }
            List<Integer> shown = new ArrayList<>();
            calls.clear();
            // 32 games, the last 8 ad-free. Exactly three shows a step of 8 apart are expected. If
            // the first comes at game 3, the shows are 3, 11 and 19, and 27 falls in the ad-free
            // games and shows nothing.
            for (int game = 0; game < 32; game++) {
                PlayerSave.getInstance().player.adFree = game >= 24;
                Dialog.getInstance().complete(0);
                // remove takes one logged show, so each game adds at most one entry.
                if (calls.remove("IStartApp.showInterstitial")) shown.add(game);
            }
            // The loop ended with adFree true; this puts it back to false.
            PlayerSave.getInstance().player.adFree = false;
            assertEquals(Arrays.asList(shown.get(0), shown.get(0) + 8, shown.get(0) + 16), shown);
            return null;
        });
    }

    /** Into the first upper pipe. */
    static Obsticle crash() throws Exception {
        // Glides through pipes until the upper pipe of the first pair (id 2) is within 2 m of the
        // bird's x. It then puts the bird 3 m above that pipe's position, inside its body, which
        // ends the round. It returns that pipe for later checks.
        return onGame(() -> {
            tapFree();
            Obsticle up = null;
            // up stays null until the first pair exists.
            while (up == null || up.body.getPosition().x > bird().initialX - 2) {
                frames(1, true);
                up = Obsticles.getInstance().obsticles.get(2);
            }
            bird().body.setTransform(bird().initialX, up.body.getPosition().y + 3, 0);
            // Box2D finds a moved body's contact a step later.
            frames(2, false);
            assertEquals(OVER, g().state);
            return up;
        });
    }

    @Test
    public void saveMeIsOfferedOnceARoundWithNetworkAndItsVideoContinuesTheRound() throws Exception {
        // With network off the crash offers no save-me. With it on, after a replay, the second
        // crash does.
        play(CALLER);
        network = false;
        crash();
        assertNull(image("saveMe"));
        network = true;
        tap(image("buttonReplay"));
        Obsticle hit = crash();
        calls.clear();
        // The save-me tap must make exactly one service call, the video's show.
        tap(image("saveMe"));
        assertEquals(Arrays.asList("IVungle.show"), calls);
        // true: the video was watched to its end, and the round should go on with a full bar and
        // the pause button back.
        answer("IVungle", true);
        onGame(() -> {
            assertEquals(ACTIVE, g().state);
            assertTrue(g().saved);
            assertNotNull(image("buttonPause"));
            assertEquals(100, g().bar.getCurrAmount(), 0);
            tapFree();
            frames(30, false);
            // Through the pipes it hit.
            assertEquals(ACTIVE, g().state);
            // Id 1 is the lower pipe paired with the upper pipe that was hit; both let the bird
            // through.
            assertTrue(hit.isDisabled && Obsticles.getInstance().obsticles.get(1).isDisabled);
            // After 30 frames the pipe it hit has moved more than 5 m past the bird.
            assertTrue(hit.body.getPosition().x + 5 < bird().initialX);
            // 600 frames with no glide and no taps let the round end; frames stops stepping once
            // the state leaves ACTIVE.
            frames(600, false);
            return null;
        });
        assertEquals(OVER, state());
        assertNotNull(image("buttonReplay"));
        // After the one save-me of the round, the second end offers only replay.
        assertNull(image("saveMe"));
    }

    /** The video of the shop's first coin row. */
    static void shopVideo() throws Exception {
        // Reaches the first coin row's "Watch AD" button from a fresh start; Dialog.video then
        // marks a video as pending.
        start(CALLER);
        showMenu();
        tap(image("buttonShop"));
        tap(image("shopTop"));
        tap(button("Watch AD"));
        assertTrue(Dialog.getInstance().video);
    }

    @Test
    public void aShopVideoPays30CoinsAndPurchasesPayTheirCoins() throws Exception {
        shopVideo();
        int coins = player().coins;
        // Totals: 30 from the video, 200 for coins1 and 400 for coins2, 630 in all. Only after the
        // second purchase are adFree and the saved file checked as set.
        answer("IVungle", true);
        assertNotNull(button("Wohoo! You got 30 coins!"));
        assertNotNull(button("" + (coins + 30)));
        answer("IBuying", "coins1", "200");
        assertNotNull(button("Wohoo! You got 200 coins!"));
        assertFalse(player().adFree);
        tap(image("shopTop"));
        // The label comes from the fake's price table.
        tap(button("2 €"));
        assertTrue(calls.contains("IBuying.purchase[coins2]"));
        answer("IBuying", "coins2", "400");
        assertNotNull(button("Wohoo! You got 400 coins!"));
        assertNotNull(button("" + (coins + 630)));
        assertTrue(player().adFree && saved().adFree);
        // The saved file has to hold the coins already, not only the player in memory.
        assertEquals(coins + 630, saved().coins);
    }

    /** A shop video closed before its end leaves Dialog.video set. */
    @Test
    public void aSaveMeVideoContinuesTheRoundAfterAShopVideoLeftUnfinished() throws Exception {
        shopVideo();
        // false: the shop video closed before its end, so Dialog.video stays set.
        answer("IVungle", false);
        play(CALLER);
        network = true;
        crash();
        tap(image("saveMe"));
        answer("IVungle", true);
        // The finally clears Dialog.video even when the check fails, so it is not left set on the
        // game.
        try {
            assertEquals(ACTIVE, state());
        } finally {
            Dialog.getInstance().video = false;
        }
    }
}
