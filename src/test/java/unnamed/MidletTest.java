/*
 * Gives every test class one emulated MIDlet and helpers that act as a user: startMidlet boots it
 * once, press delivers a key and waits until it is handled, and waitFor polls game state that
 * changes between presses. mainMenu rebuilds a fresh menu, and startFriendly and startTournament
 * walk its screens from there to a match in play, phase 4.
 */
package unnamed;

import game.MatchScreen;
import game.MenuScreen;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import org.junit.BeforeClass;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * Starts the MIDlet in MicroEmulator's headless emulator, in this JVM, and presses its keys as a
 * user does. Surefire gives each test class a JVM of its own.
 */
public abstract class MidletTest
{
    /**
     * Key codes as the canvas receives them from key events; SELECT is the character code of the
     * digit 0.
     */
    static final int FIRE = -5;
    static final int UP = -1;
    static final int DOWN = -2;
    static final int LEFT = -3;
    static final int RIGHT = -4;
    static final int SOFT1 = -6;
    static final int SOFT2 = -7;
    static final int SELECT = '0';

    /**
     * Shared by all tests of a class, so each test starts from the state the previous one left,
     * which is why the helpers rebuild the menu.
     */
    static MIDlet midlet;
    static MatchScreen game;

    @BeforeClass
    public static void startMidlet()
    {
        // The system class loader makes the MIDlet use the test's own classes, so the cast to
        // MatchScreen and the static fields the tests read belong to the running game.
        Headless.main(new String[]{"--appclassloader", "system", "--resizableDevice", "320", "320", "game.VolleyballMIDlet"});
        waitFor("the MIDlet shows its canvas", () -> MIDletBridge.getCurrentMIDlet() != null
                && Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent() instanceof MatchScreen);
        midlet = MIDletBridge.getCurrentMIDlet();
        game = (MatchScreen) Display.getDisplay(midlet).getCurrent();
    }

    static void waitFor(String what, BooleanSupplier condition)
    {
        // Polls every 20 ms and fails the test after 20 seconds.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean())
        {
            assertTrue("timed out waiting until " + what, System.currentTimeMillis() < end);
            GameContext.delay(20);
        }
    }

    static DisplayAccess display()
    {
        return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
    }

    /**
     * Presses and releases a key, and waits until the canvas has handled both.
     */
    static void press(int keyCode)
    {
        display().keyPressed(keyCode);
        display().keyReleased(keyCode);
        CountDownLatch handled = new CountDownLatch(1);
        // callSerially runs the countdown only after the key events queued before it, so the wait
        // ends once the canvas has handled both.
        Display.getDisplay(midlet).callSerially(handled::countDown);
        try
        {
            handled.await();
        }
        catch (InterruptedException e)
        {
            throw new AssertionError(e);
        }
    }

    /**
     * A private field of the game, such as Scene's menu.
     */
    static Field field(Class owner, String name)
    {
        try
        {
            // getDeclaredField finds only fields declared by owner itself, so menu must be looked
            // up on Scene and not on MatchScreen.
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            return field;
        }
        catch (NoSuchFieldException e)
        {
            throw new AssertionError(e);
        }
    }

    static Menu menu()
    {
        try
        {
            return (Menu) field(Scene.class, "menu").get(game);
        }
        catch (IllegalAccessException e)
        {
            throw new AssertionError(e);
        }
    }

    /**
     * Waits until the menu shows state and has slid in.
     */
    static void menuAt(int state)
    {
        // menu() is null until the game makes a new menu after mainMenu clears it, hence the check
        // before menuState.
        waitFor("menu state " + state, () -> game.phase == 1 && menu() != null && menu().menuState == state && menu().offsetX == 0);
    }

    /**
     * The main menu of a menu made anew, as after a match.
     */
    static void mainMenu()
    {
        try
        {
            // Clearing the menu and setting phase 1 makes the game start over at the splash state,
            // which FIRE then leaves.
            field(Scene.class, "menu").set(game, null);
        }
        catch (IllegalAccessException e)
        {
            throw new AssertionError(e);
        }
        game.phase = 1;
        menuAt(1);
        press(FIRE);
        menuAt(2);
    }

    static void startFriendly()
    {
        mainMenu();
        // From the first main-menu item each FIRE advances through states 6 to 9, and one more
        // FIRE starts play.
        for (int state = 6; state <= 9; state++)
        {
            press(FIRE);
            menuAt(state);
        }
        press(FIRE);
        waitFor("play", () -> game.phase == 4);
    }

    static void startTournament()
    {
        mainMenu();
        press(RIGHT);
        press(FIRE);
        menuAt(4);
        // the pairs of the characters left are built from two different picks
        assertNotEquals(MenuScreen.pick1, MenuScreen.pick2);
        press(FIRE);
        menuAt(5);
        press(FIRE);
        waitFor("play", () -> game.phase == 4);
    }
}
