/*
 * Checks that the fifth main-menu item slides the menu down, destroys the MIDlet and leaves the
 * game in phase 10.
 */
package unnamed;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class QuitTest extends MidletTest
{
    @Test
    public void quitSlidesTheMenuOutAndDestroysTheMidlet()
    {
        mainMenu();
        for (int i = 0; i < 4; i++) press(RIGHT);
        press(FIRE);
        waitFor("the menu slides out", () -> menu().offsetY > 0);
        waitFor("the MIDlet is destroyed", () -> game.midlet == null);
        assertEquals(10, game.phase);
    }
}
