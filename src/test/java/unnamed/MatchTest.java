/*
 * Checks what starting a match through the menu sets up: a friendly clears the score and loads
 * level 4, a tournament takes its first character pair at level 1 to 3, and both lay out the same
 * six actors.
 */
package unnamed;

import game.MatchScreen;
import game.MenuScreen;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class MatchTest extends MidletTest
{
    @Test
    public void aFriendlyPicksFourCharactersAndLoadsLevelFourFromZero()
    {
        // the score of a match left by MENU
        game.scoreLeft = 7;
        game.scoreRight = 3;
        // Nonzero scores before the start show that startFriendly clears them rather than finding
        // them already at zero.
        startFriendly();
        assertEquals(0, game.scoreLeft + game.scoreRight);
        assertTrue(MatchScreen.charSelected);
        assertEquals(4, game.level);
        assertSlots();
    }

    @Test
    public void aTournamentPlaysItsFirstPairAtLevelOneToThree()
    {
        startTournament();
        assertTrue(game.level >= 1 && game.level <= 3);
        assertEquals(MenuScreen.pickPairs[0][0], MenuScreen.pick3);
        assertEquals(MenuScreen.pickPairs[0][1], MenuScreen.pick4);
        assertSlots();
    }

    /**
     * Slots 0 and 1 are Opponents partnered with each other, slot 2 is a plain Actor whose y
     * RallyTest takes as the net line, slots 3 and 4 are partnered Teammates and slot 5 is the
     * ball.
     */
    private static void assertSlots()
    {
        Actor[] players = game.players;
        assertEquals(6, players.length);
        assertPlayer(players[0], Opponent.class, 320, -75, players[1]);
        assertPlayer(players[1], Opponent.class, 250, -75, players[0]);
        assertEquals(Actor.class, players[2].getClass());
        assertEquals(-125, players[2].y);
        assertPlayer(players[3], Teammate.class, 320, -237, players[4]);
        assertPlayer(players[4], Teammate.class, 250, -175, players[3]);
        assertSame(players[5], game.ball);
        assertEquals(VolleyballRally.class, players[5].getClass());
        assertTrue(((Teammate) players[3]).serving);
        assertEquals(3, players[3].activeIndex);
    }

    private static void assertPlayer(Actor player, Class kind, int x, int y, Actor partner)
    {
        assertEquals(kind, player.getClass());
        assertEquals(x, player.x);
        assertEquals(y, player.y);
        // The cast to Teammate also covers the Opponents, so this check passes only while Opponent
        // is a Teammate subclass.
        assertSame(partner, ((Teammate) player).partner);
    }
}
