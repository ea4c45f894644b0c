/*
 * Base for paged menus: each state is a row of item labels, and one update per frame slides the
 * page in horizontally or out vertically. goTo chooses the transition, update advances it and, at
 * the end of an exit, either enters the idle state or quits the MIDlet.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Menu pages by state: goTo slides the next state in from the right, or slides the menu out
 * downwards before it leaves.
 */
public abstract class Menu implements MenuState
{
    /**
     * The current state; its items are row menuState - 1 of menuItems.
     */
    public int menuState = 1;
    /**
     * The 1-based item under the cursor.
     */
    public int cursor = 1;
    public int offsetX;
    public int offsetY;
    /**
     * This initialiser runs inside Menu's constructor, before any subclass field and before gc is
     * set, so getMenuItems must not rely on them.
     */
    public String[][] menuItems = getMenuItems();
    private GameContext gc;
    private boolean leaving;
    private int nextState;

    public Menu(GameContext gc)
    {
        this.gc = gc;
    }

    public abstract String[][] getMenuItems();

    /**
     * Called once the menu has slid out towards state 0.
     */
    public abstract void enterIdleState(GameContext gc);

    /**
     * Mode 1 shows state at once and slides it in. Mode 2 keeps the state and slides the menu
     * out; then state 0 enters the idle state and -1 quits the MIDlet.
     */
    public void goTo(int state, int mode)
    {
        if (mode == 1)
        {
            menuState = state;
            cursor = 1;
            // Starting a full screen width to the right, the page reaches 0 after 8 updates when
            // the width divides by 8; a width of 240 steps by 30.
            offsetX = gc.screenWidth;
        }
        else
        {
            nextState = state;
            leaving = true;
        }
    }

    public void update(GameContext gc)
    {
        offsetX = Math.max(0, offsetX - gc.screenWidth / 8);
        if (leaving)
        {
            offsetY += gc.screenHeight / 8;
            if (offsetY >= gc.screenHeight)
            {
                leaving = false;
                // Any next state but 0 quits, not only -1.
                if (nextState == 0) enterIdleState(gc);
                else gc.midlet.quitApp();
            }
        }
    }

    /**
     * Draws the items of the current state one spacing apart, the cursor item at cursorScale.
     */
    protected void drawItems(GameContext gc, Graphics g, int x, int y, int anchor, int spacing, int cursorScale, int scale, int color)
    {
        String[] items = menuItems[menuState - 1];
        g.setColor(color);
        for (int i = 0; i < items.length; i++)
        {
            // i is 0-based and cursor 1-based, so item i is highlighted when cursor is i + 1.
            gc.drawText(g, x, y + i * spacing, items[i], null, i + 1 == cursor ? cursorScale : scale, anchor);
        }
    }
}
