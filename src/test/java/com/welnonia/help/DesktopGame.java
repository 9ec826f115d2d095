package com.welnonia.help;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.brinorel.hammer.interfaces.IActivityCaller;
import com.welnonia.help.screens.MainScreen;
import com.welnonia.help.utils.Funcs;
import com.welnonia.help.utils.Loader;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/**
 * Runs the game as the desktop start does, in a real LWJGL3 window (under Xvfb), once per test
 * JVM; the tests act on its render thread.
 */
public abstract class DesktopGame {
    private static Thread renderThread;

    /**
     * Starts the game with the given services (null as on the desktop) and no saved progress,
     * and waits until the splash has built the skin.
     */
    protected static void start(IActivityCaller services) throws Exception {
        // The game starts once per JVM. Later calls return at once, even with other services.
        if (renderThread != null) return;
        // This is the same file name PlayerSave reads. On the desktop a local file resolves
        // against the working directory.
        new File("player.sav").delete();
        // This is set before the application is built, so Main sees it from its first frame.
        Main.activityCaller = services;
        renderThread = new Thread(() -> {
            Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
            config.setWindowedMode(1280, 720);
            new Lwjgl3Application(Main.getInstance(), config);
        });
        // As a daemon, the window thread won't keep the JVM alive after the tests end.
        renderThread.setDaemon(true);
        renderThread.start();
        waitFor(() -> Main.getInstance().skin != null, 30);
    }

    /**
     * Runs the call on the render thread (at once when already there) and hands back its answer (or its exception).
     */
    protected static <T> T onGame(Callable<T> call) throws Exception {
        // Posting from the render thread and then waiting would block the very thread that has to
        // run the call.
        if (Thread.currentThread() == renderThread) return call.call();
        CompletableFuture<T> answer = new CompletableFuture<>();
        Gdx.app.postRunnable(() -> {
            try {
                answer.complete(call.call());
            } catch (Throwable e) {
                answer.completeExceptionally(e);
            }
        });
        // A failure comes back wrapped in an ExecutionException. After 30 seconds a
        // TimeoutException is thrown.
        return answer.get(30, TimeUnit.SECONDS);
    }

    protected static void onGame(Runnable run) throws Exception {
        onGame(() -> {
            run.run();
            return null;
        });
    }

    protected static void waitFor(Callable<Boolean> condition, float seconds) throws Exception {
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        // Gdx.app is null until the application exists. The short-circuit keeps onGame from
        // touching it before then.
        while (!(Gdx.app != null && onGame(condition))) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(50);
        }
    }

    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        waitFor(condition, 10);
    }

    /**
     * A finger's tap in the middle of the actor, through the stage as the player's touch goes.
     */
    protected static void tap(Actor actor) throws Exception {
        onGame(() -> {
            // The actor's centre is taken in its own coordinates and mapped through its parents to
            // the stage.
            Vector2 point = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
            tapAt(point.x, point.y);
        });
    }

    /**
     * A tap at stage coordinates.
     */
    protected static void tapAt(float x, float y) {
        Stage stage = Main.getInstance().stage;
        Vector2 screen = stage.stageToScreenCoordinates(new Vector2(x, y));
        // Down then up at the same point on pointer 0, button 0, makes a click for click
        // listeners.
        stage.touchDown((int) screen.x, (int) screen.y, 0, 0);
        stage.touchUp((int) screen.x, (int) screen.y, 0, 0);
    }

    /**
     * The image on the stage (at any depth) that draws the named skin drawable, or null.
     */
    protected static Image image(String drawable) throws Exception {
        return onGame(() -> find(Main.getInstance().stage.getRoot(), Main.getInstance().skin.getDrawable(drawable)));
    }

    private static Image find(Group group, Drawable drawable) {
        for (Actor actor : group.getChildren()) {
            // Drawables are matched by identity, so the image must hold the very object the skin
            // hands out. The first match, depth first, wins.
            if (actor instanceof Image && ((Image) actor).getDrawable() == drawable) return (Image) actor;
            if (actor instanceof Group) {
                Image found = find((Group) actor, drawable);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * The text button on the stage (at any depth) that reads the given text, or null.
     */
    protected static TextButton button(String text) throws Exception {
        return onGame(() -> find(Main.getInstance().stage.getRoot(), text));
    }

    private static TextButton find(Group group, String text) {
        for (Actor actor : group.getChildren()) {
            if (actor instanceof TextButton && ((TextButton) actor).getText().toString().equals(text)) return (TextButton) actor;
            if (actor instanceof Group && !(actor instanceof TextButton)) {
                TextButton found = find((Group) actor, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Opens the menu and closes what it offers at its own odds (the rate prompt, the house
     * banner), as a player who wants to play would.
     */
    protected static void showMenu() throws Exception {
        onGame(() -> {
            // Clearing the stage keeps actors left from an earlier test from matching the finders
            // below.
            Main.getInstance().stage.clear();
            Funcs.setScreen(MainScreen.getInstance());
        });
        // The rate prompt appears only sometimes, so its absence is fine.
        if (button("Not now") != null) tap(button("Not now"));
        waitFor(() -> image("dialogBg") == null);
        Image close = onGame(() -> {
            // Only top-level actors are checked. The close image is told apart by its texture, not
            // a skin name.
            for (Actor actor : Main.getInstance().stage.getActors())
                if (actor instanceof Image && ((Image) actor).getDrawable() instanceof TextureRegionDrawable
                        && ((TextureRegionDrawable) ((Image) actor).getDrawable()).getRegion().getTexture() == Loader.getInstance().getTexture("images/close.png"))
                    return (Image) actor;
            return null;
        });
        if (close != null) tap(close);
    }
}
