/*
 * Shows a shop with nine bird slots in a three-by-three grid, along with a title strip that opens
 * the billing dialog, a back button and the coin count. An owned bird can be picked as the one in
 * use. An unowned bird costs 100 coins. Each change edits PlayerSave's player fields, then clears
 * the stage and calls show again so every actor is rebuilt from the new values.
 */
package com.welnonia.help.screens;

import static com.welnonia.help.utils.Funcs.centerWidth;
import static com.welnonia.help.utils.Funcs.percentHeight;
import static com.welnonia.help.utils.Funcs.percentWidth;
import static com.welnonia.help.utils.Funcs.setHeight;
import static com.welnonia.help.utils.Funcs.setScreen;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.welnonia.help.Main;
import com.welnonia.help.managers.Dialog;
import com.welnonia.help.utils.player.PlayerSave;

public class ShopScreen implements Screen {

    /**
     * Creates the one instance on first use and keeps it in Main's modules under "ShopScreen".
     */
    public static ShopScreen getInstance() {
        if (Main.getInstance().modules.get("ShopScreen") == null) {
            Main.getInstance().modules.put("ShopScreen", new ShopScreen());
        }

        return (ShopScreen)Main.getInstance().modules.get("ShopScreen");
    }

    private ShopScreen() {
    }

    @Override
    public void show() {
        Image bg = new Image(Main.getInstance().skin.getDrawable("shopBg"));
        // The background is stretched to the exact screen size, whatever its own aspect ratio.
        bg.setBounds(0, 0, percentWidth(100), percentHeight(100));
        Main.getInstance().stage.addActor(bg);

        Image top = new Image(Main.getInstance().skin.getDrawable("shopTop"));
        setHeight(top, percentHeight(8));
        // The strip is 8% of the screen height tall, centred, with its top edge on the top of the
        // screen.
        top.setPosition(centerWidth(top), percentHeight(100) - top.getHeight());
        top.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                Dialog.getInstance().billing();
            }
        });
        Main.getInstance().stage.addActor(top);

        Image back = new Image(Main.getInstance().skin.getDrawable("back"));
        setHeight(back, percentHeight(10));
        // The back button is at the top-left, 1% of the width in from the left side and 90% of the
        // height up.
        back.setPosition(percentWidth(1), percentHeight(90));
        back.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // The stage is shared by every screen, so the shop's actors go before the menu's come.
                Main.getInstance().stage.clear();
                setScreen(MainScreen.getInstance());
            }
        });
        Main.getInstance().stage.addActor(back);

        TextButton coins = new TextButton("" + PlayerSave.getInstance().player.coins, Main.getInstance().styleReg);
        Image coinTop = new Image(Main.getInstance().skin.getDrawable("coin"));
        Table coinsTop = new Table();
        // Turning off touch for the coin counter lets taps on it reach the actors beneath, such as
        // the title strip at the same height.
        coinsTop.setTouchable(Touchable.disabled);
        coinsTop.add(coins);
        coinsTop.add(coinTop).width(percentWidth(3)).height(percentWidth(3));
        coinsTop.setWidth(percentWidth(30));
        // Centred, then moved 2% of the width to the left, near the top at 97% of the height.
        coinsTop.setPosition(centerWidth(coinsTop) - percentWidth(2), percentHeight(97));

        Main.getInstance().stage.addActor(coinsTop);

        Table table = new Table();
        table.row();
        // The grid table covers the whole screen, and the cells are laid out within it.
        table.setBounds(0, 0, percentWidth(100), percentHeight(100));

        // Slots are numbered 1 to 9. A new row starts before slots 4 and 7, giving three rows of
        // three, with 4% of the height above the second and third rows.
        for (int i = 1; i <= 9; i++) {
            if (i == 4 || i == 7) {
                table.row().padTop(percentHeight(4));
            }

            if (PlayerSave.getInstance().player.birds.get(i)) {
                Stack stack = new Stack();

                // The bird in use gets the "shopUsed" frame and no listener, so tapping it does
                // nothing.
                if (PlayerSave.getInstance().player.usedBird == i) {
                    Image image = new Image(Main.getInstance().skin.getDrawable("shopUsed"));
                    Image birdImg = new Image(Main.getInstance().skin.getDrawable("bird" + i + "-1"));
                    Table bird = new Table();
                    bird.add(birdImg).width(percentWidth(9)).height(percentWidth(9));
                    stack.add(image);
                    stack.add(bird);
                } else {
                    Image image = new Image(Main.getInstance().skin.getDrawable("shopUnlocked"));
                    Image birdImg = new Image(Main.getInstance().skin.getDrawable("bird" + i + "-1"));
                    Table bird = new Table();
                    bird.add(birdImg).width(percentWidth(9)).height(percentWidth(9));
                    stack.add(image);
                    stack.add(bird);
                    // The loop variable changes on each pass, so the anonymous listener cannot
                    // capture it. The slot number is stored on the actor instead, and the handler
                    // reads it back through getListenerActor.
                    stack.setUserObject(i);
                    stack.addListener(new InputListener() {
                        @Override
                        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                            return true;
                        }

                        @Override
                        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                            // Picks this bird, then rebuilds so the "used" frame moves to it.
                            PlayerSave.getInstance().player.usedBird = (int) event.getListenerActor().getUserObject();
                            Main.getInstance().stage.clear();
                            show();
                        }
                    });
                }
                // Every slot, whether owned or locked, uses a cell 25% by 14% of the width with a
                // 4%-of-width gap on its right.
                table.add(stack).width(percentWidth(25)).height(percentWidth(14)).padRight(percentWidth(4));
            } else {
                Image image = new Image(Main.getInstance().skin.getDrawable("shopLocked"));
                Table cost = new Table();
                // The price shown is fixed at 100, the same amount checked and taken in the
                // purchase handler.
                TextButton price = new TextButton("100", Main.getInstance().styleReg);
                Image coin = new Image(Main.getInstance().skin.getDrawable("coin"));
                cost.add(price).padRight(percentWidth(1));
                cost.add(coin).width(percentWidth(4)).height(percentWidth(4));
                Stack stack = new Stack();
                stack.add(image);
                stack.add(cost);
                stack.setUserObject(i);
                stack.addListener(new InputListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        return true;
                    }

                    @Override
                    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                        // A purchase goes ahead only with at least 100 coins. For example, 250
                        // coins becomes 150, and the bird is marked owned and picked. With fewer
                        // coins the tap does nothing.
                        if (PlayerSave.getInstance().player.coins >= 100) {
                            // The bird is marked owned and picked before the rebuild, so show
                            // draws it as the bird in use and the coin label shows the lower
                            // count.
                            PlayerSave.getInstance().player.birds.put((int) event.getListenerActor().getUserObject(), true);
                            PlayerSave.getInstance().player.usedBird = (int) event.getListenerActor().getUserObject();
                            PlayerSave.getInstance().player.coins -= 100;
                            Main.getInstance().stage.clear();
                            show();
                        }
                    }
                });
                table.add(stack).width(percentWidth(25)).height(percentWidth(14)).padRight(percentWidth(4));
            }
        }

        Main.getInstance().stage.addActor(table);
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
