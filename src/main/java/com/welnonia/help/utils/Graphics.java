/*
 * Draws one TextureRegion at an integer position and size, with rotation in degrees and opacity.
 * The shorter constructors default to size 0 and no rotation, so nothing is drawn until setSize
 * gives a positive width and height. Opacity starts at 1 and can be lowered with setOpacity.
 */
package com.welnonia.help.utils;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

public class Graphics {

    private TextureRegion texture;
    private int x;
    private int y;
    private int width;
    private int height;
    private float rotationDegrees;
    private float opacity;

    public Graphics(TextureRegion texture, int x, int y, int width, int height, float rotationDegrees) {
        this.texture = texture;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.rotationDegrees = rotationDegrees;
        this.opacity = 1;
    }

    public Graphics(TextureRegion texture, int x, int y, int width, int height) {
        this(texture, x, y, width, height, 0);
    }

    public Graphics(TextureRegion texture, int x, int y) {
        this(texture, x, y, 0, 0, 0);
    }

    public Graphics(TextureRegion texture) {
        this(texture, 0, 0, 0, 0, 0);
    }

    public void setOpacity(float opacity) {
        this.opacity = opacity;
    }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public Vector2 getSize() {
        return new Vector2(width, height);
    }

    public void setRotation(float rotationDegrees) {
        this.rotationDegrees = rotationDegrees;
    }

    /**
     * Takes an angle in radians, despite the parameter name, and stores it in degrees; PI becomes
     * 180.
     */
    public void setRotationRad(float rotationDegrees) {
        this.rotationDegrees = (float) Math.toDegrees(rotationDegrees);
    }

    /**
     * Does nothing, as a static image has no time-based state.
     */
    public void update(float deltaTime) {
    }

    /**
     * Rotation is about origin 0,0, the bottom-left corner, unlike AnimatedGraphics, which turns
     * about its centre. Opacity at or below 0 skips drawing. Between 0 and 1 it sets the batch
     * alpha for this draw and then restores the copied colour.
     */
    public void draw(SpriteBatch batch, float deltaTime) {
        if (this.width > 0 && this.height > 0) {
            if (this.opacity < 1) {
                if (this.opacity > 0) {
                    Color color = batch.getColor().cpy();
                    batch.setColor(color.r, color.g, color.b, opacity);
                    batch.draw(this.texture, this.x, this.y, 0, 0, this.width, this.height, 1, 1, this.rotationDegrees);
                    batch.setColor(color);
                }
            } else {
                batch.draw(this.texture, this.x, this.y, 0, 0, this.width, this.height, 1, 1, this.rotationDegrees);
            }
        }
    }
}
