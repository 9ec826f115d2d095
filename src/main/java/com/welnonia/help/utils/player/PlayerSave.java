/*
 * Holds one Player that is read from a local file with Java serialization the first time
 * getInstance runs, and is written back whole by save(); the instance is kept in Main's module map
 * under "PlayerSave".
 */
package com.welnonia.help.utils.player;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.welnonia.help.Main;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * The player's progress, read from the local save file when first asked for and written back on
 * save().
 */
public class PlayerSave {
    private static final String _FILE = "player.sav";

    public Player player;

    private PlayerSave() {
        FileHandle file = Gdx.files.local(_FILE);
        if (file.exists()) {
            try (ObjectInputStream in = new ObjectInputStream(file.read())) {
                player = (Player) in.readObject();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (player == null) {
            player = new Player();
        }
    }

    public static PlayerSave getInstance() {
        if (Main.getInstance().modules.get("PlayerSave") == null) {
            Main.getInstance().modules.put("PlayerSave", new PlayerSave());
        }
        return (PlayerSave) Main.getInstance().modules.get("PlayerSave");
    }

    public void save() {
        // write(false) replaces the file's content rather than appending to it.
        try (ObjectOutputStream out = new ObjectOutputStream(Gdx.files.local(_FILE).write(false))) {
            out.writeObject(player);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
