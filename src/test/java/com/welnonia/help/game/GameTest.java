/*
 * Plays whole rounds in the desktop window and checks what a player would see and keep: the bird's
 * body, the score, bar and scroll offset, the pause, resume, replay and menu images, the game-over
 * labels, and the saved best and coins. Each test starts a round with play and does its checks on
 * the render thread through onGame, with tapFree and frames from Round to tap and to run frames.
 */
package com.welnonia.help.game;

import static com.badlogic.gdx.physics.box2d.BodyDef.BodyType.*;
import static com.welnonia.help.game.Game.State.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.backends.lwjgl3.*;
import com.badlogic.gdx.math.Vector2;
import com.welnonia.help.Main;
import com.welnonia.help.screens.MainScreen;
import com.welnonia.help.utils.player.PlayerSave;
import java.lang.reflect.*;
import org.junit.Test;

public class GameTest extends Round {

    @Test
    public void aRoundStartsStillAndTapsMakeTheBirdJump() throws Exception {
        play(null);
        // The pause lets real frames pass, yet the bird still sits static at its start, so nothing
        // moves before the first tap.
        Thread.sleep(300);
        onGame(() -> {
            assertEquals(StaticBody, bird().body.getType());
            assertEquals(new Vector2(bird().initialX, 10.5f), bird().body.getPosition());
            assertEquals("0", g().score.getText().toString());
            assertEquals(100, g().bar.getCurrAmount(), 0);
            assertEquals(0, g().offset, 0);
            assertNotNull(image("buttonPause"));
            tapFree();
            assertEquals(DynamicBody, bird().body.getType());
            // A tap makes the body dynamic with an upward speed of 15; forty frames later it falls
            // faster than 10, and the next tap sets 15 again rather than adding to the fall.
            assertEquals(15, bird().body.getLinearVelocity().y, 1e-3);
            frames(40, false);
            assertTrue(bird().body.getLinearVelocity().y < -10);
            tapFree();
            assertEquals(15, bird().body.getLinearVelocity().y, 1e-3);
            return null;
        });
    }

    @Test
    public void pauseStopsTheRoundResumeContinuesItMenuLeaves() throws Exception {
        play(null);
        Vector2 at = onGame(() -> {
            tapFree();
            frames(10, false);
            tap(image("buttonPause"));
            // A Vector2 used as a pair: x is the bird's height and y the offset, so at.y below is
            // the offset.
            return new Vector2(bird().body.getPosition().y, g().offset);
        });
        Thread.sleep(300);
        onGame(() -> {
            assertEquals(PAUSED, g().state);
            // After 300 ms of real time paused, height and offset are unchanged.
            assertEquals(at, new Vector2(bird().body.getPosition().y, g().offset));
            assertNull(image("buttonPause"));
            tap(image("buttonResume"));
            assertEquals(ACTIVE, g().state);
            tapFree();
            frames(40, false);
            // The offset has grown by more than 5 since the pause, so the round runs again.
            assertTrue(g().offset > at.y + 5);
            tap(image("buttonPause"));
            tap(image("buttonMenu"));
            assertSame(MainScreen.getInstance(), Main.getInstance().getScreen());
            return null;
        });
    }

    /** Android's back key held six frames (a tenth of a second), then RESUME. */
    @Test
    public void theBackKeyPausesTheRoundLikeThePauseButton() throws Exception {
        play(null);
        Lwjgl3Window window = ((Lwjgl3Graphics) Gdx.graphics).getWindow();
        // Reflection swaps the window's input for a proxy that answers BACK key queries from held
        // and passes every other call to the real input.
        Field input = Lwjgl3Window.class.getDeclaredField("input");
        input.setAccessible(true);
        Object keys = input.get(window);
        int[] held = {6};
        Runnable[] frame = {null};
        // Each frame counts held down and reposts itself; from 6 it runs six times, and the last
        // run, at 0, releases the key on the stage.
        frame[0] = () -> {
            if (--held[0] > 0) Gdx.app.postRunnable(frame[0]);
            else Main.getInstance().stage.keyUp(Keys.BACK);
        };
        onGame(() -> {
            tapFree();
            input.set(window, Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{Lwjgl3Input.class}, (p, m, a) ->
                    m.getName().startsWith("isKey") && (int) a[0] == Keys.BACK ? held[0] > (m.getName().endsWith("JustPressed") ? 5 : 0) : m.invoke(keys, a)));
            Main.getInstance().stage.keyDown(Keys.BACK);
            Gdx.app.postRunnable(frame[0]);
            return null;
        });
        waitFor(() -> held[0] == 0);
        onGame(() -> {
            // The real input goes back before any assert can fail, so later tests in the same JVM
            // get it.
            input.set(window, keys);
            assertEquals(PAUSED, g().state);
            assertNull(image("buttonPause"));
            tap(image("buttonResume"));
            assertEquals(ACTIVE, g().state);
            assertNotNull(image("buttonPause"));
            return null;
        });
    }

    @Test
    public void gameOverShowsScoreAndBestPaysCoinsSavesAndReplays() throws Exception {
        play(null);
        int coins = onGame(() -> PlayerSave.getInstance().player.coins);
        // Through the pipes until the bar runs empty.
        int n = onGame(() -> {
            tapFree();
            frames(1000, true);
            assertEquals(0, g().bar.getCurrAmount(), 0);
            return (int) g().score.getScore();
        });
        // A score above 4 rules out a round that ended at once.
        assertTrue(n > 4);
        assertEquals(OVER, state());
        assertNotNull(button("" + n));
        assertNotNull(button("BEST: " + n));
        assertNull(image("buttonPause"));
        assertEquals(n, saved().best);
        // Game over saves the score as the best and pays one coin per point, so coins grow by
        // exactly n.
        assertEquals(coins + n, saved().coins);
        tap(image("buttonReplay"));
        onGame(() -> {
            assertEquals(StaticBody, bird().body.getType());
            // Replay restarts the bird still with score 0, and the best label is gone until the
            // next game over.
            assertEquals(0, g().score.getScore(), 0);
            assertNull(button("BEST: " + n));
            assertNotNull(image("buttonPause"));
            tapFree();
            frames(300, false);
            return null;
        });
        // Down to the floor: no new best.
        assertEquals(OVER, state());
        assertNotNull(button("BEST: " + n));
        tap(image("buttonMenu"));
        assertSame(MainScreen.getInstance(), onGame(() -> Main.getInstance().getScreen()));
    }
}
