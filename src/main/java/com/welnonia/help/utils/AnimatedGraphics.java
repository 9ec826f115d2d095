/*
 * Plays a frame-based animation built from a list of TextureRegions, with position, size, opacity
 * and an eased rotation. Frames are collected with addFrame or addSheet, and generateAnimation
 * builds the Animation from the frames present at that moment, so it must run before draw. Callers
 * advance time with update, which stops while paused, and draw renders the key frame for
 * timeElapsed without advancing it.
 */
package com.welnonia.help.utils;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.ArrayList;

public class AnimatedGraphics {

    private Animation<TextureRegion> animation;
    private boolean isPaused;
    private float fps;
    private float rotation;
    private boolean isRotating = false;
    private int x = 0;
    private int y = 0;
    private int width = 0;
    private int height = 0;
    /**
     * Seconds of unpaused playback. It is public, so callers can set it directly.
     */
    public float timeElapsed = 0;
    private float opacity = 1;
    /**
     * The angle actually drawn; draw moves it toward rotation at 300 degrees per second.
     */
    private float currentRotation = 0;
    private ArrayList<TextureRegion> frames = new ArrayList<TextureRegion>();

    public void setOpacity(float opacity) {
        this.opacity = opacity;
    }

    public void addFrame(TextureRegion frame) {
        this.frames.add(frame);
    }

    /**
     * Splits the sheet into equal cells of width/cols by height/rows and adds them row by row.
     * currFrame starts at 1, so at most framesCount - 1 cells are added; framesCount 4 on a 2x2
     * sheet adds three.
     */
    public void addSheet(Texture sheet, int rows, int cols, int framesCount) {
        TextureRegion[][] regions;
        regions = TextureRegion.split(sheet, sheet.getWidth() / cols, sheet.getHeight() / rows);
        int currFrame = 1;
        for (int i = 0; i < rows && currFrame < framesCount; i++) {
            for (int j = 0; j < cols && currFrame < framesCount; j++, currFrame++) {
                this.frames.add(regions[i][j]);
            }
        }
    }

    public void generateAnimation(Animation.PlayMode playMode, float fps) {
        // Frame duration is 1/fps, so 10 fps gives 0.1s per frame.
        this.animation = new Animation<TextureRegion>(1f / fps, this.frames.toArray(new TextureRegion[this.frames.size()]));
        this.animation.setPlayMode(playMode);
        this.fps = fps;
    }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void update(float deltaTime) {
        if (!this.isPaused) {
            this.timeElapsed += deltaTime;
        }
    }

    public void pause() {
        this.isPaused = true;
    }

    public void resume() {
        this.isPaused = false;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
        isRotating = true;
    }

    public float getFrameDuration() {
        return 1f / fps;
    }

    public void draw(SpriteBatch batch, float deltaTime) {
        if (this.width > 0 && this.height > 0) {
            // Steps toward the target and stops once it reaches or passes it, without clamping.
            // Going from 0 to 90 with delta 0.016 adds 4.8 per frame, so it stops after 19 frames
            // at 91.2.
            if (isRotating && currentRotation < rotation) {
                currentRotation += deltaTime * 300f;
                if (currentRotation >= rotation) {
                    isRotating = false;
                }
            }
            if (isRotating && currentRotation > rotation) {
                currentRotation -= deltaTime * 300f;
                if (currentRotation <= rotation) {
                    isRotating = false;
                }
            }
            // Opacity at or below 0 draws nothing. Between 0 and 1 the batch alpha is set for this
            // draw and the copied colour is restored afterwards. The origin at half width and
            // height makes the frame turn about its centre.
            if (this.opacity < 1) {
                if (this.opacity > 0) {
                    Color color = batch.getColor().cpy();
                    batch.setColor(color.r, color.g, color.b, opacity);
                    batch.draw(this.animation.getKeyFrame(this.timeElapsed), this.x, this.y, this.width / 2, this.height / 2, this.width, this.height, 1, 1, currentRotation);
                    batch.setColor(color);
                }
            } else {
                batch.draw(this.animation.getKeyFrame(this.timeElapsed), this.x, this.y, this.width / 2, this.height / 2, this.width, this.height, 1, 1, currentRotation);
            }
        }
    }

    public TextureRegion getKeyFrame(float timeElapsed) {
        return this.animation.getKeyFrame(timeElapsed);
    }

    public boolean isFinished() {
        return this.animation.isAnimationFinished(this.timeElapsed);
    }
}
