package com.welnonia.help;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.brinorel.hammer.interfaces.IActivityCaller;
import com.brinorel.hammer.interfaces.ICallback;
import com.welnonia.help.game.Game.State;
import com.welnonia.help.managers.Dialog;
import com.welnonia.help.screens.SplashScreen;
import com.welnonia.help.utils.Font;
import com.welnonia.help.utils.player.PlayerSave;

import java.util.HashMap;

/**
 * The game: holds the shared stage, batch, skin and text styles, and every singleton module by its
 * class's simple name.
 */
public class Main extends Game {

    public enum Modes {
        DEVELOPMENT,
        RELEASE
    }

    private static Main instance;

    /**
     * The platform's services; left null where there are none (the desktop start).
     */
    public static IActivityCaller activityCaller;

    /**
     * Singletons live here by name. Destroying one stores null, and its getter then builds a fresh
     * one.
     */
    public HashMap<String, Object> modules = new HashMap<String, Object>();
    public Modes mode = Modes.RELEASE;
    public Skin skin;
    public SpriteBatch batch;
    public Stage stage;
    public int width, height;
    /**
     * The world's size in metres: 21 m high, as wide as the screen's proportions give.
     */
    public float metersWidth, metersHeight = 21;
    public TextButton.TextButtonStyle styleReg, styleRegSmaller, styleRegSmall, styleBold, styleBig;

    /**
     * Both launchers pass this same instance to their backend.
     */
    public static Main getInstance() {
        if (instance == null) {
            instance = new Main();
        }
        return instance;
    }

    private Main() {
    }

    @Override
    public void create() {
        width = Gdx.graphics.getWidth();
        height = Gdx.graphics.getHeight();
        // A 1280×720 screen gives 21 × 1280 / 720 ≈ 37.3 m.
        metersWidth = metersHeight * width / height;

        batch = new SpriteBatch();
        stage = new Stage(new ScreenViewport(), batch);
        Gdx.input.setInputProcessor(stage);

        // Sizes follow the screen height with integer division: at 720 px they are 45, 24, 30, 60
        // and 120 px.
        styleReg = style("fonts/regular.ttf", height / 16);
        styleRegSmaller = style("fonts/regular.ttf", height / 30);
        styleRegSmall = style("fonts/regular.ttf", height / 24);
        styleBold = style("fonts/bold.ttf", height / 12);
        styleBig = style("fonts/bold.ttf", height / 6);

        // The services answer on Android's thread; the game acts on their answers on its own.
        try {
            // On the desktop activityCaller is null. The exception is swallowed and no callback is
            // set.
            activityCaller.vungle().setCallback(new ICallback() {
                @Override
                public void callback(final Object... objects) {
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            // The first argument is read as a Boolean, true for a video watched to
                            // the end.
                            onVideoView((Boolean) objects[0]);
                        }
                    });
                }
            });
        } catch (Exception e) {
        }
        // The same applies as above: without services, no payment callback is set.
        try {
            activityCaller.buying().setCallback(new ICallback() {
                @Override
                public void callback(final Object... objects) {
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            // Two Strings are expected, in the form onVideoView passes them: a
                            // kind and an amount.
                            Dialog.getInstance().showRecievePayment((String) objects[0], (String) objects[1]);
                        }
                    });
                }
            });
        } catch (Exception e) {
        }

        setScreen(SplashScreen.getInstance());
    }

    private TextButton.TextButtonStyle style(String font, int size) {
        TextButton.TextButtonStyle style = new TextButton.TextButtonStyle();
        style.font = Font.getInstance().getFont(font, size);
        return style;
    }

    /**
     * A finished video pays what it was asked for: the shop's 30 coins, or the round's Save Me.
     */
    private void onVideoView(boolean isCompletedView) {
        // The flag is read and cleared before the early return, so an unfinished video still ends
        // the shop's request.
        boolean shopVideo = Dialog.getInstance().video;
        Dialog.getInstance().video = false;
        if (!isCompletedView) return;
        if (shopVideo) {
            Dialog.getInstance().showRecievePayment("video", "30");
        } else if (com.welnonia.help.game.Game.getInstance().state == State.OVER) {
            // The stage is cleared first because saveMe puts the score, bar, pause button and tap
            // listener back.
            stage.clear();
            com.welnonia.help.game.Game.getInstance().saveMe();
        }
    }

    @Override
    public void render() {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // The screen renders first and the stage after it, so the UI lies over the game.
        super.render();
        stage.act(Gdx.graphics.getDeltaTime());
        stage.draw();
    }

    /**
     * Progress is kept whenever the app goes to the background or closes, whatever the screen.
     */
    @Override
    public void pause() {
        super.pause();
        PlayerSave.getInstance().save();
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        // Passing true centres the camera, which keeps the stage's origin at the bottom left.
        stage.getViewport().update(width, height, true);
    }
}
