/*
 * Runs the game thread: each 40 ms frame it updates the menu, loads a round or updates every
 * actor, as the phase says, then repaints. Loading runs within one frame: setupRound must load the
 * Stage and the skins and end in loadRound, which asks the Simulation for the actors. Key events
 * are folded into one shared InputEvent and sent to the menu, the overlay or the subclass by
 * phase.
 */
package unnamed;

import bbs.framework.starter.BBSStarter;

import java.util.Random;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

/**
 * The game loop over the phases of GameContext: the menu, loading a round, play and the ends of a
 * round. Subclasses supply the parts and paint the game.
 */
public abstract class Scene extends GameContext
{
    /**
     * The actors of the round, in the slots that the Simulation gives them.
     */
    public Actor[] players;
    public Simulation simulation;
    public int level;
    public ProgressBar progressBar = new ProgressBar();
    public SkinLoader skinLoader = new SkinLoader();
    public Collisions collisions = new Collisions();
    public Random random = new Random();
    private MenuState menu;
    private Overlay overlay;
    private InputEvent input = new InputEvent();

    public Scene(BBSStarter midlet)
    {
        super(midlet);
        // These run from the constructor, before subclass fields are set, so the factories must
        // not depend on them.
        simulation = createSimulation();
        overlay = createOverlay();
    }

    protected abstract Simulation createSimulation();

    public abstract String[] getTeamSkins();

    public abstract MenuState createMenuState();

    public abstract Overlay createOverlay();

    /**
     * Loads the next round; it ends with loadRound.
     */
    public abstract void setupRound();

    public abstract void updateLayout();

    public abstract void paintGame(Graphics g);

    public abstract void handleInput(InputEvent inputEvent, int playerIndex);

    protected abstract void onAction(int actionIndex);

    public void playSound(String name)
    {
        if (soundOn) SoundManager.play(this, name);
    }

    public void vibrate(int millis)
    {
        Display.getDisplay(midlet).vibrate(millis);
    }

    /**
     * One image set per team skin.
     */
    public String[][] getSkinSets()
    {
        String[] skins = getTeamSkins();
        String[][] sets = new String[skins.length][];
        for (int i = 0; i < skins.length; i++)
        {
            sets[i] = new String[]{"skins/" + skins[i] + ".png"};
        }
        return sets;
    }

    public void loadRound()
    {
        // Actor constructors read display.view and skinLoader, so both must be loaded first.
        players = simulation.createActors(this);
        updateLayout();
    }

    /**
     * One frame every 40 ms; game time runs only in play.
     */
    public void run()
    {
        // Game time counts only play frames, so it stands still in pause, in the menu and at the
        // round ends, and it is not reset between rounds.
        int time = 0;
        while (phase != 10)
        {
            long frameStart = System.currentTimeMillis();
            if (phase == 1)
            {
                if (menu == null) menu = createMenuState();
                menu.update(this);
            }
            else if (phase == 3)
            {
                // Dropping the menu makes a later return to phase 1 build a fresh one.
                menu = null;
                progressBar.count = 0;
                setupRound();
                // setupRound runs within this frame, so play starts on the next.
                phase = 4;
            }
            else if (phase == 4)
            {
                time += 40;
                for (int i = 0; i < players.length; i++)
                {
                    // Actors update in slot order, so the ball in slot 5 moves after every player.
                    players[i].update(this, time);
                }
            }
            repaint();
            serviceRepaints();
            // A frame that took 15 ms sleeps 25; one that took over 40 ms does not sleep.
            delay(Math.max(0, 40 - (System.currentTimeMillis() - frameStart)));
        }
    }

    protected void paint(Graphics g)
    {
        // a paused game shows what its phase before the pause showed
        int shown = phase == 6 ? pausedPhase : phase;
        if (shown == 1)
        {
            if (menu != null) menu.paintMenu(this, g);
        }
        else if (shown == 3)
        {
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, screenWidth, screenHeight);
            g.setColor(255, 255, 255);
            g.drawRect(screenWidth / 4, screenHeight / 2 - 5, screenWidth / 2, 10);
            // The fill is half the screen width scaled by count over total: 240 wide with 3 of 12
            // gives 120 * 3 / 12 = 30.
            if (progressBar.total > 0) g.fillRect(screenWidth / 4, screenHeight / 2 - 5, screenWidth / 2 * progressBar.count / progressBar.total, 10);
        }
        else if (shown == 4 || shown == 7 || shown == 9)
        {
            paintGame(g);
            // Phases 7 and 9 still paint the game, frozen, with the overlay; phase 10 paints
            // nothing.
            overlay.paint(g);
        }
    }

    protected void keyPressed(int keyCode)
    {
        key(keyCode, true);
    }

    protected void keyReleased(int keyCode)
    {
        key(keyCode, false);
    }

    /**
     * Keeps the held keys in one InputEvent and hands it on as the phase wants it.
     */
    private void key(int keyCode, boolean pressed)
    {
        int action = getGameAction(keyCode);
        if (action == UP) input.up = pressed;
        if (action == DOWN) input.down = pressed;
        if (action == LEFT) input.left = pressed;
        if (action == RIGHT) input.right = pressed;
        if (action == FIRE) input.fire = pressed;
        // select is checked on the raw key code rather than on the game action.
        if (keyCode == KEY_NUM0) input.select = pressed;

        if (phase == 1 && pressed && menu != null) menu.handleInput(this, input);
        // The overlay also gets keys while paused, so its soft keys work from the pause.
        if ((phase == 4 || phase == 6) && pressed) overlay.keyPressed(keyCode);
        // The subclass gets releases too, so it sees keys let go; the player index is always 0.
        if (phase == 4) handleInput(input, 0);
    }
}
