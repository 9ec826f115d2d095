/*
 * Starts with no save and waits until splash1 fades in while splash2 is still clear, then until
 * splash2 fades in, and then until the story screen follows.
 */
package com.welnonia.help.screens;

import static org.junit.Assert.assertSame;

import com.welnonia.help.DesktopGame;
import com.welnonia.help.Main;

import org.junit.Test;

public class SplashScreenTest extends DesktopGame {

    @Test
    public void firstRunGoesFromTheSplashesToTheStory() throws Exception {
        start(null);
        assertSame(SplashScreen.getInstance(), onGame(() -> Main.getInstance().getScreen()));
        waitFor(() -> image("splash1").getColor().a > 0.5f && image("splash2").getColor().a == 0, 5);
        waitFor(() -> image("splash2").getColor().a > 0.5f, 10);
        waitFor(() -> Main.getInstance().getScreen() == ComicsScreen.getInstance(), 15);
    }
}
