/*
 * Keeps live obstacles in an insertion-ordered map keyed by id, spawns a DOWN and an upward
 * obstacle together once the game offset has moved far enough, removes those that scroll off and
 * scores passes. It also turns Box2D contacts into bird effects. One instance lives in Main's
 * module map, created on first getInstance and cleared by destroyInstance. Contact handling sets
 * an id range that later updates disable, so obstacles right after a blue hit become passable.
 */
package com.welnonia.help.game;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.welnonia.help.IModular;
import com.welnonia.help.Main;
import com.welnonia.help.utils.Loader;
import com.welnonia.help.utils.Timer;
import com.welnonia.help.utils.player.PlayerSave;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Random;

public class Obsticles implements IModular {
    private static final float _spaceY = 5.5f;
    private static final int _DISABLED_OBSTICLES_COUNT = 2;

    /**
     * Next id to hand out; each spawn uses two, DOWN then upward, so the first pair gets 1 and 2.
     */
    public int currObsticleId = 1;
    /**
     * update sets entries to null instead of removing them while it iterates; the nulls are purged
     * at the start of the next update.
     */
    public LinkedHashMap<Integer, Obsticle> obsticles = new LinkedHashMap<>();
    private float obsticlesSpacing = 13;
    private Obsticle.Type lastUpObsticle;
    private boolean firstTime;
    private float lastGeneratedX = 35;
    private boolean lastObsticleAwarded;
    /**
     * Inclusive id range, x to y, that update disables every frame.
     */
    Vector2 disabledObsticleIds, disabledObsticleIdsBackup;

    private Obsticles() {

    }

    protected static Obsticles getInstance() {
        if (Main.getInstance().modules.get("Obsticles") == null) {
            Main.getInstance().modules.put("Obsticles", new Obsticles());
        }
        return (Obsticles) Main.getInstance().modules.get("Obsticles");
    }

    /**
     * Stores null rather than removing the key, so the next getInstance builds a fresh instance
     * with ids back at 1.
     */
    protected static void destroyInstance() {
        if (Main.getInstance().modules.get("Obsticles") != null) {
            Main.getInstance().modules.put("Obsticles", null);
        }
    }

    private void spawnObsticle() {
        // After a spawn lastGeneratedX = offset + metersWidth, so the next pair comes once offset
        // has grown by obsticlesSpacing (13); the first needs offset + metersWidth to reach 48.
        if (lastGeneratedX > Game.getInstance().offset + Main.getInstance().metersWidth - obsticlesSpacing) return;

        int choice = new Random().nextInt(3);
        // The DOWN base lands from -8 to 0 meters, lowering the whole pair by the same amount.
        int y = new Random().nextInt(9);
        y = -y;
        new Obsticle(new Vector2(Main.getInstance().metersWidth, y), Obsticle.Type.DOWN, Game.getInstance().world);

        // The gap between DOWN's top (y + 10) and the upper part's bottom is metersHeight - 5.5 -
        // 10, whatever y is.
        y += Main.getInstance().metersHeight - _spaceY;
        // After red (or at the start), blue comes with chance 1/3 and black with 2/3; after any
        // other upward type red always follows.
        if (lastUpObsticle == null || lastUpObsticle == Obsticle.Type.UP_RED) {
            switch (choice) {
                case 0:
                    new Obsticle(new Vector2(Main.getInstance().metersWidth, y), Obsticle.Type.UP_BLUE, Game.getInstance().world);
                    lastUpObsticle = Obsticle.Type.UP_BLUE;
                    break;
                case 1:
                case 2:
                    new Obsticle(new Vector2(Main.getInstance().metersWidth, y), Obsticle.Type.UP_BLACK, Game.getInstance().world);
                    lastUpObsticle = Obsticle.Type.UP_BLACK;
                    break;
            }
        } else {
            new Obsticle(new Vector2(Main.getInstance().metersWidth, y), Obsticle.Type.UP_RED, Game.getInstance().world);
            lastUpObsticle = Obsticle.Type.UP_RED;
        }
        lastGeneratedX = Game.getInstance().offset + Main.getInstance().metersWidth;
        lastObsticleAwarded = false;
    }

    @Override
    public void draw(float deltaTime) {
        for (Obsticle obs : obsticles.values()) {
            if (obs != null) {
                obs.draw(deltaTime);
            }
        }
    }

    @Override
    public void update(float deltaTime) {
        // A static bird body stops all spawning, scrolling checks and scoring.
        if (Bird.getInstance().body.getType() == BodyDef.BodyType.StaticBody) return;

        spawnObsticle();
        // Removes every entry whose value is null; the check is true if any value is null.
        if (obsticles.values().containsAll(Collections.singleton(null)))
            obsticles.values().removeAll(Collections.singleton(null));

        for (Integer key : obsticles.keySet()) {
            Obsticle item = obsticles.get(key);
            // Obstacles are 4 meters wide, so x + 5 < 0 means fully past the left edge.
            if (item.body.getPosition().x + 5 < 0) {
                item.destroy();
                // Replacing a value under an existing key is not a structural change, so the key
                // iteration goes on safely.
                obsticles.put(key, null);
                continue;
            }

            if (disabledObsticleIds != null && item.id >= disabledObsticleIds.x && item.id <= disabledObsticleIds.y)
                item.disable();

            item.update(deltaTime);

            // Only upward obstacles score, so each pair adds one point when the bird's start x
            // passes it.
            if (Bird.getInstance().initialX > item.body.getPosition().x && !item.getIsAwarded()) {
                if (item.type != Obsticle.Type.DOWN) {
                    item.setIsAwarded(true);
                    Game.getInstance().score.addScore(1);
                }
            }
        }
    }

    public void pauseObsticles() {
        for (Obsticle obs : obsticles.values()) {
            if (obs != null)
                obs.pauseSpeed();
        }
    }

    public void resumeObsticles() {
        for (Obsticle obs : obsticles.values()) {
            if (obs != null)
                obs.resumeSpeed();
        }
    }

    public void disableNextObsticles(int interactedObsticleId) {
    }


    public void beginContact(Contact contact) {
        // Contacts where either body carries tag 3 are ignored.
        if ((int) ((Vector2) contact.getFixtureA().getBody().getUserData()).y == 3 || (int) ((Vector2) contact.getFixtureB().getBody().getUserData()).y == 3)
            return;
        Obsticle endObsticle = null;
        int firstGameObjectId = (int) ((Vector2) contact.getFixtureA().getBody().getUserData()).x, secondGameObjectId = (int) ((Vector2) contact.getFixtureB().getBody().getUserData()).x;
        // When both bodies carry ids, the obstacle is looked up by each id; the last one found
        // supplies the tag and the id range.
        if (firstGameObjectId != -1 && secondGameObjectId != -1) {
            Obsticle obj = obsticles.get(firstGameObjectId);
            if (obj != null) {
                endObsticle = obj;
                if (obj.isDisabled) return;
            }
            Obsticle obj2 = obsticles.get(secondGameObjectId);
            if (obj2 != null) {
                endObsticle = obj2;
                if (obj2.isDisabled) return;
            }

            if (!endObsticle.isDisabled && PlayerSave.getInstance().player.sound && Game.getInstance().state == Game.State.ACTIVE) {
                Loader.getInstance().getSound("audio/hitWall.mp3").play();
            }
            endObsticle.inject();

            // The tag comes from fixture A, or from fixture B if A's is 0.
            short mustInject = (short) ((Vector2) contact.getFixtureA().getBody().getUserData()).y;
            if (mustInject == 0)
                mustInject = (short) ((Vector2) contact.getFixtureB().getBody().getUserData()).y;

            // For id 7 the backup range is 6 to 10.
            disabledObsticleIdsBackup = new Vector2(endObsticle.id - 1, endObsticle.id - 1 + 4);

            if (mustInject == 0) {
                Bird.getInstance().die();
            } else if (mustInject == 1) {
                Bird.getInstance().injectRed();
            } else if (mustInject == 2) {
                Bird.getInstance().injectBlue();
                Game.getInstance().bar.pause();
                // The bar resumes after obsticlesSpacing * 2 / 11, which is 26/11 (about 2.36)
                // with spacing 13.
                Timer.setTimeout(obsticlesSpacing * 2f / 11, new Timer() {
                    @Override
                    public void callback() {
                        Game.getInstance().bar.resume();
                    }
                });
                if (endObsticle != null) {
                    // For id 7 this disables ids 6 to 9.
                    disabledObsticleIds = new Vector2(endObsticle.id - 1, endObsticle.id - 1 + 4 - 1);
                }
            }

        } else {
            Bird.getInstance().die();
            // Score 3 disables ids 6 to 8.
            disabledObsticleIds = new Vector2(Integer.parseInt(Game.getInstance().score.getText().toString()) * 2, Integer.parseInt(Game.getInstance().score.getText().toString()) * 2 + 2);
        }
    }
}
