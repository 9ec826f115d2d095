/*
 * Tests the menu on one game started once for the class. Gdx.net is replaced by a proxy that
 * records the first argument of every call in opened, so links the menu opens are logged, not
 * followed. show rebuilds the menu, and banner and prompt repeat it until a randomly offered item
 * turns up. offers sets the player flags that allow or stop those items. Name order runs the test
 * that exits the game last, as it ends the game thread.
 */
package com.welnonia.help.screens;

import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.welnonia.help.*;
import com.welnonia.help.utils.*;
import com.welnonia.help.utils.player.*;

import java.lang.reflect.Proxy;
import java.util.*;

import org.junit.*;
import org.junit.runners.MethodSorters;

/** Jobs 2, 3, 5 and 7; the exit test sorts last, as it ends the game. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest extends DesktopGame {
    /**
     * Tests compare its size before and after to count the links opened.
     */
    static final List<Object> opened = new ArrayList<>();
    /**
     * The one player object, fetched once; its fields are set through onGame and read directly.
     */
    static Player p;

    @BeforeClass
    public static void up() throws Exception {
        start(null);
        p = onGame(() -> PlayerSave.getInstance().player);
        // Every Net call lands here and its first argument is logged.
        Gdx.net = (Net) Proxy.newProxyInstance(Net.class.getClassLoader(), new Class[]{Net.class}, (o, m, a) -> opened.add(a[0]));
    }

    static void offers(boolean rated, boolean liked, boolean adFree) throws Exception {
        // Set on the game thread so the next show reads the new flags.
        onGame(() -> { p.rated = rated; p.liked = liked; p.adFree = adFree; });
    }

    /** The menu shown afresh, as on every return to it. */
    static void show() throws Exception {
        // Clearing the stage first keeps actors of the previous menu from being found by texture,
        // image or button.
        onGame(() -> { Main.getInstance().stage.clear(); Funcs.setScreen(MainScreen.getInstance()); });
    }

    static Object screen() throws Exception {
        return onGame(() -> Main.getInstance().getScreen());
    }

    static Image texture(String path) throws Exception {
        // Gives the first Image on the stage drawn from the Loader's texture for path, or null if
        // there is none.
        return onGame(() -> {
            for (Actor a : Main.getInstance().stage.getActors())
                if (a instanceof Image && ((Image) a).getDrawable() instanceof TextureRegionDrawable d
                        && d.getRegion().getTexture() == Loader.getInstance().getTexture(path)) return (Image) a;
            return null;
        });
    }

    static Image banner() throws Exception {
        // Up to 200 rebuilds until the banner turns up. The wait that follows lets any action on
        // it finish before a tap.
        for (int i = 0; i < 200 && texture("images/christmasFools.png") == null; i++) show();
        Image banner = texture("images/christmasFools.png");
        assertNotNull(banner);
        waitFor(() -> !banner.hasActions());
        return banner;
    }

    static void prompt() throws Exception {
        // Up to 300 rebuilds until a prompt, found by its "Not now" button, turns up.
        for (int i = 0; i < 300 && button("Not now") == null; i++) show();
        assertNotNull(button("Not now"));
    }

    static void answer(String choice) throws Exception {
        tap(button(choice));
        // The button, the dialog background and the pixel overlay must all be gone before the
        // menu's play button is checked.
        waitFor(() -> button(choice) == null && image("dialogBg") == null && image("pixel") == null);
        assertNotNull(image("buttonPlay"));
    }

    @Test
    public void bannerComesAtItsOddsOpensItsLinkAndCloses() throws Exception {
        // With adFree set, 40 rebuilds never show the banner.
        offers(true, true, true);
        for (int i = 0; i < 40; i++) {
            show();
            assertNull(texture("images/christmasFools.png"));
        }
        offers(true, true, false);
        int links = opened.size();
        tap(banner());
        // A tap on the banner opens exactly one link and removes the banner and its close button.
        assertTrue(opened.get(links).toString().contains("christmas.fools"));
        assertNull(texture("images/christmasFools.png"));
        assertNull(texture("images/close.png"));
        banner();
        tap(texture("images/close.png"));
        assertNull(texture("images/christmasFools.png"));
        assertNull(texture("images/close.png"));
        // Closing with the close button opens no link, so only the tapped banner's link was added.
        assertEquals(links + 1, opened.size());
    }

    @Test
    public void creditsShowBothLogosAndGoBack() throws Exception {
        offers(true, true, true);
        showMenu();
        tap(image("buttonInfo"));
        assertSame(CreditsScreen.getInstance(), screen());
        for (String logo : new String[]{"draiph", "hammer"}) {
            Image i = image(logo);
            // Each logo must lie fully within the screen's width and height.
            assertTrue(logo, i.getX() >= 0 && i.getY() >= 0 && i.getRight() <= Main.getInstance().width && i.getTop() <= Main.getInstance().height);
        }
        tap(image("back"));
        assertSame(MainScreen.getInstance(), screen());
        assertNull(image("draiph"));
    }

    @Test
    public void ratePromptComesAtItsOddsAndAnAnswerStopsIt() throws Exception {
        // The prompt is expected only outside DEVELOPMENT mode.
        assertNotEquals(Main.Modes.DEVELOPMENT, Main.getInstance().mode);
        offers(false, false, true);
        int links = opened.size();
        prompt();
        answer("Not now");
        assertFalse(p.rated || p.liked);
        prompt();
        // Which prompt came decides the rest. On the rate prompt, OK opens a link containing
        // "welnonia.help" and sets rated. On the like prompt, OK opens a facebook link and sets
        // liked. The next prompt is the other one.
        boolean rate = button("Do you like our game?") != null;
        answer("OK");
        assertTrue(opened.get(links).toString().contains(rate ? "welnonia.help" : "facebook"));
        assertEquals(rate, p.rated);
        assertEquals(!rate, p.liked);
        prompt();
        assertEquals(rate, button("Give us a like :)") != null);
        // Never sets both flags, so 60 more rebuilds show no prompt and only the single link from
        // OK was opened.
        answer("Never");
        assertTrue(p.rated && p.liked);
        for (int i = 0; i < 60; i++) {
            show();
            assertNull(button("Not now"));
        }
        assertEquals(links + 1, opened.size());
    }

    @Test
    public void storyHasFivePagesThenTheMenuWhoseButtonReopensIt() throws Exception {
        offers(true, true, true);
        showMenu();
        tap(image("buttonStory"));
        ComicsScreen story = ComicsScreen.getInstance();
        // Pages 1 to 5, each left with the resume button; after the fifth the menu is back, and
        // the story reopens on page 1.
        for (int page = 1; page <= 5; page++) {
            assertSame(story, screen());
            assertEquals(page, story.comicsNumber);
            tap(image("buttonResume"));
        }
        assertSame(MainScreen.getInstance(), screen());
        tap(image("buttonStory"));
        assertSame(story, screen());
        assertEquals(1, story.comicsNumber);
    }

    @Test
    public void theMenuShowsTheBestFlipsSoundPlaysAndExits() throws Exception {
        offers(true, true, true);
        // The best score appears as a button labelled "7".
        onGame(() -> { p.best = 7; });
        show();
        assertNotNull(button("7"));
        // Sound off first, then on: each tap flips p.sound, swaps the sound button's image and
        // stops or starts the menu music.
        for (boolean on : new boolean[]{false, true}) {
            tap(image(on ? "buttonSoundOff" : "buttonSoundOn"));
            assertEquals(on, p.sound);
            assertNotNull(image(on ? "buttonSoundOn" : "buttonSoundOff"));
            assertNull(image(on ? "buttonSoundOff" : "buttonSoundOn"));
            assertEquals(on, onGame(() -> Loader.getInstance().getMusic("audio/menu.mp3").isPlaying()));
        }
        tap(image("buttonPlay"));
        assertSame(GameScreen.getInstance(), screen());
        // The game thread is kept so the exit can be checked by joining it, waiting at most 10 s.
        Thread game = onGame(Thread::currentThread);
        show();
        tap(image("buttonExit"));
        game.join(10000);
        assertFalse(game.isAlive());
    }
}
