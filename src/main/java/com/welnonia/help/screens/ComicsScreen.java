/*
 * Shows a short story as a series of full-height pages, drawn one per frame from the skin regions
 * "comics1" to "comics5", with a button that turns the page. show resets to the first page and
 * puts the button on the shared stage. The button's handler changes the page counter that render
 * reads on every frame. After the fifth page the button moves on to the main menu.
 */
package com.welnonia.help.screens;

import static com.welnonia.help.utils.Funcs.getWidth;
import static com.welnonia.help.utils.Funcs.percentWidth;
import static com.welnonia.help.utils.Funcs.setScreen;
import static com.welnonia.help.utils.Funcs.setWidth;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.welnonia.help.Main;
import com.welnonia.help.utils.scene2d.SmartInputListener;

public class ComicsScreen implements Screen {

    /**
     * Page now being drawn. render builds the region name from it, and increaseComicsNumber keeps
     * it within 1..5.
     */
    int comicsNumber = 1;

    private ComicsScreen() {
    }

    /**
     * Creates the one instance on first use and keeps it in Main's modules under "ComicsScreen",
     * so later calls return the same object with the same page counter.
     */
    public static ComicsScreen getInstance() {
        if (Main.getInstance().modules.get("ComicsScreen") == null) {
            Main.getInstance().modules.put("ComicsScreen", new ComicsScreen());
        }

        return (ComicsScreen)Main.getInstance().modules.get("ComicsScreen");
    }

    @Override
    public void show() {
        // The instance is reused, so without this reset a second visit would open on the page
        // where the last visit stopped.
        comicsNumber = 1;

        Image nextImg = new Image(Main.getInstance().skin.getDrawable("buttonResume"));
        // The button is 9% of the screen width, centred vertically, with its right edge 3% of the
        // width in from the right side.
        setWidth(nextImg, percentWidth(9));
        nextImg.setY((Main.getInstance().height - nextImg.getHeight()) / 2);
        nextImg.setX(Main.getInstance().width - nextImg.getWidth() - percentWidth(3));
        nextImg.addListener(new SmartInputListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                increaseComicsNumber();
            }
        });
        Main.getInstance().stage.addActor(nextImg);
    }

    /**
     * On page 5 this switches to the main menu instead of counting up. For example, from page 4
     * one tap shows page 5 and the next tap leaves; the counter stays at 5 until show resets it.
     */
    protected void increaseComicsNumber() {
        if (comicsNumber >= 5) {
            setScreen(MainScreen.getInstance());
        } else {
            comicsNumber++;
        }
    }

    @Override
    public void render(final float delta) {
        // Every page fills the full screen height. getWidth gives the region's width at that
        // height, and integer division centres it: a 1280-wide screen with a 960-wide page gives x
        // = 160.
        int regionHeight = Main.getInstance().height;
        int regionWidth = getWidth(Main.getInstance().skin.getRegion("comics" + comicsNumber), regionHeight);

        int x = (Main.getInstance().width - regionWidth) / 2;

        Main.getInstance().batch.begin();

        Main.getInstance().batch.draw(Main.getInstance().skin.getRegion("comics" + comicsNumber), x, 0, regionWidth, regionHeight);

        Main.getInstance().batch.end();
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
