package com.welnonia.help;

/**
 * A part of the game that is updated and then drawn every frame.
 */
public interface IModular {
    /**
     * Implementations draw with Main's shared batch, so it must already be begun.
     */
    void draw(float deltaTime);

    void update(float deltaTime);
}
