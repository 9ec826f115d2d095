/*
 * Keeps asset paths sorted into named groups, each path tagged with a kind, over one AssetManager.
 * A caller adds assets, queues a group, then polls isGroupLoaded once per frame until it gives
 * true, and only then fetches assets by path through the typed getters. The single instance lives
 * in Main's module map under "Loader" and is made on the first getInstance, so every caller shares
 * the catalogue and the manager.
 */
package com.welnonia.help.utils;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.welnonia.help.Main;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Named groups of assets over libGDX's AssetManager: a group is queued whole and is ready once
 * every asset in it has loaded.
 */
public class Loader {

    /**
     * Each kind carries the class that AssetManager.load and get need to pick the loader.
     */
    public enum AssetType {
        TEXTURE_ATLAS(TextureAtlas.class),
        TEXTURE(Texture.class),
        MUSIC(Music.class),
        SOUND(Sound.class);

        final Class<?> type;

        AssetType(Class<?> type) {
            this.type = type;
        }
    }

    private AssetManager manager = new AssetManager();
    private HashMap<String, ArrayList<String>> groups = new HashMap<String, ArrayList<String>>();
    /**
     * Keyed by path alone, so a path added twice or under two groups keeps the last kind given; a
     * group's list may hold the same path twice.
     */
    private HashMap<String, AssetType> types = new HashMap<String, AssetType>();

    private Loader() {
    }

    public static Loader getInstance() {
        if (Main.getInstance().modules.get("Loader") == null) {
            Main.getInstance().modules.put("Loader", new Loader());
        }
        return (Loader) Main.getInstance().modules.get("Loader");
    }

    public void addAsset(String group, String path, AssetType type) {
        if (!groups.containsKey(group)) {
            groups.put(group, new ArrayList<String>());
        }
        groups.get(group).add(path);
        types.put(path, type);
    }

    public void addToLoadingQueue(String group) {
        // An unknown group has no list here, so the loop throws NullPointerException.
        for (String path : groups.get(group)) {
            manager.load(path, types.get(path).type);
        }
    }

    /**
     * Loads a step further and tells whether every asset of the group is in.
     */
    public boolean isGroupLoaded(String group) {
        // update advances the manager's whole queue, not just this group; an empty group counts as
        // loaded at once.
        manager.update();
        for (String path : groups.get(group)) {
            if (!manager.isLoaded(path)) return false;
        }
        return true;
    }

    public TextureAtlas getTextureAtlas(String path) {
        return manager.get(path, TextureAtlas.class);
    }

    public Texture getTexture(String path) {
        return manager.get(path, Texture.class);
    }

    public Music getMusic(String path) {
        return manager.get(path, Music.class);
    }

    public Sound getSound(String path) {
        return manager.get(path, Sound.class);
    }
}
