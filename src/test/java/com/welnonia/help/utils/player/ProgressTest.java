/*
 * Tests PlayerSave and player.sav. restart removes the cached PlayerSave from Main.modules, and
 * the tests then expect getInstance to build a new one read from the file. One test writes a save
 * with best 3 and expects the start to skip the story and reach the menu. Another expects values
 * set before pause to come back and a file that is not a save to give a fresh player.
 */
package com.welnonia.help.utils.player;

import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.welnonia.help.DesktopGame;
import com.welnonia.help.Main;
import com.welnonia.help.screens.MainScreen;

import java.io.FileOutputStream;
import java.io.ObjectOutputStream;

import org.junit.*;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ProgressTest extends DesktopGame {

    static Player restart() throws Exception {
        return onGame(() -> {
            // The next getInstance call then finds no module and, as these tests expect, reads
            // player.sav again.
            Main.getInstance().modules.put("PlayerSave", null);
            return PlayerSave.getInstance().player;
        });
    }

    @Test
    public void aLaterRunGoesFromTheSplashToTheMenu() throws Exception {
        start(null);
        Player saved = new Player();
        saved.best = 3;
        // Written to the working directory as player.sav, the file the game is expected to read at
        // start.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream("player.sav"))) {
            out.writeObject(saved);
        }
        onGame(() -> Main.getInstance().modules.put("PlayerSave", null));
        waitFor(() -> Main.getInstance().getScreen() == MainScreen.getInstance(), 15);
        // No ComicsScreen module means the story was never built on the way to the menu.
        assertNull(onGame(() -> Main.getInstance().modules.get("ComicsScreen")));
        assertEquals(3, (int) onGame(() -> PlayerSave.getInstance().player.best));
    }

    @Test
    public void progressIsReadBackByANewPlayerSaveAndABrokenFileStartsAfresh() throws Exception {
        start(null);
        onGame(() -> {
            Player p = PlayerSave.getInstance().player;
            p.best = 42;
            p.coins = 310;
            p.birds.put(6, true);
            p.usedBird = 6;
            p.sound = false;
            // The app going to the background, or closing.
            Main.getInstance().pause();
        });
        Player p = restart();
        assertEquals(42, p.best);
        assertEquals(310, p.coins);
        assertTrue(p.birds.get(6));
        assertFalse(p.birds.get(7));
        assertEquals(6, p.usedBird);
        assertFalse(p.sound);
        // Content that does not deserialize into a player.
        onGame(() -> Gdx.files.local("player.sav").writeString("not a save", false));
        p = restart();
        // The defaults of a fresh player: best 0, bird 1 and sound on.
        assertEquals(0, p.best);
        assertEquals(1, p.usedBird);
        assertTrue(p.sound);
    }
}
