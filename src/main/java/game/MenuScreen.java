/*
 * Drives the splash, main, options and character-pick screens, and keeps the picks in static
 * fields that MatchScreen reads and writes. menuState selects the screen: 1 shows a splash, 2 the
 * main menu, 3 the options, 4 and 5 pick two characters for a tournament, and 6 to 9 pick four for
 * a friendly match. handleInput moves the cursor on list screens, calls handleSelect on fire or
 * select, and then records the shown character into pick1 to pick4, depending on the state
 * handleSelect leaves behind. Once pick2 is set, paintMenu draws each screen and computes the
 * opponent pairs that MatchScreen.setupRound uses round by round.
 */
package game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import unnamed.GameContext;
import unnamed.InputEvent;
import unnamed.Menu;
import unnamed.SoundManager;
import unnamed.UrlLauncher;

/**
 * Den Basisaufbau fuer ein Menu stellt Menu zur Verfuegung; hier werden die
 * Strings fuer die Menuebeschriftung festgelegt und in handleSelect() die
 * jeweilige Auswahl behandelt.
 *
 * @see MatchScreen
 * @see Menu
 */
public final class MenuScreen extends Menu
{
    /**
     * The 1-based character currently shown. It is static, so it survives new MenuScreen
     * instances, and the stepping loops raise it only while it is below 6.
     */
    private static int pickIndex = 1;
    /**
     * -1 means not chosen yet. A chosen value n is drawn as head frame n - 1; pick1 and pick2
     * appear at the top left, pick3 and pick4 at the top right.
     */
    public static int pick1 = -1;
    public static int pick2 = -1;
    public static int pick3 = -1;
    public static int pick4 = -1;
    private Sprite charSprite;
    /**
     * Five sequence entries make setFrame indices 0 to 4 map to the first five raw frames of the
     * sheets set up in handleSelect.
     */
    private int[] sequence = {0, 1, 2, 3, 4};
    private Sprite headSprite;
    /**
     * Five characters minus the two picks leave three, which give exactly three unordered pairs;
     * MatchScreen.round indexes the rows.
     */
    public static int[][] pickPairs = new int[3][2];
    /**
     * Refilled from 0 on every tournament paint once pick2 is set.
     */
    private int pairCount = 0;

    public MenuScreen(GameContext gc)
    {
        super(gc);
    }

    /**
     * Menutexte
     */
    public final String[][] getMenuItems()
    {
        // The row index is menuState - 1: row 0 for the splash is empty, row 1 is the main menu,
        // and row 2 is the options, whose labels handleSelect overwrites.
        return new String[][]{
                {},

                {
                        "FRIENDLY",
                        "TOURNAMENT",
                        "OPTIONS",
                        "MORE GAMES",
                        "QUIT"
                },

                {
                        "SOUNDS OFF",
                        "MUSIC OFF",
                        "VIBRA OFF",
                        "BACK"
                },
        };
    }

    /**
     * selectedIndex is the 1-based cursor; on the pick screens any select simply moves to the next
     * state.
     */
    public final void handleSelect(GameContext gc, int selectedIndex)
    {
        switch (menuState)
        {
            case 1:
            {
                goTo(2, 1);
                return;
            }

            case 2: // Hauptmenu
            {
                switch (selectedIndex)
                {
                    case 1://friendly
                    {
                        MatchScreen.charSelected = true;
                        // char.png is cut into a 3 by 2 grid of frames and head.png into a 5 by 2
                        // grid; both sprites are needed later by paintMenu and handleInput.
                        charSprite = new Sprite(gc.loadImage("menu/char.png"), gc.loadImage("menu/char.png").getWidth()/3, gc.loadImage("menu/char.png").getHeight()/2);
                        charSprite.setFrameSequence(sequence);
                        headSprite = new Sprite(gc.loadImage("menu/head.png"), gc.loadImage("menu/head.png").getWidth()/5, gc.loadImage("menu/head.png").getHeight()/2);
                        headSprite.setFrameSequence(sequence);
                        goTo(6, 1);
                        return;
                    }

                    case 2://tournament
                    {
                        // Resetting round makes setupRound start at pickPairs[0]. Clearing pick2
                        // stops paintMenu from computing pairs until a new second pick is made.
                        MatchScreen.charSelected = false;
                        MatchScreen.round = 0;
                        pick2 = -1;
                        charSprite = new Sprite(gc.loadImage("menu/char.png"), gc.loadImage("menu/char.png").getWidth()/3, gc.loadImage("menu/char.png").getHeight()/2);
                        charSprite.setFrameSequence(sequence);
                        headSprite = new Sprite(gc.loadImage("menu/head.png"), gc.loadImage("menu/head.png").getWidth()/5, gc.loadImage("menu/head.png").getHeight()/2);
                        headSprite.setFrameSequence(sequence);
                        goTo(4, 1);
                        return;
                    }

                    case 3://options
                    {
                        goTo(3, 1);
                        return;
                    }

                    case 4://more games
                    {
                        UrlLauncher.open(gc.midlet,
                                "http://moregames.example/?partner=R10");
                        return;
                    }

                    case 5://quit
                    {
                        goTo(-1, 2);
                        return;
                    }

                }
                return;
            }

            case 3: // Menu 2
            {
                switch (selectedIndex)
                {
                    case 1:
                    {
                        // Options 1 to 3 each toggle one flag on the shared GameContext.
                        gc.soundOn = !gc.soundOn;
                        break;
                    }

                    case 2:
                    {
                        gc.musicOn = !gc.musicOn;
                        if (gc.musicOn)
                        {
                            // Music is loaded again before each play whenever it is switched on.
                            SoundManager.load(gc, "volleyMusic", true);
                            SoundManager.play(gc, "volleyMusic");
                        } else
                        SoundManager.stop("volleyMusic");
                        break;
                    }

                    case 3:
                    {
                        gc.vibrationOn = !gc.vibrationOn;
                        break;
                    }

                    case 4:
                    {
                        goTo(2, 1);
                        break;
                    }
                }

                // Labels are rebuilt after every option choice, including BACK, so row 2 always
                // matches the flags.
                if (gc.soundOn) menuItems[2][0] = "SOUNDS ON";
                else menuItems[2][0] = "SOUNDS OFF";

                if (gc.musicOn) menuItems[2][1] = "MUSIC ON";
                else menuItems[2][1] = "MUSIC OFF";

                if (gc.vibrationOn) menuItems[2][2] = "VIBRA ON";
                else menuItems[2][2] = "VIBRA OFF";

                return;
            }
            case 4:
            {
                goTo(5, 1);
                return;
            }
            case 5:
            {
                // Confirming the second tournament pick leaves the menu, hides both pick sprites
                // and zeroes both match scores.
                goTo(0, 2);
                charSprite.setVisible(false);
                headSprite.setVisible(false);
                ((MatchScreen) gc).scoreRight=0;
                ((MatchScreen) gc).scoreLeft=0;

                return;
            }

            case 6:
            {
                goTo(7, 1);
                return;
            }

            case 7:
            {
                goTo(8, 1);
                return;
            }

            case 8:
            {
                goTo(9, 1);
                return;
            }

            case 9:
            {
                // The fourth friendly pick leaves the menu the same way, but the sprites stay
                // visible.
                goTo(0, 2);
                ((MatchScreen) gc).scoreRight=0;
                ((MatchScreen) gc).scoreLeft=0;
                return;
            }
        }

    }

    public final void enterIdleState(GameContext gc)
    {
        // Sets phase 3 on the shared context, the same value MatchScreen sets after a non-final
        // win.
        gc.phase = 3;
    }

    public final void paintMenu(GameContext gc, Graphics g)
    {
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, gc.screenWidth, gc.screenHeight);
        if (menuState == 1)
        {
            // offsetX and offsetY shift every screen, and the text items move the opposite way in
            // x.
            g.drawImage(gc.loadImage("menu/jarbull.png"), gc.screenWidth / 2 + offsetX, gc.screenHeight / 2 - offsetY, Graphics.VCENTER | Graphics.HCENTER);
            return;
        } else if (menuState == 4 || menuState == 5)
        {
            g.drawImage(gc.loadImage("menu/charBackground.png"), gc.screenWidth / 2 + offsetX, gc.screenHeight / 2 - offsetY, Graphics.VCENTER | Graphics.HCENTER);
            g.drawImage(gc.loadImage("menu/palm.png"), -offsetX, gc.screenHeight - gc.loadImage("menu/palm.png").getHeight() + offsetY, Graphics.TOP | Graphics.LEFT);
            // Half a character frame is width / 6 and height / 4, given the 3 by 2 grid, so this
            // centres one frame on the screen.
            charSprite.setPosition(gc.screenWidth / 2 - gc.loadImage("menu/char.png").getWidth() / 6 - offsetX, gc.screenHeight / 2 - gc.loadImage("menu/char.png").getHeight() / 4 - offsetY);
            charSprite.paint(g);
            //head sprite
            if (pick1 != -1)
            {
                headSprite.setFrame(pick1 - 1);
                headSprite.setPosition(0, 0);
                headSprite.paint(g);
            }
            if (pick2 != -1)
            {
                headSprite.setFrame(pick2 - 1);
                // The second head sits one frame width (width / 5 of head.png) right of the first.
                headSprite.setPosition(gc.loadImage("menu/head.png").getWidth() / 5, 0);
                headSprite.paint(g);

                // alle Paare der noch nicht gewaehlten Figuren sammeln
                pairCount = 0;
                // Builds every pair i < j of characters not yet picked; with pick1 = 2 and pick2 =
                // 4 this gives (1,3), (1,5) and (3,5).
                for (int i = 1; i < 6; i++)
                    if (i != pick1 && i != pick2)
                        for (int j = i + 1; j < 6; j++)
                            if (j != pick1 && j != pick2)
                            {
                                pickPairs[pairCount][0] = i;
                                pickPairs[pairCount][1] = j;
                                pairCount++;
                            }

                // Preselects the first pair as round 0 opponents, matching what setupRound reads
                // when round is 0.
                pick3 = pickPairs[0][0];
                pick4 = pickPairs[0][1];
            }

            g.drawImage(gc.loadImage("menu/left_Arrow.png"), 0, gc.screenHeight/2 - gc.loadImage("menu/right_Arrow.png").getHeight(), 0);
            g.drawImage(gc.loadImage("menu/right_Arrow.png"), gc.screenWidth - gc.loadImage("menu/right_Arrow.png").getWidth(), gc.screenHeight/2 - gc.loadImage("menu/right_Arrow.png").getHeight(), 0);

            return;
        } else if (menuState == 6 || menuState == 7 || menuState == 8 || menuState == 9)
        {
            g.drawImage(gc.loadImage("menu/charBackground.png"), gc.screenWidth / 2 + offsetX, gc.screenHeight / 2 - offsetY, Graphics.VCENTER | Graphics.HCENTER);
            g.drawImage(gc.loadImage("menu/palm.png"), -offsetX, gc.screenHeight - gc.loadImage("menu/palm.png").getHeight() + offsetY, Graphics.TOP | Graphics.LEFT);
            charSprite.setPosition(gc.screenWidth / 2 - gc.loadImage("menu/char.png").getWidth() / 6 - offsetX, gc.screenHeight / 2 - gc.loadImage("menu/char.png").getHeight() / 4 - offsetY);
            charSprite.paint(g);
            //head sprite
            if (pick1 != -1)
            {

                headSprite.setFrame(pick1 - 1);
                headSprite.setPosition(0, 0);
                headSprite.paint(g);

            }
            if (pick2 != -1)
            {
                headSprite.setFrame(pick2 - 1);
                headSprite.setPosition(gc.loadImage("menu/head.png").getWidth() / 5, 0);
                headSprite.paint(g);

            }
            if (pick3 != -1)
            {
                headSprite.setFrame(pick3 - 1);
                // Opponent heads are placed from the right edge: pick3 one frame width in, pick4
                // two frame widths in.
                headSprite.setPosition(gc.screenWidth - gc.loadImage("menu/head.png").getWidth() / 5, 0);
                headSprite.paint(g);

            }
            if (pick4 != -1)
            {
                headSprite.setFrame(pick4 - 1);
                headSprite.setPosition(gc.screenWidth - 2 * (gc.loadImage("menu/head.png").getWidth() / 5), 0);
                headSprite.paint(g);
            }

            g.drawImage(gc.loadImage("menu/left_Arrow.png"), 0, gc.screenHeight / 2 - gc.loadImage("menu/right_Arrow.png").getHeight(), 0);
            g.drawImage(gc.loadImage("menu/right_Arrow.png"), gc.screenWidth - gc.loadImage("menu/right_Arrow.png").getWidth(), gc.screenHeight / 2 - gc.loadImage("menu/right_Arrow.png").getHeight(), 0);
            return;
        }
        // Hauptmenu und Optionen
        {
            g.drawImage(gc.loadImage("menu/menu.png"), gc.screenWidth / 2 + offsetX, gc.screenHeight / 2 - offsetY, Graphics.VCENTER | Graphics.HCENTER);
            // Items are aligned to the bottom with 20 px per line, so the 5 main items start 100
            // px above the bottom edge, moved by offsetY.
            drawItems(gc, g, -offsetX, gc.screenHeight + offsetY - menuItems[menuState - 1].length * 20, Graphics.LEFT, 20, 2, 1, 0);
        }
    }

    public final void handleInput(GameContext gc, InputEvent ev)
    {
        // Input is ignored while offsetX is not 0.
        if (offsetX == 0)
        {
            // Only the list screens move the cursor; right raises it up to the item count of the
            // current row and left lowers it down to 1.
            if (menuState != 4 && menuState != 5 && menuState != 6 && menuState != 7 && menuState != 8 && menuState != 9)
            {
                if (ev.right && cursor < menuItems[menuState - 1].length) cursor++;
                if (ev.left && cursor > 1) cursor--;
            }

            // handleSelect runs first, so the pick branches below act on the state it leaves, not
            // on the state the event arrived in.
            if (ev.fire || ev.select) handleSelect(gc, cursor);

            if (menuState == 4)
            {
                // Stores the shown character, then restarts at 1 and steps past every index
                // already taken, so the sprite shows the lowest free character.
                pick1 = pickIndex;
                pickIndex = 1;
                while (pickIndex == pick1 || pickIndex == pick2 || pickIndex == pick3 || pickIndex == pick4)
                {
                    if (pickIndex < 6) pickIndex++;
                }

                // pickIndex is 1-based and sprite frames are 0-based.
                charSprite.setFrame(pickIndex - 1);
            } else if (menuState == 5)
            {
                // The second tournament pick is stored without stepping, since no further choice
                // follows on this screen.
                pick2 = pickIndex;
            } else if (menuState == 6)
            {
                pick1 = pickIndex;
                pickIndex = 1;
                while (pickIndex == pick1 || pickIndex == pick2 || pickIndex == pick3 || pickIndex == pick4)
                    if (pickIndex < 6) pickIndex++;
                charSprite.setFrame(pickIndex - 1);
            } else if (menuState == 7)
            {
                pick2 = pickIndex;
                pickIndex = 1;
                while (pickIndex == pick1 || pickIndex == pick2 || pickIndex == pick3 || pickIndex == pick4)
                    if (pickIndex < 6) pickIndex++;
                charSprite.setFrame(pickIndex - 1);
            } else if (menuState == 8)
            {
                pick3 = pickIndex;
                pickIndex = 1;
                while (pickIndex == pick1 || pickIndex == pick2 || pickIndex == pick3 || pickIndex == pick4)
                    if (pickIndex < 6) pickIndex++;
                charSprite.setFrame(pickIndex - 1);
            } else if (menuState == 9)
            {
                // The fourth friendly pick likewise ends the sequence without stepping.
                pick4 = pickIndex;
            }
        }

    }


}
