package com.welnonia.help.game;

import static com.welnonia.help.game.Obsticle.Type.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.math.Vector2;
import com.welnonia.help.Main;
import com.welnonia.help.utils.Graphics;
import java.lang.reflect.Field;
import java.util.*;
import org.junit.Test;

public class ObsticlesTest extends Round {

    @Test
    public void pipesComeInPairsFromTheRightScrollAndUpperOnesScore() throws Exception {
        play(null);
        onGame(() -> {
            // A new pair is first checked one frame after it appears at the right edge w, so it
            // has scrolled one frame's step, 11 * DT ≈ 0.183 m.
            float w = Main.getInstance().metersWidth, x = bird().initialX, step = 11 * DT;
            Map<Integer, Obsticle> pipes = Obsticles.getInstance().obsticles;
            List<Obsticle> ups = new ArrayList<>();
            Set<Obsticle> passed = new HashSet<>();
            tapFree();
            // 480 frames are 8 seconds at DT.
            for (int f = 0; f < 480; f++) {
                int before = passed.size();
                frames(1, true);
                // Ids go in pairs, the lower pipe first.
                Obsticle down = pipes.get(2 * ups.size() + 1), up = pipes.get(2 * ups.size() + 2);
                if (down != null) {
                    assertEquals(DOWN, down.type);
                    assertNotEquals(DOWN, up.type);
                    assertEquals(w - step, up.body.getPosition().x, 1e-3);
                    assertEquals(w - step, down.body.getPosition().x, 1e-3);
                    // 21 - _spaceY = 15.5 m above the lower one (Obsticles adds it to an int: 15).
                    assertEquals(15.5f, up.body.getPosition().y - down.body.getPosition().y, 0.5f);
                    // The last pair has scrolled 13 m.
                    if (!ups.isEmpty())
                        assertEquals(13 + step / 2, up.body.getPosition().x - ups.get(ups.size() - 1).body.getPosition().x, step / 2 + 1e-3);
                    ups.add(up);
                }
                // Only upper pipes still in the map are counted, and the set counts each pipe once
                // however many frames it stays left of the bird.
                for (Obsticle o : ups) if (pipes.containsValue(o) && o.body.getPosition().x < x) passed.add(o);
                // The score never runs ahead of the pipes passed, and lags by at most this frame's
                // passes.
                assertTrue(before <= g().score.getScore() && g().score.getScore() <= passed.size());
            }
            assertEquals(Game.State.ACTIVE, g().state);
            assertTrue(passed.size() >= 4);
            // The first upper pipe is never red, and red and non-red pipes alternate.
            assertNotEquals(UP_RED, ups.get(0).type);
            for (int i = 1; i < ups.size(); i++)
                assertNotEquals(ups.get(i - 1).type == UP_RED, ups.get(i).type == UP_RED);
            return null;
        });
    }

    /** The bird at height y in a pipe of the type (if any) put around it, one frame: is the round still on? */
    static boolean meet(Obsticle.Type type, float y, List<Obsticle> keep) {
        // Each meeting starts with a live round, even if the last one ended it.
        g().state = Game.State.ACTIVE;
        // The pipe stands 2 m left of the bird at y = 5, so the bird is inside its width.
        Obsticle o = type == null ? null : new Obsticle(new Vector2(bird().initialX - 2, 5), type, g().world);
        bird().body.setTransform(bird().initialX, y, 0);
        bird().body.setLinearVelocity(0, 0);
        // Without glide, the bird stays at the height set here.
        frames(1, false);
        // Kept pipes stay in the world. Otherwise the body and the map entry both go, so the next
        // meeting meets only its own pipe.
        if (keep != null) keep.add(o);
        else if (o != null) {
            o.destroy();
            Obsticles.getInstance().obsticles.remove(o.id);
        }
        return g().state == Game.State.ACTIVE;
    }

    /**
     * Reads private fields by name, so a renamed field throws NoSuchFieldException here.
     */
    static float opacity(Obsticle o) throws Exception {
        Field f = Obsticle.class.getDeclaredField("graphics"), a = Graphics.class.getDeclaredField("opacity");
        f.setAccessible(true);
        a.setAccessible(true);
        return a.getFloat(f.get(o));
    }

    @Test
    public void contactsKillRefillOrLetThroughByPartCode() throws Exception {
        play(null);
        onGame(() -> {
            tapFree();
            // Pipes stand on y = 5: the strip to 5.4, then the upper pipe's body; the lower pipe to 15.
            // Part code 0 kills: a pipe's body, the lower pipe, the black strip.
            assertFalse(meet(UP_RED, 7, null));
            assertFalse(meet(UP_BLUE, 7, null));
            assertFalse(meet(DOWN, 10, null));
            assertFalse(meet(UP_BLACK, 4.5f, null));
            // 1, the red strip, refills the bar.
            g().bar.setInstantAmount(20);
            assertTrue(meet(UP_RED, 4.5f, null));
            // A bar at 20 is back to 100, within 0.2.
            assertEquals(100, g().bar.getAmount(), 0.2);
            // 2, the blue strip, pauses the bar and lets the bird through its pair and the next.
            float bar = g().bar.getAmount();
            assertTrue(meet(UP_BLUE, 4.5f, null));
            tapFree();
            // Half a second passes with the bar exactly unchanged.
            frames(30, false);
            assertEquals(bar, g().bar.getAmount(), 0);
            List<Obsticle> next = new ArrayList<>();
            assertTrue(meet(DOWN, 10, next));
            assertTrue(meet(UP_BLACK, 4.5f, next));
            // The third pipe after the blue strip kills again.
            assertFalse(meet(UP_RED, 7, next));
            for (Obsticle o : next) {
                // next.get(2) is that killing red pipe; the two before it are let through.
                boolean through = o != next.get(2);
                assertEquals(through, o.isDisabled);
                // A let-through pipe turns sensor and is drawn at half opacity.
                assertEquals(through, o.body.getFixtureList().first().isSensor());
                assertEquals(through ? 0.5f : 1, opacity(o), 0);
            }
            // The top edge (y == 3) only stops the bird; the floor (x == -1) kills.
            assertTrue(meet(null, 20.5f, null));
            assertFalse(meet(null, 0.5f, null));
            return null;
        });
    }
}
