/*
 * Checks three utilities: Funcs sets one side of an actor or region and keeps its proportions, a
 * Loader group reports loaded only once all its assets are in, and a faded Graphics draw leaves
 * the batch colour unchanged.
 */
package com.welnonia.help.utils;

import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.*;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.welnonia.help.DesktopGame;
import com.welnonia.help.Main;

import org.junit.Test;

public class UtilsTest extends DesktopGame {

    @Test
    public void funcsSizeOneSideAndKeepTheProportions() throws Exception {
        start(null);
        Actor a = new Actor();
        a.setSize(200, 100);
        // 200 by 100 is 2:1, so width 50 gives height 25 and height 40 then gives width 80.
        Funcs.setWidth(a, 50);
        assertEquals(25, a.getHeight(), 0.001);
        Funcs.setHeight(a, 40);
        assertEquals(80, a.getWidth(), 0.001);
        TextureRegion page = onGame(() -> new TextureRegion(Loader.getInstance().getTexture("images/pixel.png"), 0, 0, 64, 32));
        // A 64 by 32 region at height 180 is 180 × 64 / 32 = 360 wide.
        assertEquals(360, Funcs.getWidth(page, 180));
    }

    @Test
    public void aGroupIsReadyOnlyOnceAllItsAssetsHaveLoaded() throws Exception {
        start(null);
        FileHandle file = Gdx.files.local("loaderTest.png");
        try {
            onGame(() -> {
                // A 3 by 2 PNG written to local storage gives the group an asset that has not been
                // loaded before.
                PixmapIO.writePNG(file, new Pixmap(3, 2, Pixmap.Format.RGBA8888));
                Loader.getInstance().addAsset("test", "images/close.png", Loader.AssetType.TEXTURE);
                Loader.getInstance().addAsset("test", file.path(), Loader.AssetType.TEXTURE);
                Loader.getInstance().addToLoadingQueue("test");
                assertFalse(Loader.getInstance().isGroupLoaded("test"));
                // Right after queueing, "test" is not ready while "main" already is.
                assertTrue(Loader.getInstance().isGroupLoaded("main"));
            });
            waitFor(() -> Loader.getInstance().isGroupLoaded("test"));
            // Width 3 shows that the texture loaded is the file written above.
            assertEquals(3, (int) onGame(() -> Loader.getInstance().getTexture(file.path()).getWidth()));
        } finally {
            file.delete();
        }
    }

    @Test
    public void aFadedDrawLeavesTheBatchColourAsItWas() throws Exception {
        start(null);
        Color after = onGame(() -> {
            SpriteBatch batch = Main.getInstance().batch;
            Graphics faded = new Graphics(new TextureRegion(Loader.getInstance().getTexture("images/pixel.png")), 0, 0, 10, 10);
            faded.setOpacity(0.5f);
            // White before the draw; the colour is copied inside begin and end, right after a draw
            // at opacity 0.5, and must still be white.
            batch.setColor(Color.WHITE);
            batch.begin();
            faded.draw(batch, 0);
            Color color = batch.getColor().cpy();
            batch.end();
            return color;
        });
        assertEquals(Color.WHITE, after);
    }
}
