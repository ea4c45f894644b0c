/*
 * Drives the menus key by key: the splash leads to the main menu, the cursor stays within its
 * items, options toggle flags and relabel themselves, and the fourth item hands a URL to the
 * phone, while the lifecycle calls pause and resume the game.
 */
package unnamed;

import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.ui.Message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MenuTest extends MidletTest
{
    @Test
    public void startsFullScreenOnTheSplashAndFireOpensTheMainMenu()
    {
        assertTrue(display().isFullScreenMode());
        // Matches the 320 by 320 device the emulator is started with.
        assertEquals(320, game.screenHeight);
        menuAt(1);
        press(FIRE);
        menuAt(2);
        assertEquals(1, menu().cursor);
    }

    @Test
    public void leftAndRightMoveTheCursorWithinTheMainMenu()
    {
        mainMenu();
        // LEFT at item 1 and six RIGHTs from there show the cursor stops at items 1 and 5 instead
        // of wrapping.
        press(LEFT);
        assertEquals(1, menu().cursor);
        for (int i = 0; i < 6; i++) press(RIGHT);
        assertEquals(5, menu().cursor);
        press(LEFT);
        assertEquals(4, menu().cursor);
    }

    @Test
    public void optionsToggleTheFlagsAndLabelsAndBackReturns()
    {
        mainMenu();
        press(RIGHT);
        press(RIGHT);
        press(FIRE);
        menuAt(3);
        boolean sound = game.soundOn;
        boolean music = game.musicOn;
        press(FIRE);
        press(RIGHT);
        press(FIRE);
        press(RIGHT);
        // Forced off just before its toggle, so the vibration result is known whatever the flag
        // started as.
        game.vibrationOn = false;
        press(FIRE);
        assertEquals(!sound, game.soundOn);
        assertEquals(!music, game.musicOn);
        assertTrue(game.vibrationOn);
        assertEquals(game.soundOn ? "SOUNDS ON" : "SOUNDS OFF", menu().menuItems[2][0]);
        assertEquals(game.musicOn ? "MUSIC ON" : "MUSIC OFF", menu().menuItems[2][1]);
        assertEquals("VIBRA ON", menu().menuItems[2][2]);
        press(RIGHT);
        press(FIRE);
        menuAt(2);
    }

    @Test
    public void moreGamesHandsTheUrlToThePhone()
    {
        StringBuffer shown = new StringBuffer();
        // The URL reaches the test as the text of an emulator message, so it is collected here and
        // polled with waitFor.
        Message.addListener((level, title, text, throwable) -> shown.append(text));
        mainMenu();
        for (int i = 0; i < 3; i++) press(RIGHT);
        press(FIRE);
        waitFor("the URL is shown", () -> shown.indexOf("http://moregames.example/?partner=R10") >= 0);
        // The request leaves the main menu showing.
        assertEquals(2, menu().menuState);
    }

    @Test
    public void pauseAppPausesAndStartAppResumes() throws Exception
    {
        mainMenu();
        MIDletAccess access = MIDletBridge.getMIDletAccess(midlet);
        access.pauseApp();
        assertEquals(6, game.phase);
        access.startApp();
        assertEquals(1, game.phase);
    }
}
