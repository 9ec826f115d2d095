/*
 * Builds one scrolling obstacle from one or two Box2D kinematic bodies moving left at the game's
 * obstacle velocity, with a static sprite and, for some types, a frame animation drawn over it.
 * Each upward type has a tall upper body and a thin 0.4-meter lower strip at the same position;
 * DOWN is a single 10-meter block. The user data of every body is a Vector2 holding the obstacle
 * id and a tag. On contact, Obsticles reads that pair to find the obstacle and choose the effect.
 * The constructor registers the instance in the Obsticles map; update keeps the drawing in step
 * with the body, and inject starts the animation.
 */
package com.welnonia.help.game;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.World;
import com.welnonia.help.IModular;
import com.welnonia.help.Main;
import com.welnonia.help.utils.AnimatedGraphics;
import com.welnonia.help.utils.Box2DObject;
import com.welnonia.help.utils.Funcs;
import com.welnonia.help.utils.Graphics;

import java.util.ArrayList;
import java.util.Random;

public class Obsticle implements IModular {
    private static final float _LIFETIME = 5;

    public enum Type {
        UP_RED,
        UP_BLUE,
        UP_BLACK,
        DOWN
    }

    /**
     * Main collision body; update, scrolling removal and scoring in Obsticles all read its
     * position.
     */
    Body body;
    /**
     * Thin strip under the upper part for the three upward types, null for DOWN, so each use
     * checks it first.
     */
    private Body body2;
    private boolean isAwarded;
    /**
     * Set by inject when the obstacle is hit; until then the animation is positioned every frame
     * but its frames do not advance.
     */
    boolean mustUpdate = false;
    Type type;
    private Graphics graphics;
    /**
     * Null for DOWN and for UP_BLACK when the plain sprite is chosen, so draw and update check it.
     */
    private AnimatedGraphics animation;
    /**
     * Set by disable; beginContact returns early when a disabled obstacle is involved, so hitting
     * it has no effect.
     */
    boolean isDisabled;
    /**
     * Key of this obstacle in the Obsticles map, also stored as the x of each body's user data so
     * contacts can find it.
     */
    public int id;
    private float timeLived;

    /**
     * The current id is read from Obsticles while the bodies are built and advanced only at the
     * end, so the bodies' user data and the map key share one id; pos is the bottom-left of the
     * shapes, in meters.
     */
    public Obsticle(Vector2 pos, Type type, World world) {
        this.type = type;

        switch (type) {
            case UP_RED:
            /** Upper part */
                ArrayList<ArrayList<Vector2>> fixtures0 = new ArrayList<>();
                ArrayList<Vector2> shape0 = new ArrayList<>();

                // Upper part is 4 meters wide and spans 0.4 to 20 meters above pos, leaving the
                // bottom 0.4 meters to the second body.
                shape0.add(new Vector2(0, 0.4f));
                shape0.add(new Vector2(4, 0.4f));
                shape0.add(new Vector2(4, 20));
                shape0.add(new Vector2(0, 20));

                fixtures0.add(shape0);

                // Tag 0 in the user data sends a contact to the branch where Obsticles kills the
                // bird.
                body = Box2DObject.createBody(false, world, BodyDef.BodyType.KinematicBody, 1, 0, 0.05f, pos, fixtures0, new Vector2(Obsticles.getInstance().currObsticleId, 0));
                // A kinematic body keeps its set velocity without reacting to forces, so the
                // obstacle scrolls left at a steady speed.
                body.setLinearVelocity(new Vector2(-Game.getInstance().obsticlesVelocity, 0));

                graphics = new Graphics(Main.getInstance().skin.getRegion("topRed"), (int) Funcs.pixels(pos.x), (int) Funcs.percentHeight(pos.y), (int) Funcs.pixels(4), (int) Funcs.pixels(20));

                animation = new AnimatedGraphics();
                // Frame names are five digits: i = 9 gives "sprRed00009" and i = 10 gives
                // "sprRed00010" through the shorter zero prefix.
                for (int i = 0; i < 12; i++) {
                    if (i < 10) {
                        animation.addFrame(Main.getInstance().skin.getRegion("sprRed0000" + i));
                    } else
                        animation.addFrame(Main.getInstance().skin.getRegion("sprRed000" + i));
                }
                animation.generateAnimation(Animation.PlayMode.NORMAL, 30);
                // The animation is 1.5 by 4.5 meters, much smaller than the sprite; update places
                // it 1.25 m right and 0.7 m up from the body origin.
                animation.setSize((int) Funcs.pixels(1.5f), (int) Funcs.pixels(4.5f));

            /** Lower part */
                ArrayList<ArrayList<Vector2>> fixtures = new ArrayList<>();
                ArrayList<Vector2> shape = new ArrayList<>();

                shape.add(new Vector2(0, 0));
                shape.add(new Vector2(4, 0));
                shape.add(new Vector2(4, 0.4f));
                shape.add(new Vector2(0, 0.4f));

                fixtures.add(shape);

                // The strip shares pos and velocity with the upper body, so both move as one; tag
                // 1 makes a hit call injectRed.
                body2 = Box2DObject.createBody(false, world, BodyDef.BodyType.KinematicBody, 1, 0, 0.05f, pos, fixtures, new Vector2(Obsticles.getInstance().currObsticleId, 1));
                body2.setLinearVelocity(new Vector2(-Game.getInstance().obsticlesVelocity, 0));
                break;
            case UP_BLUE:
            /** Upper part */
                ArrayList<ArrayList<Vector2>> fixtures1 = new ArrayList<>();
                ArrayList<Vector2> shape1 = new ArrayList<>();

                shape1.add(new Vector2(0, 0.4f));
                shape1.add(new Vector2(4, 0.4f));
                shape1.add(new Vector2(4, 20));
                shape1.add(new Vector2(0, 20));

                fixtures1.add(shape1);

                body = Box2DObject.createBody(false, world, BodyDef.BodyType.KinematicBody, 1, 0, 0.05f, pos, fixtures1, new Vector2(Obsticles.getInstance().currObsticleId, 0));
                body.setLinearVelocity(new Vector2(-Game.getInstance().obsticlesVelocity, 0));

                graphics = new Graphics(Main.getInstance().skin.getRegion("topBlue"), (int) Funcs.pixels(pos.x), (int) Funcs.percentHeight(pos.y), (int) Funcs.pixels(4), (int) Funcs.pixels(20));

                animation = new AnimatedGraphics();
                for (int i = 0; i < 12; i++) {
                    if (i < 10) {
                        animation.addFrame(Main.getInstance().skin.getRegion("sprBlue0000" + i));
                    } else
                        animation.addFrame(Main.getInstance().skin.getRegion("sprBlue000" + i));
                }
                animation.generateAnimation(Animation.PlayMode.NORMAL, 30);
                animation.setSize((int) Funcs.pixels(1.5f), (int) Funcs.pixels(4.5f));

            /** Lower part */
                ArrayList<ArrayList<Vector2>> fixtures2 = new ArrayList<>();
                ArrayList<Vector2> shape2 = new ArrayList<>();

                shape2.add(new Vector2(0, 0));
                shape2.add(new Vector2(4, 0));
                shape2.add(new Vector2(4, 0.4f));
                shape2.add(new Vector2(0, 0.4f));

                fixtures2.add(shape2);

                // Tag 2 makes a hit call injectBlue and pause the bar for a while.
                body2 = Box2DObject.createBody(false, world, BodyDef.BodyType.KinematicBody, 1, 0, 0.05f, pos, fixtures2, new Vector2(Obsticles.getInstance().currObsticleId, 2));
                body2.setLinearVelocity(new Vector2(-Game.getInstance().obsticlesVelocity, 0));
                break;
            case UP_BLACK:
            /** Upper part */
                ArrayList<ArrayList<Vector2>> fixtures3 = new ArrayList<>();
                ArrayList<Vector2> shape3 = new ArrayList<>();

                shape3.add(new Vector2(0, 0.4f));
                shape3.add(new Vector2(4, 0.4f));
                shape3.add(new Vector2(4, 20));
                shape3.add(new Vector2(0, 20));

                fixtures3.add(shape3);

                body = Box2DObject.createBody(false, world, BodyDef.BodyType.KinematicBody, 1, 0, 0.05f, pos, fixtures3, new Vector2(Obsticles.getInstance().currObsticleId, 0));
                body.setLinearVelocity(new Vector2(-Game.getInstance().obsticlesVelocity, 0));

                // About half of black obstacles get the black sprite and its animation; the rest
                // use topNormal and keep animation null.
                if (new Random().nextInt(2) == 0) {
                    graphics = new Graphics(Main.getInstance().skin.getRegion("topBlack"), (int) Funcs.pixels(pos.x), (int) Funcs.percentHeight(pos.y), (int) Funcs.pixels(4), (int) Funcs.pixels(20));

                    animation = new AnimatedGraphics();
                    for (int i = 0; i < 12; i++) {
                        if (i < 10) {
                            animation.addFrame(Main.getInstance().skin.getRegion("sprBlack0000" + i));
                        } else
                            animation.addFrame(Main.getInstance().skin.getRegion("sprBlack000" + i));
                    }
                    animation.generateAnimation(Animation.PlayMode.NORMAL, 30);
                    animation.setSize((int) Funcs.pixels(1.5f), (int) Funcs.pixels(4.5f));
                } else {
                    graphics = new Graphics(Main.getInstance().skin.getRegion("topNormal"), (int) Funcs.pixels(pos.x), (int) Funcs.percentHeight(pos.y), (int) Funcs.pixels(4), (int) Funcs.pixels(20));
                }

            /** Lower part */
                ArrayList<ArrayList<Vector2>> fixtures4 = new ArrayList<>();
                ArrayList<Vector2> shape4 = new ArrayList<>();

                shape4.add(new Vector2(0, 0));
                shape4.add(new Vector2(4, 0));
                shape4.add(new Vector2(4, 0.4f));
                shape4.add(new Vector2(0, 0.4f));

                fixtures4.add(shape4);

                // Unlike the red and blue strips, this one is tagged 0, the same as the upper
                // body, so it has no red or blue effect of its own.
                body2 = Box2DObject.createBody(false, world, BodyDef.BodyType.KinematicBody, 1, 0, 0.05f, pos, fixtures4, new Vector2(Obsticles.getInstance().currObsticleId, 0));
                body2.setLinearVelocity(new Vector2(-Game.getInstance().obsticlesVelocity, 0));
                break;
            case DOWN:
                ArrayList<ArrayList<Vector2>> fixtures5 = new ArrayList<>();
                ArrayList<Vector2> shape5 = new ArrayList<>();

                shape5.add(new Vector2(0, 0));
                shape5.add(new Vector2(4, 0));
                shape5.add(new Vector2(4, 10));
                shape5.add(new Vector2(0, 10));

                fixtures5.add(shape5);

                // A single 4 by 10 meter block rising from pos, with no second body and no
                // animation.
                body = Box2DObject.createBody(false, world, BodyDef.BodyType.KinematicBody, 1, 0, 0.2f, pos, fixtures5, new Vector2(Obsticles.getInstance().currObsticleId, 0));
                body.setLinearVelocity(new Vector2(-Game.getInstance().obsticlesVelocity, 0));

                graphics = new Graphics(Main.getInstance().skin.getRegion("bottom"), (int) Funcs.pixels(pos.x), (int) Funcs.percentHeight(pos.y), (int) Funcs.pixels(4), (int) Funcs.pixels(10));
                break;
        }

        // Registration follows body creation; advancing the counter here gives the next obstacle,
        // and its bodies, a new id.
        this.id = Obsticles.getInstance().currObsticleId;
        Obsticles.getInstance().obsticles.put(Obsticles.getInstance().currObsticleId, this);
        Obsticles.getInstance().currObsticleId++;
    }

    public void pauseSpeed() {
        // Stops both bodies in place; resumeSpeed restores motion.
        body.setLinearVelocity(new Vector2(0, 0));
        if (body2 != null)
            body2.setLinearVelocity(new Vector2(0, 0));
    }

    public void resumeSpeed() {
        // The velocity is read from Game again, so a change made while paused applies on resume.
        body.setLinearVelocity(new Vector2(-Game.getInstance().obsticlesVelocity, 0));
        if (body2 != null)
            body2.setLinearVelocity(new Vector2(-Game.getInstance().obsticlesVelocity, 0));
    }

    public void destroy() {
        // Bodies are removed from Game's world; Obsticles then sets this entry to null in its map.
        if (body != null)
            Game.getInstance().world.destroyBody(body);
        if (body2 != null)
            Game.getInstance().world.destroyBody(body2);
    }

    @Override
    public void draw(float deltaTime) {
        // The animation is drawn after the sprite so it appears on top.
        graphics.draw(Main.getInstance().batch, deltaTime);
        if (animation != null) {
            animation.draw(Main.getInstance().batch, deltaTime);
        }
    }

    @Override
    public void update(float deltaTime) {
        // The sprite follows the body's position, converted to pixels, on every update.
        graphics.setPosition((int) Funcs.pixels(body.getPosition().x), (int) Funcs.pixels(body.getPosition().y));
        graphics.update(deltaTime);
        if (animation != null) {
            if (mustUpdate)
                animation.update(deltaTime);
            animation.setPosition((int) Funcs.pixels(body.getPosition().x + 1.25f), (int) Funcs.pixels(body.getPosition().y + 0.7f));
        }
    }

    public void disable() {
        isDisabled = true;
        // Sensor fixtures still report contacts but get no collision response, so the bird passes
        // through; Obsticles may call this on every update for an obstacle in its disabled range,
        // with the same result.
        for (int i = 0; i < body.getFixtureList().size; i++) {
            body.getFixtureList().get(i).setSensor(true);
        }
        if (body2 != null)
            for (int i = 0; i < body2.getFixtureList().size; i++) {
                body2.getFixtureList().get(i).setSensor(true);
            }
        // Half opacity marks the obstacle as passable.
        graphics.setOpacity(0.5f);
        if (animation != null)
            animation.setOpacity(0.5f);
    }

    /**
     * Obsticles sets this once the bird passes, so each upward obstacle scores only once.
     */
    public void setIsAwarded(boolean isAwarded) {
        this.isAwarded = isAwarded;
    }

    public boolean getIsAwarded() {
        return isAwarded;
    }

    /**
     * Lets the animation advance from the next update on.
     */
    public void inject() {
        mustUpdate = true;
    }
}
