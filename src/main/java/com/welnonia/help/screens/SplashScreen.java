/*
 * Shows two fading splash images while the main asset group loads, then switches to the comics or
 * main screen. show() offers the coin products to the purchase service and queues every image,
 * atlas, music and sound path under the "main" group in Loader. render() polls Loader each frame.
 * The first time the group reports loaded, it builds the shared Skin on Main from those assets and
 * starts timed splash actions on the shared stage. The last action sets done, and on the next
 * render the saved best score picks the following screen.
 */
package com.welnonia.help.screens;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.welnonia.help.Main;
import com.welnonia.help.utils.Funcs;
import com.welnonia.help.utils.Loader;
import com.welnonia.help.utils.player.PlayerSave;

import java.util.HashMap;

public class SplashScreen implements Screen {

    /**
     * Set by the final action of the second splash image and read at the top of render.
     */
    private boolean done = false;
    /**
     * Makes the skin and splash setup in render run once, even though the loaded check stays true
     * on later frames.
     */
    private boolean skinLoaded = false;

    private SplashScreen() {
    }

    /**
     * Lazily creates the single instance and stores it in Main's modules map under "SplashScreen",
     * so later calls return that same object.
     */
    public static SplashScreen getInstance() {
        if (Main.getInstance().modules.get("SplashScreen") == null) {
            Main.getInstance().modules.put("SplashScreen", new SplashScreen());
        }
        return (SplashScreen) Main.getInstance().modules.get("SplashScreen");
    }

    @Override
    public void show() {
        // Maps product ids to amounts. Any exception from the purchase service is caught, so the
        // asset queuing below still runs.
        try {
            HashMap<String, String> products = new HashMap<String, String>();
            products.put("coins1", "200");
            products.put("coins2", "400");
            products.put("coins3", "1000");
            Main.activityCaller.buying().loadProducts(products);
        } catch (Exception e) {
        }

        // These paths are the keys render later passes to getTextureAtlas and getTexture.
        // christmasFools.png, close.png and the audio are loaded but not added to the skin in this
        // file.
        Loader.getInstance().addAsset("main", "images/assets.pack", Loader.AssetType.TEXTURE_ATLAS);
        Loader.getInstance().addAsset("main", "images/assetsJpg.pack", Loader.AssetType.TEXTURE_ATLAS);

        Loader.getInstance().addAsset("main", "images/bgwall.png", Loader.AssetType.TEXTURE);
        Loader.getInstance().addAsset("main", "images/pixel.png", Loader.AssetType.TEXTURE);
        Loader.getInstance().addAsset("main", "images/back.png", Loader.AssetType.TEXTURE);
        Loader.getInstance().addAsset("main", "images/christmasFools.png", Loader.AssetType.TEXTURE);
        Loader.getInstance().addAsset("main", "images/close.png", Loader.AssetType.TEXTURE);
        Loader.getInstance().addAsset("main", "images/draiphLogo.png", Loader.AssetType.TEXTURE);
        Loader.getInstance().addAsset("main", "images/hammerLogo.png", Loader.AssetType.TEXTURE);

        Loader.getInstance().addAsset("main", "audio/menu.mp3", Loader.AssetType.MUSIC);

        Loader.getInstance().addAsset("main", "audio/hitWall.mp3", Loader.AssetType.SOUND);
        Loader.getInstance().addAsset("main", "audio/jump.mp3", Loader.AssetType.SOUND);

        // Nothing loads until the group is queued; render then waits for isGroupLoaded("main").
        Loader.getInstance().addToLoadingQueue("main");
    }

    @Override
    public void render(float delta) {
        // A best score of 0 sends the player to ComicsScreen, and any other value to MainScreen.
        if (done) {
            if (PlayerSave.getInstance().player.best == 0) {
                Funcs.setScreen(ComicsScreen.getInstance());
            } else {
                Funcs.setScreen(MainScreen.getInstance());
            }
        }
        if (Loader.getInstance().isGroupLoaded("main") && !skinLoaded) {
            skinLoaded = true;
            // Replaces the shared Skin. The drawables splash1 and splash2 used below must exist as
            // regions in one of the two atlases.
            Main.getInstance().skin = new Skin();

            Main.getInstance().skin.addRegions(Loader.getInstance().getTextureAtlas("images/assets.pack"));
            Main.getInstance().skin.addRegions(Loader.getInstance().getTextureAtlas("images/assetsJpg.pack"));

            Main.getInstance().skin.add("bgWall", Loader.getInstance().getTexture("images/bgwall.png"));
            Main.getInstance().skin.add("pixel", Loader.getInstance().getTexture("images/pixel.png"));
            Main.getInstance().skin.add("back", Loader.getInstance().getTexture("images/back.png"));
            Main.getInstance().skin.add("draiph", Loader.getInstance().getTexture("images/draiphLogo.png"));
            Main.getInstance().skin.add("hammer", Loader.getInstance().getTexture("images/hammerLogo.png"));

            Image splash1 = new Image(Main.getInstance().skin.getDrawable("splash1"));
            Funcs.setWidth(splash1, Main.getInstance().width);
            splash1.setPosition(Funcs.centerWidth(splash1), Funcs.centerHeight(splash1));
            // alpha(0) hides the image at once, before the sequence fades it in: 1s in, 2s held,
            // 1s out, so it is gone at 4s.
            splash1.addAction(Actions.alpha(0f));
            splash1.addAction(Actions.sequence(Actions.fadeIn(1f), Actions.delay(2f), Actions.fadeOut(1f)));
            Main.getInstance().stage.addActor(splash1);

            Image splash2 = new Image(Main.getInstance().skin.getDrawable("splash2"));
            Funcs.setWidth(splash2, Main.getInstance().width);
            splash2.setPosition(Funcs.centerWidth(splash2), Funcs.centerHeight(splash2));
            splash2.addAction(Actions.alpha(0f));
            // The 4s delay starts this image as the first one ends. After 1s in, 2s held and 1s
            // out, the custom action sets done at 8s and returns true to finish.
            splash2.addAction(Actions.sequence(Actions.delay(4f), Actions.fadeIn(1f), Actions.delay(2f), Actions.fadeOut(1f), new Action() {
                @Override
                public boolean act(float delta) {
                    done = true;
                    return true;
                }
            }));
            Main.getInstance().stage.addActor(splash2);
        }
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void hide() {
    }

    @Override
    public void dispose() {
    }
}
