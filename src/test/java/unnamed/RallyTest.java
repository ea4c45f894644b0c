/*
 * Plays rallies against the running game, steering it through its public fields: a fixed random
 * source pins the ball's targets, Opponents are parked or placed by hand, and contacts are made
 * directly through handleContact while paused. Scores, phases and pass counters are then polled
 * with waitFor.
 */
package unnamed;

import game.MatchScreen;
import game.MenuScreen;

import java.util.Random;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class RallyTest extends MidletTest
{
    /**
     * Puts every random target inside its range: a serve at (2625, -550), an Opponents' hit at
     * (2625, -2050) in tenth units on a 320 court.
     */
    private static void steadyTargets()
    {
        // Only nextInt() is overridden, so calls such as nextInt(int) still draw random values.
        game.random = new Random()
        {
            public int nextInt()
            {
                return 200;
            }
        };
    }

    @Test
    public void aServeThatLandsInTheOpponentsHalfScoresForTheTeammates()
    {
        startFriendly();
        steadyTargets();
        for (int i = 0; i < 2; i++)
        {
            // out of reach of the ball
            Opponent opponent = (Opponent) game.players[i];
            // Speed 0 keeps them where they are put.
            opponent.speed = 0;
            opponent.x = 0;
            opponent.y = 0;
        }
        press(FIRE);
        waitFor("a point", () -> game.scoreLeft + game.scoreRight > 0);
        assertEquals(1, game.scoreLeft);
        assertEquals(0, game.scoreRight);
    }

    @Test
    public void theOpponentsReachTheBallAndReturnItOverTheNet()
    {
        startFriendly();
        steadyTargets();
        VolleyballRally ball = (VolleyballRally) game.players[5];
        press(FIRE);
        waitFor("an Opponent goes for the ball", () -> ((Opponent) game.players[0]).state.equals("go") || ((Opponent) game.players[1]).state.equals("go"));
        waitFor("the Opponents pass", () -> ball.computerPassCount > 0);
        waitFor("a point", () -> game.scoreLeft + game.scoreRight > 0);
        // The Teammates do not answer the return, so the point goes to the Opponents' side.
        assertEquals(1, game.scoreRight);
    }

    @Test
    public void anOpponentSpikesABallAtSeventyToNinetyPercentOfItsHeightBeforeTwoPasses()
    {
        startFriendly();
        VolleyballRally ball = (VolleyballRally) game.players[5];
        waitFor("the ball is placed", () -> ball.sprites[0].screenX != 0);
        // SOFT1 pauses the match, so no frame moves the actors while the contacts below are made
        // by hand.
        press(SOFT1);
        // the frame that was running when PAUSE came ends
        GameContext.delay(200);
        Opponent opponent = (Opponent) game.players[0];
        // Ball coordinates are in tenth units, so dividing by 10 puts the Opponent on the ball.
        opponent.x = ball.x / 10;
        opponent.y = ball.y / 10;
        opponent.place();
        // Puts the ball at 80 percent of the sprite's height scaled by 30; a 40 pixel sprite gives
        // 30 * 40 * 80 / 100 = 960, with the division last so nothing is truncated early.
        ball.z = 30 * opponent.sprites[1].getHeight() * 80 / 100;
        // The first contact starts action 4; setting actionFrame 4 makes the second contact strike
        // the ball, which stays in play with no pass counted while the partner heads back.
        ball.handleContact(game, opponent, 6);
        assertEquals(4, opponent.currentAction);
        opponent.actionFrame = 4;
        ball.handleContact(game, opponent, 6);
        assertTrue(ball.ballInPlay);
        assertEquals(0, ball.computerPassCount);
        assertEquals("backToOriginalPosition", ((Opponent) game.players[1]).state);
    }

    @Test
    public void theActiveTeammateMovesWithTheArrowsAndNeverPastTheNet()
    {
        startFriendly();
        Actor active = game.players[3];
        int x = active.x;
        int y = active.y;
        display().keyPressed(RIGHT);
        waitFor("it moves right", () -> active.x > x);
        display().keyReleased(RIGHT);
        GameContext.delay(200);
        // RIGHT moves the Teammate diagonally, changing x and y by the same amount.
        assertEquals(active.x - x, active.y - y);
        int netY = game.players[2].y;
        display().keyPressed(UP);
        waitFor("it reaches the net", () -> active.y == netY);
        // Holding UP half a second longer shows the Teammate stops at the net, while its partner
        // keeps its place.
        GameContext.delay(500);
        display().keyReleased(UP);
        assertEquals(netY, active.y);
        assertEquals(-175, game.players[4].y);
    }

    @Test
    public void selectPassesAReachableBallToThePartnerWhoTakesOver()
    {
        startFriendly();
        VolleyballRally ball = (VolleyballRally) game.players[5];
        Teammate left = (Teammate) game.players[3];
        left.x = ball.x / 10;
        left.y = ball.y / 10;
        press(SELECT);
        waitFor("a pass", () -> ball.passCount == 1);
        // After the pass the partner in slot 4 becomes active, and the visible sprite 2 moves to
        // it.
        assertEquals(4, left.activeIndex);
        assertTrue(game.players[4].sprites[2].visible);
        assertFalse(left.sprites[2].visible);
    }

    @Test
    public void winningATournamentRoundLoadsTheNextPairAndLosingReturnsToTheMenu()
    {
        startTournament();
        // Reaching 15 ends the round: phase 7 passes and the next pair starts with scores cleared;
        // 15 against sends the game to phase 9 and then the splash menu.
        game.scoreLeft = 15;
        waitFor("the next round", () -> game.phase == 7);
        waitFor("the next round", () -> game.phase == 4);
        assertEquals(MenuScreen.pickPairs[1][1], MenuScreen.pick4);
        assertEquals(0, game.scoreLeft);
        game.scoreRight = 15;
        waitFor("the round is lost", () -> game.phase == 9);
        menuAt(1);
    }

    @Test
    public void pauseStopsTheGameUntilPressedAgainAndMenuLeavesIt() throws Exception
    {
        startFriendly();
        press(FIRE);
        press(SOFT1);
        assertEquals(6, game.phase);
        // The ball's height stays fixed for half a second while paused and changes again after the
        // second SOFT1.
        int z = game.players[5].z;
        GameContext.delay(500);
        assertEquals(z, game.players[5].z);
        press(SOFT1);
        assertEquals(4, game.phase);
        waitFor("the ball moves", () -> game.players[5].z != z);
        press(SOFT1);
        press(SOFT2);
        menuAt(1);
        // Leaving through SOFT2 while paused clears the private paused flag.
        assertEquals(Boolean.FALSE, field(MatchScreen.class, "paused").get(game));
    }

    @Test
    public void aSecondTournamentStartsAtTheFirstPair()
    {
        startTournament();
        // SOFT2 leaves the first tournament during play, and the next tournament must start again
        // from pair 0.
        press(SOFT2);
        startTournament();
        assertEquals(MenuScreen.pickPairs[0][0], MenuScreen.pick3);
        assertEquals(MenuScreen.pickPairs[0][1], MenuScreen.pick4);
    }
}
