/*
 * Runs one volleyball match screen. setupRound picks the level and the opponent pair, loads a
 * fresh Stage, three sounds and every team skin set while advancing the progress bar, and then
 * counts the round. paintGame draws the stage, then the players in depth order with the ball
 * painted just before the nearest player to its left, then the scores, the outcome text and a
 * minimap whose scale updateLayout sets for two square view sizes. A score of 15 sets phase 7 or
 * 9, and the next frame acts on that phase. Input moves players 3 and 4 together, and onAction
 * toggles pause.
 */
package game;

import bbs.framework.starter.BBSStarter;

import java.util.Random;

import javax.microedition.lcdui.Graphics;

import unnamed.Actor;
import unnamed.InputEvent;
import unnamed.MenuState;
import unnamed.Overlay;
import unnamed.Scene;
import unnamed.Simulation;
import unnamed.Stage;
import unnamed.VolleyballRally;

/**
 * Spielrunde eines Volleyball-Spiels.
 */
public final class MatchScreen extends Scene
{
    /**
     * The FRIENDLY menu choice sets this to true and TOURNAMENT sets it to false; when true,
     * setupRound always uses level 4 and keeps the opponent picks the player made.
     */
    public static boolean charSelected = false;
    /**
     * Static, so it counts rounds across instances. It indexes MenuScreen.pickPairs and is raised
     * only after a round has loaded. MenuScreen sets it back to 0 when TOURNAMENT is chosen.
     */
    static int round = 0;
    public Actor p1;
    public Actor ball;
    public Actor p2;
    public int scoreLeft = 0;
    public int scoreRight = 0;
    /**
     * Recomputed on every paint; index 5 means no player stands left of the ball, so
     * paintBallBefore(g, 5) paints the ball last.
     */
    private int nearestDistance;
    private int nearestIndex;
    /**
     * A single buffer that formatScore fills and returns on every call, so each result must be
     * drawn before the next call overwrites it.
     */
    private char digits[] = new char[6];
    /**
     * Set to 2 while the left score flash runs and back to 1 otherwise; scaleRight does the same
     * for the right score.
     */
    private int scaleLeft = 1;
    private int scaleRight = 1;
    /**
     * These statics are set only by updateLayout, for 640x640 and 320x320 views; any other size
     * keeps earlier values, which start at 0.
     */
    private static int mapX;
    private static int mapY;
    private static int mapWidth;
    private static int mapHeight;
    private static int mapNetX;
    private static int mapDotY;
    private static int dotSize;
    private static int ballDotSize;
    /**
     * Only controls the "Game Paused" text; onAction sets and clears it.
     */
    private boolean paused = false;


    public MatchScreen(BBSStarter bbsStarter)
    {
        super(bbsStarter);

    }

    /**
     * Erzeugt die Simulations-Instanz.
     *
     * @return die Spiel-Logik
     */
    protected final Simulation createSimulation()
    {
        return new GameSimulation();
    }

    public final String[] getTeamSkins()
    {
        return new String[]{"badaboombb12sred","badaboombb12swhite","badaboombb12sblack","badaboombb12swhite"};
    }

    public final MenuState createMenuState()
    {
        return new MenuScreen(this);
    }

    public final Overlay createOverlay()
    {
        return new GameOverlay(this, 2);
    }


    public final void setupRound()
    {
        // Each round gets a new Stage, so nothing drawn from the previous round carries over.
        display = new Stage();
        if (!MatchScreen.charSelected)
        {
            // Tournament rounds 0 and 1 use a random level from 1 to 3. For example, nextInt() =
            // -7 gives -7 % 3 = -1, abs gives 1, and the level is 2. Round 2 always uses level 4.
            if (round < 2)
            {
                Random r = new Random();
                level = Math.abs(r.nextInt() % 3) + 1;
                r.setSeed(System.currentTimeMillis());
            } else
            {
                level = 4;
                System.gc();
            }
            // Takes this round's opponents from the pairs that MenuScreen.paintMenu computed;
            // round 0 gets the same pair that paintMenu already preselected.
            MenuScreen.pick3 = MenuScreen.pickPairs[round][0];
            MenuScreen.pick4 = MenuScreen.pickPairs[round][1];
        } else
        {
            level = 4;
            System.gc();
        }

        String teamSkins[][] = getSkinSets();

        // Five fixed advances plus one per skin set; with 4 sets the total is 9 and the last
        // advance reaches it.
        progressBar.total = teamSkins.length + 5;
        display.load(this, level, 2, 0, 0, 1, false);
        progressBar.advance(this);

        playSound("applause");
        progressBar.advance(this);

        playSound("ahhgirl");
        progressBar.advance(this);

        playSound("ahhman");
        progressBar.advance(this);

        for (int i = 0; i < teamSkins.length; i++)
        {
            skinLoader.load(this, teamSkins[i], i);
            progressBar.advance(this);
        }

        loadRound();
        // The round is raised only after loading, so the pickPairs index read above belonged to
        // this round.
        round++;
        progressBar.advance(this);
    }

    public final void updateLayout()
    {
        // Hides player 4's third sprite, so paintGame skips that part until something makes it
        // visible again.
        players[4].sprites[2].visible = false;

        if ((display.view.getHeight()) == 640 && (display.view.getWidth()) == 640)
        {
            mapX = 50;
            mapY = 36;
            mapWidth = 46;
            mapHeight = 30;
            mapNetX = 28;
            mapDotY = 93;
            dotSize = 4;
            ballDotSize = 2;

        } else if (display.view.getHeight() == 320 && (display.view.getWidth()) == 320)
        {
            mapX = 25;
            mapY = 20;
            mapWidth = 23;
            mapHeight = 15;
            mapNetX = 14;
            mapDotY = 49;
            dotSize = 2;
            ballDotSize = 1;
        }

    }

    public final void paintGame(Graphics g)
    {
        display.paint(this, g);

        // naechsten Spieler links vom Ball suchen
        nearestDistance = Integer.MAX_VALUE;
        nearestIndex = 5;


        // Ball x is held at ten times the player scale. For example, ball.x 1200 gives 120;
        // players at x 100 and 115 give distances 20 and 5, so the player at 115 wins. A player at
        // or right of 120 is skipped.
        for (int i = 0; i < 5; i++)
            if ((ball.x / 10 > players[i].x) && (ball.x / 10 - players[i].x) < nearestDistance)
            {
                nearestDistance = ball.x / 10 - players[i].x;
                nearestIndex = i;
            }


        // The player with the lower sprites[1].order is painted first, so the higher one overlaps
        // it, and on a tie the second of the pair goes first. The ball is painted just before the
        // nearest player left of it.
        if (players[0].sprites[1].order >= players[1].sprites[1].order)
        {
            paintBallBefore(g, 1);
            players[1].paintPart(this, g, 0);
            players[1].paintPart(this, g, 1);

            paintBallBefore(g, 0);
            players[0].paintPart(this, g, 0);
            players[0].paintPart(this, g, 1);
        } else if (players[0].sprites[1].order < players[1].sprites[1].order)
        {
            paintBallBefore(g, 0);
            players[0].paintPart(this, g, 0);
            players[0].paintPart(this, g, 1);

            paintBallBefore(g, 1);
            players[1].paintPart(this, g, 0);
            players[1].paintPart(this, g, 1);
        }

        // Player 2 paints only part 0 and sits between the two pairs, with no ordering check.
        paintBallBefore(g, 2);
        players[2].paintPart(this, g, 0);


        // Same depth rule as players 0 and 1, but part 2 is painted between parts 0 and 1 when it
        // is visible.
        if (players[3].sprites[1].order >= players[4].sprites[1].order)
        {
            paintBallBefore(g, 4);
            players[4].paintPart(this, g, 0);

            if (players[4].sprites[2].visible) players[4].paintPart(this, g, 2);
            players[4].paintPart(this, g, 1);


            paintBallBefore(g, 3);
            players[3].paintPart(this, g, 0);

            if (players[3].sprites[2].visible) players[3].paintPart(this, g, 2);
            players[3].paintPart(this, g, 1);
        } else if (players[3].sprites[1].order < players[4].sprites[1].order)
        {
            paintBallBefore(g, 3);
            players[3].paintPart(this, g, 0);

            if (players[3].sprites[2].visible) players[3].paintPart(this, g, 2);
            players[3].paintPart(this, g, 1);


            paintBallBefore(g, 4);
            players[4].paintPart(this, g, 0);


            if (players[4].sprites[2].visible) players[4].paintPart(this, g, 2);
            players[4].paintPart(this, g, 1);
        }

        paintBallBefore(g, 5);

        // Phase 9 comes from the elimination branch on an earlier frame; it shows the text, blocks
        // for 2 s, and returns to phase 1.
        if (phase == 9)
        {
            drawText(g, screenWidth / 2, screenHeight / 2, "KEEP ON TRYING", null, 2, Graphics.HCENTER);
            delay(2000L);
            phase = 1;
        }

        if (phase == 7)
        {
            // Level 5 is reached only by winning at level 4, for example tournament round 2, so
            // only that case shows the congratulations text before phase 1; any other win waits
            // and moves to phase 3.
            if (level == 5)
            {
                drawText(g, screenWidth / 2, screenHeight / 2, "CONGRATS :)", null, 2, Graphics.HCENTER);
                delay(2000L);
                phase = 1;
            } else
            {
                delay(2000L);
                phase = 3;
            }
        }

        // Flash values from 30 down to 1 enlarge the score and count down by one per frame, so the
        // effect lasts at most 30 frames. Values above 30 leave scale 1 and are not counted down
        // here.
        if (((VolleyballRally) ball).leftScoreFlash <= 30 && ((VolleyballRally) ball).leftScoreFlash != 0)
        {
            scaleLeft = 2;
            ((VolleyballRally) ball).leftScoreFlash--;
        } else scaleLeft = 1;

        if (((VolleyballRally) ball).rightScoreFlash <= 30 && ((VolleyballRally) ball).rightScoreFlash != 0)
        {
            scaleRight = 2;
            ((VolleyballRally) ball).rightScoreFlash--;
        } else scaleRight = 1;

        // The left score is drawn before the right score is formatted, since both share the digits
        // buffer.
        drawText(g, screenWidth / 2 - screenWidth / 5, 0, null, formatScore(scoreLeft), scaleLeft, Graphics.HCENTER);
        drawText(g, screenWidth / 2, 0, " _ ", null, 2, Graphics.HCENTER);
        drawText(g, screenWidth / 2 + screenWidth / 5, 0, null, formatScore(scoreRight), scaleRight, Graphics.HCENTER);

        // Reaching 15 ends the set. Both scores are reset so the check fires only once; equal
        // scores of 15 match neither branch and are not reset.
        if ((scoreLeft == 15) || (scoreRight == 15))
        {
            if (scoreLeft > scoreRight)
            {
                drawText(g, screenWidth / 2, screenHeight / 2, "QUALIFIED", null, 2, Graphics.HCENTER);
                level++;
                phase = 7;
                scoreLeft = 0;
                scoreRight = 0;
            } else if (scoreLeft < scoreRight)
            {
                drawText(g, screenWidth / 2, screenHeight / 2, "YOU ARE ELIMINATED", null, 2, Graphics.HCENTER);
                phase = 9;
                scoreLeft = 0;
                scoreRight = 0;
            }
        }

        // Minikarte des Spielfelds
        g.setColor(255, 255, 255);
        g.drawRect(screenWidth - mapX, screenHeight - mapY, mapWidth, mapHeight);
        // A zero-width rectangle draws the net as a vertical line inside the map outline.
        g.drawRect(screenWidth - mapNetX, screenHeight - mapY, 0, mapHeight);
        g.setColor(255, 0, 0);

        // Player positions are shrunk by 8 and measured back from the right edge; for example, x
        // 400 puts the dot 50 px left of the edge.
        g.fillRect(screenWidth - Math.abs(players[3].x / 8), screenHeight - mapDotY + Math.abs(players[3].y / 8), dotSize, dotSize);
        g.fillRect(screenWidth - Math.abs(players[4].x / 8), screenHeight - mapDotY + Math.abs(players[4].y / 8), dotSize, dotSize);

        g.fillRect(screenWidth - Math.abs(players[0].x / 8), screenHeight - mapDotY + Math.abs(players[0].y / 8), dotSize, dotSize);
        g.fillRect(screenWidth - Math.abs(players[1].x / 8), screenHeight - mapDotY + Math.abs(players[1].y / 8), dotSize, dotSize);


        g.setColor(0, 0, 0);
     // players[5] coordinates are divided by 10 and then by 8, the extra tenth matching the ball's
     // larger scale used above.
     g.fillRect(screenWidth - Math.abs(players[5].x / 10 / 8), screenHeight - mapDotY + Math.abs(players[5].y / 10 / 8), ballDotSize, ballDotSize);


        //Pause
        if (paused == true)  drawText(g, screenWidth / 2, screenHeight / 2, "Game Paused", null, 2, Graphics.HCENTER);

    }

    /**
     * Splits the score into six decimal digits. Shown digits become '0' plus the digit, and
     * leading places above the score's size become char 0. For example, 15 gives {0, 0, 0, 0, '1',
     * '5'}.
     */
    private char[] formatScore(int score)
    {
        char one, ten, hun, thou, tenthou, hunthou;
        hunthou = (char) (score / 100000);
        tenthou = (char) ((score % 100000) / 10000);
        thou = (char) ((score % 10000) / 1000);
        hun = (char) ((score % 1000) / 100);
        ten = (char) ((score % 100) / 10);
        one = (char) (score % 10);

        // 48 is the character code of '0'; the ones digit is always shown, so a score of 0 prints
        // "0".
        digits[5] = (char) (48 + one);

        if (score >= 10) digits[4] = (char) (48 + ten);
        else digits[4] = (char) 0;
        if (score >= 100) digits[3] = (char) (48 + hun);
        else digits[3] = (char) 0;
        if (score >= 1000) digits[2] = (char) (48 + thou);
        else digits[2] = (char) 0;
        if (score >= 10000) digits[1] = (char) (48 + tenthou);
        else digits[1] = (char) 0;
        if (score >= 100000) digits[0] = (char) (48 + hunthou);
        else digits[0] = (char) 0;

        return digits;
    }

    /**
     * Paints the ball's parts 2, 0 and 1, but only at the slot matching nearestIndex, so the ball
     * is drawn exactly once per frame.
     */
    private void paintBallBefore(Graphics g, int playerIndex)
    {
        if (playerIndex == nearestIndex)
        {
            players[5].paintPart(this, g, 2);
            players[5].paintPart(this, g, 0);
            players[5].paintPart(this, g, 1);
        }
    }


    /**
     * playerIndex is ignored; every event moves both players 3 and 4.
     */
    public final void handleInput(InputEvent inputEvent, int playerIndex)
    {
        players[3].applyInput(this, inputEvent);
        players[4].applyInput(this, inputEvent);
    }

    protected final void onAction(int actionIndex)
    {
        switch (actionIndex)
        {
            case 1:
                // Action 1 pauses in every phase except 6, where it clears the flag and resumes
                // instead; action 2 sets phase 1 and always clears the pause text.
                if (phase!=6)
                {
               pauseGame();
                paused=true;
                }
                else
                {
                 paused=false;
                 resumeGame();
                }
                break;

            case 2:
                phase = 1;
                paused = false;
                break;
        }
    }
}
