package com.welnonia.help.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.welnonia.help.Main;

/**
 * The desktop start: the game in a landscape window, with no platform services.
 */
public class DesktopLauncher {
    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Help");
        config.setWindowedMode(1280, 720);
        // Main.activityCaller stays null here, so the game gets no platform services.
        new Lwjgl3Application(Main.getInstance(), config);
    }
}
