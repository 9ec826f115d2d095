/*
 * Caches FreeType-generated bitmap fonts by file path and pixel size, creating each combination on
 * its first request. getFont checks the cache and falls back to createFont. createFont reuses a
 * cached internal FileHandle for the path, generates the font with linear filtering and stores it.
 */
package com.welnonia.help.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.welnonia.help.Main;

import java.util.HashMap;
import java.util.Map;

public class Font {

    private Map<String, BitmapFont> fonts = new HashMap<String, BitmapFont>();
    private Map<String, FileHandle> fontFiles = new HashMap<String, FileHandle>();

    private Font() {
    }

    public static Font getInstance() {
        if (Main.getInstance().modules.get("Font") == null) {
            Main.getInstance().modules.put("Font", new Font());
        }
        return (Font) Main.getInstance().modules.get("Font");
    }

    public BitmapFont getFont(String font, int size) {
        // The key joins path and size, so "font.ttf" with 24 becomes "font.ttf24".
        return fonts.containsKey(font + size) ? fonts.get(font + size) : createFont(font, size);
    }

    private BitmapFont createFont(String font, int size) {
        FileHandle fontFile;
        if (fontFiles.containsKey(font)) {
            fontFile = fontFiles.get(font);
        } else {
            fontFile = Gdx.files.internal(font);
            fontFiles.put(font, fontFile);
        }
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(fontFile);
        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        parameter.size = size;
        parameter.magFilter = Texture.TextureFilter.Linear;
        parameter.minFilter = Texture.TextureFilter.Linear;
        BitmapFont bitmapFont = generator.generateFont(parameter);
        fonts.put(font + size, bitmapFont);
        // The generator is disposed once the font exists; the returned BitmapFont stays in the
        // cache.
        generator.dispose();
        return bitmapFont;
    }

    public void dispose() {
        // Empties both caches, so the next getFont call generates a new font.
        this.fonts.clear();
        this.fontFiles.clear();
    }
}
