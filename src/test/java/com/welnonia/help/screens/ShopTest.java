/*
 * Tests the shop on a player with 150 coins. The grid has 9 cells, and bird cells are found by
 * their user object. Buying bird 2 spends 100 coins and makes it the used bird. A tap on bird 3
 * with 50 coins buys nothing and changes nothing. Choosing bird 1 gives bird 2's cell its number
 * back. The coin-pack dialog opened from shopTop must fully close, and back returns to the menu.
 */
package com.welnonia.help.screens;

import static org.junit.Assert.*;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.welnonia.help.DesktopGame;
import com.welnonia.help.Main;
import com.welnonia.help.utils.player.Player;
import com.welnonia.help.utils.player.PlayerSave;

import org.junit.Test;

public class ShopTest extends DesktopGame {

    /** The bird's cell in the shop's grid (the owned ones but the used bird carry their number). */
    static Actor bird(int number) throws Exception {
        return onGame(() -> {
            // The grid is taken as the last actor on the stage; a cell matches when its user
            // object equals number, and null is returned if none does.
            for (Actor cell : ((Table) Main.getInstance().stage.getActors().peek()).getChildren())
                if (Integer.valueOf(number).equals(cell.getUserObject())) return cell;
            return null;
        });
    }

    @Test
    public void birdsAreBoughtWithCoinsAndChosenAndCoinPacksOpen() throws Exception {
        start(null);
        Player p = onGame(() -> PlayerSave.getInstance().player);
        onGame(() -> { p.coins = 150; });
        showMenu();
        tap(image("buttonShop"));
        assertSame(ShopScreen.getInstance(), onGame(() -> Main.getInstance().getScreen()));
        assertEquals(9, (int) onGame(() -> ((Table) Main.getInstance().stage.getActors().peek()).getChildren().size));
        assertNotNull(button("150"));
        tap(bird(2));
        assertTrue(p.birds.get(2));
        assertEquals(2, p.usedBird);
        assertEquals(50, p.coins);
        assertNotNull(button("50"));
        // The bird-2 image shows once bird 2 is the used bird.
        assertNotNull(image("bird2-1"));
        tap(bird(3));
        assertFalse(p.birds.get(3));
        assertEquals(50, p.coins);
        assertEquals(2, p.usedBird);
        tap(bird(1));
        assertEquals(1, p.usedBird);
        assertNotNull(bird(2));
        tap(image("shopTop"));
        assertNotNull(button("1000"));
        assertNotNull(image("pixel"));
        tap(button("close"));
        // The close button, the price label, the pixel overlay and the dialog background must all
        // be gone.
        waitFor(() -> button("close") == null && button("1000") == null && image("pixel") == null && image("dialogBg") == null);
        tap(image("back"));
        assertSame(MainScreen.getInstance(), onGame(() -> Main.getInstance().getScreen()));
        assertNull(image("shopBg"));
    }
}
