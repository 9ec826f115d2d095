/*
 * A lazily created singleton kept in Main's module map that does all its work in show. It adds two
 * logos and a back image to the shared stage. The other Screen methods are empty because
 * Main.render acts and draws that stage every frame.
 */
package com.welnonia.help.screens;

import static com.welnonia.help.utils.Funcs.centerWidth;
import static com.welnonia.help.utils.Funcs.percentHeight;
import static com.welnonia.help.utils.Funcs.percentWidth;
import static com.welnonia.help.utils.Funcs.setHeight;
import static com.welnonia.help.utils.Funcs.setScreen;
import static com.welnonia.help.utils.Funcs.setWidth;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.welnonia.help.Main;

/**
 * Credits: the two studio logos, and back to the menu.
 */
public class CreditsScreen implements Screen {

    /**
     * The instance lives as long as its map entry. If the entry is later set to null, the next
     * call builds a fresh one.
     */
    public static CreditsScreen getInstance() {
        if (Main.getInstance().modules.get("CreditsScreen") == null) {
            Main.getInstance().modules.put("CreditsScreen", new CreditsScreen());
        }
        return (CreditsScreen) Main.getInstance().modules.get("CreditsScreen");
    }

    private CreditsScreen() {
    }

    @Override
    public void show() {
        Image draiph = new Image(Main.getInstance().skin.getDrawable("draiph"));
        setWidth(draiph, percentWidth(40));
        // draiph sits centred at 55% of the height and hammer centred at 10%. The back image goes
        // in the top-left corner at 90%.
        draiph.setPosition(centerWidth(draiph), percentHeight(55));
        Main.getInstance().stage.addActor(draiph);

        Image hammer = new Image(Main.getInstance().skin.getDrawable("hammer"));
        setWidth(hammer, percentWidth(40));
        hammer.setPosition(centerWidth(hammer), percentHeight(10));
        Main.getInstance().stage.addActor(hammer);

        Image back = new Image(Main.getInstance().skin.getDrawable("back"));
        setHeight(back, percentHeight(10));
        back.setPosition(percentWidth(1), percentHeight(90));
        back.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Returning true claims the touch, which scene2d needs before it will deliver
                // touchUp to this listener.
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // show adds new actors on each visit without removing old ones. Clearing here
                // keeps the logos from staying under the menu or piling up across visits.
                Main.getInstance().stage.clear();
                setScreen(MainScreen.getInstance());
            }
        });
        Main.getInstance().stage.addActor(back);
    }

    @Override
    public void render(float delta) {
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
