/*
 * Tests scene2d widgets on one game started once for the class. Bar and ScoreTextButton move what
 * they show toward a target over time, and exact readings are taken after set act times.
 * TimeTextButton formats seconds as mm:ss, counting down or up. A SmartInputListener must report a
 * quick touch as a tap and a long one as a hold, each with a touch-up.
 */
package com.welnonia.help.utils.scene2d;

import static org.junit.Assert.*;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.*;
import com.badlogic.gdx.scenes.scene2d.ui.*;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.welnonia.help.*;

import org.junit.*;

public class WidgetsTest extends DesktopGame {
    @BeforeClass
    public static void up() throws Exception {
        start(null);
    }

    @Test
    public void barEasesToItsTargetCropsItsInnerAndClamps() throws Exception {
        onGame(() -> {
            TextureRegion region = Main.getInstance().skin.getRegion("coin");
            Bar bar = new Bar(null, region, null, 100);
            bar.setBounds(0, 0, 200, 20);
            Image inner = (Image) bar.getChildren().first();
            // From 100 to 40: a quarter second in the bar reads 70, halfway, and after a further
            // second it reaches 40. The inner image is then 200 × 0.4 = 80 wide, and its region is
            // cropped to 40% of the region's width.
            bar.setAmount(40);
            bar.act(0.25f);
            assertEquals(70, bar.getCurrAmount(), 0.01);
            bar.act(1);
            assertEquals(40, bar.getCurrAmount(), 0.01);
            assertEquals(80, inner.getWidth(), 0.01);
            assertEquals((int) (region.getRegionWidth() * 0.4f), ((TextureRegionDrawable) inner.getDrawable()).getRegion().getRegionWidth());
            bar.setAmount(100);
            bar.pause();
            // setAmount(0) made while paused has no effect: after resume the bar reaches 100 from
            // the earlier call.
            bar.setAmount(0);
            bar.act(1);
            assertEquals(40, bar.getCurrAmount(), 0.01);
            bar.resume();
            bar.act(1);
            assertEquals(100, bar.getCurrAmount(), 0.01);
            // -30 is clamped to 0, both for the target and for the shown amount.
            bar.setAmount(-30);
            bar.act(1);
            assertEquals(0, bar.getAmount(), 0);
            assertEquals(0, bar.getCurrAmount(), 0);
            bar.setAmount(100);
            // From 0 to 100, a quarter second reads 50, halfway, and then the inner image fills
            // the full 200.
            bar.act(0.25f);
            assertEquals(50, bar.getCurrAmount(), 0.01);
            bar.act(1);
            assertEquals(200, inner.getWidth(), 0.01);
        });
    }

    /** The button's text after it has acted for the given seconds. */
    static String after(TextButton button, float seconds) {
        button.act(seconds);
        return button.getText().toString();
    }

    @Test
    public void scoreCountsToItsTargetWithNoFloor() throws Exception {
        onGame(() -> {
            ScoreTextButton score = new ScoreTextButton(Main.getInstance().styleReg);
            score.setScore(250);
            // From 0 to 250 a quarter second reads 125. Subtracting 300 from 250 aims at -50, a
            // quarter second reads 100, halfway, and the count goes below zero.
            assertEquals("125", after(score, 0.25f));
            assertEquals("250", after(score, 1));
            score.substractScore(300);
            assertEquals("100", after(score, 0.25f));
            assertEquals("-50", after(score, 1));
        });
    }

    @Test
    public void timeShowsMinutesAndSecondsCountingDownOrUp() throws Exception {
        onGame(() -> {
            TimeTextButton down = new TimeTextButton(Main.getInstance().styleReg, 125.7f);
            // 125.7 s shows as 02:05, the fraction dropped. Each updateTime takes its seconds off
            // a countdown: 125.7 - 65.7 = 60 gives 01:00.
            assertEquals("02:05", after(down, 0));
            down.updateTime(65.7f);
            assertEquals("01:00", after(down, 0));
            // 61 more passes zero, which shows 00:00 and finishes; a negative value still leaves
            // 00:00.
            down.updateTime(61);
            assertEquals("00:00", after(down, 0));
            assertTrue(down.isFinished());
            down.updateTime(-100);
            assertEquals("00:00", after(down, 0));
            TimeTextButton up = new TimeTextButton(Main.getInstance().styleReg);
            // Counting up, 609.9 s shows 10:09.
            up.updateTime(609.9f);
            assertEquals("10:09", after(up, 0));
            assertFalse(up.isFinished());
        });
    }

    /** Counts taps, holds and touch-ups on an actor at x on the stage, and keeps the held button. */
    static Actor target(int[] count, float x) throws Exception {
        // count slots: 0 taps, 1 holds, 2 touch-ups, 3 the button of the last hold. The actor is
        // 100 square at y 100.
        Actor actor = new Actor();
        actor.setBounds(x, 100, 100, 100);
        actor.addListener(new SmartInputListener() {
            public void tap(InputEvent e, float x, float y, int pointer, int button) { count[0]++; }
            public void hold(InputEvent e, int pointer, int button) { count[1]++; count[3] = button; }
            public void touchUp(InputEvent e, float x, float y, int pointer, int button) { count[2]++; }
        });
        onGame(() -> Main.getInstance().stage.addActor(actor));
        return actor;
    }

    @Test
    public void aQuickTouchTapsAndAHeldOneHoldsInstead() throws Exception {
        onGame(() -> Main.getInstance().stage.clear());
        int[] quick = new int[4], held = new int[4];
        target(quick, 100);
        assertArrayEquals(new int[]{1, 0, 1, 0}, onGame(() -> {
            // tapAt on the game thread gives one tap and one touch-up, and no hold.
            tapAt(150, 150);
            return quick.clone();
        }));
        target(held, 400);
        Stage stage = Main.getInstance().stage;
        // Stage point (450, 150) lies inside the second actor, which spans x 400 to 500.
        Vector2 at = onGame(() -> stage.stageToScreenCoordinates(new Vector2(450, 150)));
        // Pointer 1 and button 1 are held until the hold fires, waiting at most 2 s, and only then
        // released.
        onGame(() -> stage.touchDown((int) at.x, (int) at.y, 1, 1));
        waitFor(() -> held[1] == 1, 2);
        onGame(() -> stage.touchUp((int) at.x, (int) at.y, 1, 1));
        // The long touch gives a hold with button 1 and a touch-up, and no tap.
        assertArrayEquals(new int[]{0, 1, 1, 1}, held);
        // the quick touch's hold time is over too, and it was released before
        assertArrayEquals(new int[]{1, 0, 1, 0}, quick);
    }
}
