package com.welnonia.help.utils;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.welnonia.help.Main;

import java.util.Random;

/**
 * Screen arithmetic shared by the screens and dialogs: metres to pixels, percents of the screen,
 * centring and proportional sizing.
 */
public class Funcs {
    private static final Random random = new Random();

    public static float pixels(float metres) {
        // Metres scale by the screen width alone; for example, width 1280 with metersWidth 20
        // gives 64 pixels per metre.
        return metres * Main.getInstance().width / Main.getInstance().metersWidth;
    }

    public static float percentWidth(float percent) {
        return Main.getInstance().width * percent / 100f;
    }

    public static float percentHeight(float percent) {
        return Main.getInstance().height * percent / 100f;
    }

    public static float centerWidth(Actor actor) {
        return (Main.getInstance().width - actor.getWidth()) / 2f;
    }

    public static float centerHeight(Actor actor) {
        return (Main.getInstance().height - actor.getHeight()) / 2f;
    }

    public static float topHeight(Actor actor) {
        return Main.getInstance().height - actor.getHeight();
    }

    /**
     * Sizes one side and keeps the actor's proportions.
     */
    public static void setWidth(Actor actor, float width) {
        // The new height is derived from the current size, so an actor with zero width gets a
        // non-finite height. For example, 200 x 100 set to width 50 becomes 50 x 25.
        actor.setSize(width, actor.getHeight() * width / actor.getWidth());
    }

    public static void setHeight(Actor actor, float height) {
        actor.setSize(actor.getWidth() * height / actor.getHeight(), height);
    }

    public static void setScreen(Screen screen) {
        Main.getInstance().setScreen(screen);
    }

    /**
     * The width that keeps the region's proportions at the given height.
     */
    public static int getWidth(TextureRegion region, int height) {
        // Integer arithmetic multiplies first and truncates at the end, so 300 x 200 at height 100
        // gives 150. A large width times height can overflow int.
        return region.getRegionWidth() * height / region.getRegionHeight();
    }

    /**
     * A whole number from min to max, both included.
     */
    public static int random(int min, int max) {
        // nextInt throws when max is below min. min equal to max always returns min.
        return min + random.nextInt(max - min + 1);
    }

    /**
     * What percent part is of total.
     */
    public static float percentFind(float part, float total) {
        // A zero total gives infinity, or NaN when part is zero too.
        return part * 100f / total;
    }
}
