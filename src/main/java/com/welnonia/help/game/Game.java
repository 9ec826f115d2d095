package com.welnonia.help.game;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.welnonia.help.IModular;
import com.welnonia.help.Main;
import com.welnonia.help.managers.Dialog;
import com.welnonia.help.utils.Box2DObject;
import com.welnonia.help.utils.Funcs;
import com.welnonia.help.utils.scene2d.Bar;
import com.welnonia.help.utils.scene2d.ScoreTextButton;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * One round of play: the Box2D world, the bird, the obstacles, the score and the bar. Nothing
 * moves until the first tap sets the bird free.
 */
public class Game implements IModular {
    /**
     * The unit is metres per second squared, downward: about 4.6 times Earth's gravity.
     */
    private static final float _GRAVITY = -45;
    private static final float _BAR_TOTAL = 100;
    /**
     * The bar empties in ten seconds without a red injection.
     */
    private static final float _BAR_DRAIN = 10;

    public enum State {
        ACTIVE,
        PAUSED,
        OVER
    }

    public World world;
    /**
     * The unit is metres per second; offset grows by this on each active frame.
     */
    public float obsticlesVelocity = 11;
    public float offset = 0;
    public ScoreTextButton score;
    public Bar bar;
    public State state = State.ACTIVE;
    /**
     * Save Me is offered once a round.
     */
    public boolean saved = false;

    private Game() {
    }

    public static Game getInstance() {
        if (Main.getInstance().modules.get("Game") == null) {
            Main.getInstance().modules.put("Game", new Game());
        }
        return (Game) Main.getInstance().modules.get("Game");
    }

    /**
     * Drops the round with its obstacles, bird and world.
     */
    public static void destroyInstance() {
        Game game = (Game) Main.getInstance().modules.get("Game");
        if (game != null) {
            // The obstacles and the bird go first, because the world's dispose frees their bodies.
            Obsticles.destroyInstance();
            Bird.destroyInstance();
            // The world is still null if init never ran.
            if (game.world != null)
                game.world.dispose();
            Main.getInstance().modules.put("Game", null);
        }
    }

    public void init() {
        // Passing true lets resting bodies sleep.
        world = new World(new Vector2(0, _GRAVITY), true);
        world.setContactListener(new ContactListener() {
            @Override
            public void beginContact(Contact contact) {
                // This runs inside world.step, while Box2D's world is locked, so bodies must not
                // be created or destroyed here.
                Obsticles.getInstance().beginContact(contact);
            }

            @Override
            public void endContact(Contact contact) {
            }

            @Override
            public void preSolve(Contact contact, Manifold oldManifold) {
            }

            @Override
            public void postSolve(Contact contact, ContactImpulse impulse) {
            }
        });

        // The floor kills (x == -1); the top edge only stops the bird (y == 3).
        float w = Main.getInstance().metersWidth, h = Main.getInstance().metersHeight;
        // These are boxes 1 m thick just outside the view: the floor reaches from 0 down to -1,
        // the ceiling from h up to h + 1.
        Box2DObject.createBody(false, world, BodyDef.BodyType.StaticBody, 1, 0, 0, new Vector2(0, 0), edge(w, -1), new Vector2(-1, 0));
        Box2DObject.createBody(false, world, BodyDef.BodyType.StaticBody, 1, 0, 0, new Vector2(0, h), edge(w, 1), new Vector2(-1, 3));

        // The bird comes after the world because its constructor makes its body in it.
        Bird.getInstance();

        score = new ScoreTextButton(Main.getInstance().styleBig);
        score.setTouchable(Touchable.disabled);
        bar = new Bar(Main.getInstance().skin.getRegion("barBg"), Main.getInstance().skin.getRegion("barInner"), null, _BAR_TOTAL);
        bar.setTouchable(Touchable.disabled);
        bar.setBounds(Funcs.percentWidth(3), Funcs.percentHeight(90), Funcs.percentWidth(25), Funcs.percentHeight(5));
        putOnStage();
    }

    /**
     * This builds one fixture: a rectangle from the origin to (width, height). A negative height
     * puts it below the origin.
     */
    private static ArrayList<ArrayList<Vector2>> edge(float width, float height) {
        return new ArrayList<ArrayList<Vector2>>(Arrays.asList(new ArrayList<Vector2>(Arrays.asList(
                new Vector2(0, 0), new Vector2(width, 0), new Vector2(width, height), new Vector2(0, height)))));
    }

    /**
     * The score, the bar, the pause button, and the taps on the free screen that make the bird
     * jump.
     */
    private void putOnStage() {
        score.setPosition(Funcs.centerWidth(score), Funcs.percentHeight(80));
        Main.getInstance().stage.addActor(score);
        Main.getInstance().stage.addActor(bar);
        Dialog.getInstance().pauseButton();
        // saveMe runs this again after the stage is cleared, which also drops the old listener.
        // Without that clear, each tap would jump twice.
        Main.getInstance().stage.getRoot().addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Only taps on empty space count; buttons are other targets.
                if (event.getTarget() == Main.getInstance().stage.getRoot() && state == State.ACTIVE)
                    Bird.getInstance().jump();
                // Returning false lets the tap reach other listeners.
                return false;
            }
        });
    }

    @Override
    public void update(float deltaTime) {
        Bird.getInstance().update(deltaTime);
        // The bird updates even when paused or still, so its sprite stays on its body.
        if (state != State.ACTIVE || Bird.getInstance().body.getType() == BodyDef.BodyType.StaticBody) return;

        // Obstacles first, so those to let through are disabled before the step meets them.
        Obsticles.getInstance().update(deltaTime);
        world.step(deltaTime, 6, 2);
        offset += obsticlesVelocity * deltaTime;

        bar.substractAmount(_BAR_DRAIN * deltaTime);
        if (bar.getCurrAmount() <= 0)
            Bird.getInstance().die();
    }

    @Override
    public void draw(float deltaTime) {
        Main.getInstance().batch.draw(Main.getInstance().skin.getRegion("bgWall"), 0, 0, Main.getInstance().width, Main.getInstance().height);
        Obsticles.getInstance().draw(deltaTime);
        Bird.getInstance().draw(deltaTime);
    }

    public void togglePause() {
        // OVER is left as it is.
        if (state == State.ACTIVE)
            state = State.PAUSED;
        else if (state == State.PAUSED)
            state = State.ACTIVE;
    }

    /**
     * Continues an ended round: the pipes around the bird let it through, the bar is full again,
     * and the bird waits for the next tap.
     */
    public void saveMe() {
        saved = true;
        Obsticles obsticles = Obsticles.getInstance();
        // The backup replaces the current set only when there is none or the backup's y is
        // greater.
        if (obsticles.disabledObsticleIdsBackup != null && (obsticles.disabledObsticleIds == null || obsticles.disabledObsticleIds.y < obsticles.disabledObsticleIdsBackup.y))
            obsticles.disabledObsticleIds = obsticles.disabledObsticleIdsBackup;
        Bird.getInstance().reset();
        bar.resume();
        bar.instantRefill();
        // ACTIVE is set after the reset, so the bird stays static until a tap.
        state = State.ACTIVE;
        // The caller clears the stage first; this puts the score, bar, pause button and tap
        // listener back.
        putOnStage();
    }
}
