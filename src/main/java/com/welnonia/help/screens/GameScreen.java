/*
 * Runs a play session. show builds a fresh game and stops the menu music. render checks the Back
 * key, then updates the game and draws it inside one batch begin/end pair. pause, hide and dispose
 * each save the player data.
 */
package com.welnonia.help.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.welnonia.help.Main;
import com.welnonia.help.game.Game;
import com.welnonia.help.managers.Dialog;
import com.welnonia.help.utils.Loader;
import com.welnonia.help.utils.player.PlayerSave;

public class GameScreen implements Screen {

    /**
     * Creates the one instance on first use and keeps it in Main's modules, the same way the other
     * screens do.
     */
    public static GameScreen getInstance() {
        if (Main.getInstance().modules.get("GameScreen") == null) {
            Main.getInstance().modules.put("GameScreen", new GameScreen());
        }
        return (GameScreen) Main.getInstance().modules.get("GameScreen");
    }

    private GameScreen() {
    }

    @Override
    public void show() {
        // Catching Back keeps the system from acting on it, so render can treat the key as a pause
        // request.
        Gdx.input.setCatchBackKey(true);

        Main.getInstance().stage.clear();
        // Destroying the instance before getInstance means each visit to this screen starts a new
        // Game, with nothing left over from the last run.
        Game.destroyInstance();
        Game.getInstance().init();

        Loader.getInstance().getMusic("audio/menu.mp3").stop();
    }

    @Override
    public void render(final float delta) {
        // Once a press, hiding the pause button as the button itself does.
        if (Gdx.input.isKeyJustPressed(Input.Keys.BACK)) {
            Dialog.getInstance().pauseButton();
            Dialog.getInstance().pause();
        }

        // The update runs before the draw, so each frame shows the state after this frame's step.
        Game.getInstance().update(delta);

        Main.getInstance().batch.begin();
        Game.getInstance().draw(delta);
        Main.getInstance().batch.end();
    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void pause() {
        // Saving here keeps progress if the app is paused and never comes back.
        PlayerSave.getInstance().save();
    }

    @Override
    public void resume() {

    }

    @Override
    public void hide() {
        PlayerSave.getInstance().save();
    }

    @Override
    public void dispose() {
        PlayerSave.getInstance().save();
    }
}
