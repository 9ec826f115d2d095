package com.welnonia.help.game;

import com.badlogic.gdx.Gdx;
import com.brinorel.hammer.interfaces.IActivityCaller;
import com.welnonia.help.DesktopGame;
import com.welnonia.help.Main;
import com.welnonia.help.managers.Dialog;
import com.welnonia.help.screens.GameScreen;
import com.welnonia.help.utils.player.Player;
import java.io.ObjectInputStream;

/** A round opened with the menu's PLAY, and frames stepped as the render loop steps them. */
abstract class Round extends DesktopGame {
    /**
     * One frame at 60 frames a second.
     */
    static final float DT = 1 / 60f;

    static Game g() {
        return Game.getInstance();
    }

    static Bird bird() {
        return Bird.getInstance();
    }

    static Game.State state() throws Exception {
        return onGame(() -> g().state);
    }

    static void play(IActivityCaller services) throws Exception {
        start(services);
        showMenu();
        // showMenu() skips the pause button's toggle (Dialog.pauseButton) of a round it leaves: back to none shown.
        onGame(() -> {
            Dialog.getInstance().pauseButton();
            // The first call may have shown the button; a second call hides it again.
            if (image("buttonPause") != null) Dialog.getInstance().pauseButton();
            return null;
        });
        tap(image("buttonPlay"));
        // The bar is awaited as well as the screen, since tests read g().bar straight away.
        waitFor(() -> Main.getInstance().getScreen() == GameScreen.getInstance() && g().bar != null);
    }

    /** A tap on free screen. */
    static void tapFree() {
        tapAt(Main.getInstance().width / 2f, Main.getInstance().height / 3f);
    }

    /** Up to n frames while the round is on; with glide the bird is held in the gap of the pipes it meets next. */
    static void frames(int n, boolean glide) {
        // Stepping stops once the round ends, so a killing frame is never stepped past.
        for (int i = 0; i < n && g().state == Game.State.ACTIVE; i++) {
            if (glide) {
                // This height is kept when no lower pipe lies ahead.
                float y = 10.5f;
                for (Obsticle o : Obsticles.getInstance().obsticles.values())
                    if (o != null && o.type == Obsticle.Type.DOWN && o.body.getPosition().x + 5 > bird().initialX) {
                        // The gap's middle is 12.5 m above the lower pipe's position.
                        y = o.body.getPosition().y + 12.5f;
                        break;
                    }
                bird().body.setTransform(bird().initialX, y, 0);
                // Zero velocity makes each held frame start still.
                bird().body.setLinearVelocity(0, 0);
            }
            // The game is updated before the stage acts, as in the render loop.
            g().update(DT);
            Main.getInstance().stage.act(DT);
        }
    }

    /** The progress player.sav holds. */
    static Player saved() throws Exception {
        // Reads the Java-serialized Player from local storage.
        try (ObjectInputStream in = new ObjectInputStream(Gdx.files.local("player.sav").read())) {
            return (Player) in.readObject();
        }
    }
}
