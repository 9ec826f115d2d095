/*
 * Builds the main menu on the shared stage each time show runs: background, sticks, play and shop
 * buttons, the best score under the sun, a title, a row of four small buttons and a sound toggle.
 * Each navigation button clears the stage before switching screens, because all screens share that
 * stage. The sound toggle rebuilds the whole menu by clearing the stage and calling show again.
 * render draws nothing itself, so everything seen here is a stage actor.
 */
package com.welnonia.help.screens;

import static com.welnonia.help.utils.Funcs.centerHeight;
import static com.welnonia.help.utils.Funcs.centerWidth;
import static com.welnonia.help.utils.Funcs.percentHeight;
import static com.welnonia.help.utils.Funcs.percentWidth;
import static com.welnonia.help.utils.Funcs.setHeight;
import static com.welnonia.help.utils.Funcs.setScreen;
import static com.welnonia.help.utils.Funcs.setWidth;
import static com.welnonia.help.utils.Funcs.topHeight;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.welnonia.help.Main;
import com.welnonia.help.managers.Dialog;
import com.welnonia.help.utils.Loader;
import com.welnonia.help.utils.player.PlayerSave;
import com.welnonia.help.utils.scene2d.SmartInputListener;

public class MainScreen implements Screen {

    /**
     * Because the instance is cached, this flag lets banner(-1) run at most once for its lifetime,
     * and only after a best score above zero exists.
     */
    private boolean banner = false;

    public static MainScreen getInstance() {
        if (Main.getInstance().modules.get("MainScreen") == null) {
            Main.getInstance().modules.put("MainScreen", new MainScreen());
        }

        return (MainScreen)Main.getInstance().modules.get("MainScreen");
    }

    private MainScreen() {
    }

    @Override
    public void show() {
        // Menu music starts only when sound is on, and is set to loop each time the menu is shown.
        if (PlayerSave.getInstance().player.sound) {
            Loader.getInstance().getMusic("audio/menu.mp3").setLooping(true);
            Loader.getInstance().getMusic("audio/menu.mp3").play();
        }

        if (PlayerSave.getInstance().player.best > 0 && !banner) {
            Dialog.getInstance().banner(-1);
            banner = true;
        }

        Image bg = new Image(Main.getInstance().skin.getDrawable("mainBg"));
        setWidth(bg, percentWidth(100));
        bg.setPosition(0, centerHeight(bg));
        Main.getInstance().stage.addActor(bg);

        // The sticks, play button and shop button all move down by the same 7% of screen height,
        // so the buttons stay lined up with the sticks.
        float sticksYOffset = percentHeight(7);

        Image sticks = new Image(Main.getInstance().skin.getDrawable("sticks"));
        setHeight(sticks, percentHeight(57));
        // The sticks are centred and hang below the bottom edge by the offset.
        sticks.setPosition(centerWidth(sticks), 0 - sticksYOffset);
        Main.getInstance().stage.addActor(sticks);

        Image play = new Image(Main.getInstance().skin.getDrawable("buttonPlay"));
        setWidth(play, percentWidth(38));
        // The play button sits at 50% − 7% = 43% of the screen height.
        play.setPosition(centerWidth(play), percentHeight(50) - sticksYOffset);
        play.addListener(new SmartInputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // Clearing first means the next screen starts with an empty shared stage.
                Main.getInstance().stage.clear();
                setScreen(GameScreen.getInstance());
            }
        });
        Main.getInstance().stage.addActor(play);

        Image shop = new Image(Main.getInstance().skin.getDrawable("buttonShop"));
        setWidth(shop, percentWidth(32));
        shop.setPosition(centerWidth(shop), percentHeight(30) - sticksYOffset);
        shop.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                Main.getInstance().stage.clear();
                setScreen(ShopScreen.getInstance());
            }
        });
        Main.getInstance().stage.addActor(shop);

        Image sun = new Image(Main.getInstance().skin.getDrawable("sun"));
        setHeight(sun, percentHeight(63));
        sun.setPosition(-percentWidth(10), percentHeight(54));
        Main.getInstance().stage.addActor(sun);

        TextButton best = new TextButton("BEST", Main.getInstance().styleRegSmall);
        // "BEST" is centred on the sun's horizontal midpoint. The sun starts at −10% of the width,
        // so the midpoint is −10% of the width plus half the sun's width.
        best.setPosition(sun.getX() + sun.getWidth() / 2 - best.getWidth() / 2, percentHeight(85));
        best.getLabel().setColor(Color.valueOf("44b4d1"));
        Main.getInstance().stage.addActor(best);

        TextButton score = new TextButton("" + PlayerSave.getInstance().player.best, Main.getInstance().styleBold);
        // Lays the button out before its width is read for centring, so the score text is centred
        // under "BEST".
        score.validate();
        score.setPosition(sun.getX() + sun.getWidth() / 2 - score.getWidth() / 2, percentHeight(76));
        score.getLabel().setColor(Color.valueOf("44b4d1"));
        Main.getInstance().stage.addActor(score);

        Image helpTheBird = new Image(Main.getInstance().skin.getDrawable("title"));
        setWidth(helpTheBird, percentWidth(66));
        // After width scaling, the title is made taller by 2% of the screen height. It is placed
        // 4% of the width right of centre and 5% of the height below the position topHeight gives.
        helpTheBird.setHeight(helpTheBird.getHeight() + percentHeight(2));
        helpTheBird.setPosition(percentWidth(4) + centerWidth(helpTheBird), topHeight(helpTheBird) - percentHeight(5));
        Main.getInstance().stage.addActor(helpTheBird);

        Image exit = new Image(Main.getInstance().skin.getDrawable("buttonExit"));
        exit.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                Gdx.app.exit();
            }
        });

        Image info = new Image(Main.getInstance().skin.getDrawable("buttonInfo"));
        info.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                Main.getInstance().stage.clear();
                setScreen(CreditsScreen.getInstance());
            }
        });

        Image story = new Image(Main.getInstance().skin.getDrawable("buttonStory"));
        story.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                Main.getInstance().stage.clear();
                setScreen(ComicsScreen.getInstance());
            }
        });

        Image ach = new Image(Main.getInstance().skin.getDrawable("buttonAchievements"));
        ach.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // With no sign-in, a tap starts sign-in; with one, it opens achievements. Any
                // exception is swallowed, so the menu stays as it is.
                try {
                    if (!Main.activityCaller.getGoogleSign().isSignedIn()) {
                        Main.activityCaller.getGoogleSign().signIn();
                    } else {
                        Main.activityCaller.achievements().show();
                    }
                } catch (Exception exc) {

                }
            }
        });

        Table buttons = new Table();
        // Both coordinates use percentWidth, so the vertical offset is 5% of the screen width.
        buttons.setPosition(percentWidth(22), percentWidth(5));
        buttons.row();
        // Four square cells, each 8% of the width, with 3% gaps after the first three: 4×8 + 3×3 =
        // 41% of the width in all.
        buttons.add(exit).width(percentWidth(8)).height(percentWidth(8)).padRight(percentWidth(3));
        buttons.add(info).width(percentWidth(8)).height(percentWidth(8)).padRight(percentWidth(3));
        buttons.add(story).width(percentWidth(8)).height(percentWidth(8)).padRight(percentWidth(3));
        buttons.add(ach).width(percentWidth(8)).height(percentWidth(8));
        Main.getInstance().stage.addActor(buttons);

        // Flips the sound flag and rebuilds the menu so the icon matches. When sound turns on,
        // show has already started looping music before play runs here. show also calls the banner
        // and social dialogs again.
        final InputListener soundListener = new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                PlayerSave.getInstance().player.sound = !PlayerSave.getInstance().player.sound;
                Main.getInstance().stage.clear();
                show();

                if (!PlayerSave.getInstance().player.sound) {
                    Loader.getInstance().getMusic("audio/menu.mp3").stop();
                } else {
                    Loader.getInstance().getMusic("audio/menu.mp3").play();
                }
            }
        };

        Image sound;
        if (PlayerSave.getInstance().player.sound) {
            sound = new Image(Main.getInstance().skin.getDrawable("buttonSoundOn"));
        } else {
            sound = new Image(Main.getInstance().skin.getDrawable("buttonSoundOff"));
        }
        setWidth(sound, percentWidth(8));
        // The toggle sits near the top-right corner, at 90% of the width and 83% of the height.
        sound.setPosition(percentWidth(90), percentHeight(83));
        sound.addListener(soundListener);

        Main.getInstance().stage.addActor(sound);

        Dialog.getInstance().bannerGame(5);
        Dialog.getInstance().social();
    }

    @Override
    public void render(final float delta) {

    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void hide() {

    }

    @Override
    public void dispose() {

    }
}
