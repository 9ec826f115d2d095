/*
 * Creates one UI instance on demand, stored in Main's module map under "UI", and clears that entry
 * on destroy; the class holds no state.
 */
package com.welnonia.help.game;

import com.welnonia.help.Main;

public class UI {
    protected static UI getInstance() {
        if (Main.getInstance().modules.get("UI") == null) {
            Main.getInstance().modules.put("UI", new UI());
        }
        return (UI) Main.getInstance().modules.get("UI");
    }

    protected static void destroyInstance() {
        if (Main.getInstance().modules.get("UI") != null) {
            Main.getInstance().modules.put("UI", null);
        }
    }
}
