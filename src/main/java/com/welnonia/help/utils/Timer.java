package com.welnonia.help.utils;

/**
 * A callback run once on the render thread after a delay; the two user objects carry what it
 * needs.
 */
public abstract class Timer {
    public Object userObject;
    public Object userObject2;

    public abstract void callback();

    public static void setTimeout(float seconds, final Timer timer) {
        // With no repeat given, libGDX runs the task once after the delay.
        com.badlogic.gdx.utils.Timer.schedule(new com.badlogic.gdx.utils.Timer.Task() {
            @Override
            public void run() {
                timer.callback();
            }
        }, seconds);
    }
}
