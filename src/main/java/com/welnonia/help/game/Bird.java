package com.welnonia.help.game;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.welnonia.help.IModular;
import com.welnonia.help.Main;
import com.welnonia.help.managers.Dialog;
import com.welnonia.help.utils.AnimatedGraphics;
import com.welnonia.help.utils.Funcs;
import com.welnonia.help.utils.Loader;
import com.welnonia.help.utils.player.PlayerSave;

/**
 * The player's bird: still until the first tap, then falling and jumping on each tap at a fixed x.
 */
public class Bird implements IModular {
    /**
     * This is the radius in metres. The sprite is 2 × 0.8 = 1.6 m square.
     */
    private static final float _RADIUS = 0.8f;
    /**
     * This upward speed in m/s is set on each tap.
     */
    private static final float _JUMP_VELOCITY = 15;

    public Body body;
    public float initialX;
    private AnimatedGraphics animation;

    private Bird() {
        // It is a quarter of the world's width: about 9.3 m on a 1280×720 screen.
        initialX = Main.getInstance().metersWidth / 4;

        BodyDef bodyDef = new BodyDef();
        // The body is static until the first tap, so gravity cannot move it before play starts.
        bodyDef.type = BodyDef.BodyType.StaticBody;
        bodyDef.fixedRotation = true;
        body = Game.getInstance().world.createBody(bodyDef);
        CircleShape shape = new CircleShape();
        shape.setRadius(_RADIUS);
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = shape;
        fixtureDef.density = 1;
        body.createFixture(fixtureDef);
        shape.dispose();
        // Not an obstacle (x != -1) and part 0, so what it touches decides the contact.
        body.setUserData(new Vector2(0, 0));
        reset();

        // The skin must hold the regions "birdN-1" and "birdN-2" for the chosen bird number N.
        int bird = PlayerSave.getInstance().player.usedBird;
        animation = new AnimatedGraphics();
        animation.addFrame(Main.getInstance().skin.getRegion("bird" + bird + "-1"));
        animation.addFrame(Main.getInstance().skin.getRegion("bird" + bird + "-2"));
        animation.generateAnimation(Animation.PlayMode.LOOP, 8);
        animation.setSize((int) Funcs.pixels(_RADIUS * 2), (int) Funcs.pixels(_RADIUS * 2));
    }

    public static Bird getInstance() {
        // A null entry counts as missing, so after destroyInstance the next call builds a new bird
        // in the current world.
        if (Main.getInstance().modules.get("Bird") == null) {
            Main.getInstance().modules.put("Bird", new Bird());
        }
        return (Bird) Main.getInstance().modules.get("Bird");
    }

    /**
     * This only forgets the bird; its body goes away with the world that Game disposes.
     */
    protected static void destroyInstance() {
        if (Main.getInstance().modules.get("Bird") != null) {
            Main.getInstance().modules.put("Bird", null);
        }
    }

    /**
     * Back to the start height, still until the next tap.
     */
    void reset() {
        // The body is made static again so that world steps leave it at the start height until
        // jump.
        body.setType(BodyDef.BodyType.StaticBody);
        body.setTransform(initialX, Main.getInstance().metersHeight / 2, 0);
        body.setLinearVelocity(0, 0);
    }

    public void jump() {
        // Only the first tap wakes the bird; later taps just set its speed.
        if (body.getType() == BodyDef.BodyType.StaticBody)
            body.setType(BodyDef.BodyType.DynamicBody);
        // Any fall speed is replaced, not added to, so every jump rises the same.
        body.setLinearVelocity(0, _JUMP_VELOCITY);
        if (PlayerSave.getInstance().player.sound)
            Loader.getInstance().getSound("audio/jump.mp3").play();
    }

    /**
     * Ends the round once, with the score reached.
     */
    public void die() {
        // This guards against a second end in one round, such as an empty bar and a hit in the
        // same frame.
        if (Game.getInstance().state != Game.State.ACTIVE) return;
        Game.getInstance().state = Game.State.OVER;
        Dialog.getInstance().complete((int) Game.getInstance().score.getScore());
    }

    public void injectRed() {
        Game.getInstance().bar.refill();
    }

    /**
     * Obsticles pauses the bar and lets the bird through the next pipes; the bird flies on.
     */
    public void injectBlue() {
    }

    @Override
    public void update(float deltaTime) {
        // Pipes may push the bird; it keeps its x.
        if (body.getPosition().x != initialX)
            body.setTransform(initialX, body.getPosition().y, 0);
        animation.update(deltaTime);
        // This is the sprite's lower left corner in pixels, taken from the body's centre.
        animation.setPosition((int) Funcs.pixels(initialX - _RADIUS), (int) Funcs.pixels(body.getPosition().y - _RADIUS));
    }

    @Override
    public void draw(float deltaTime) {
        animation.draw(Main.getInstance().batch, deltaTime);
    }
}
