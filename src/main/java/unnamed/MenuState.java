/*
 * Scene calls update on each menu frame, handleInput on each key press and paintMenu when painting
 * the menu phase.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * What the game shows and does in its menu phase.
 */
public interface MenuState
{
    void update(GameContext gc);

    void handleInput(GameContext gc, InputEvent ev);

    void paintMenu(GameContext gc, Graphics g);
}
