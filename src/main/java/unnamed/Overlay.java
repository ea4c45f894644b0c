/*
 * Base for what is painted over play; Scene forwards key presses to it in play and in pause.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Painted over the game; the soft keys -6 and -7 are its actions 1 and 2.
 */
public abstract class Overlay
{
    protected Scene scene;
    private int actions;

    public Overlay(Scene scene, int actions)
    {
        this.scene = scene;
        this.actions = actions;
    }

    public void keyPressed(int keyCode)
    {
        int action = keyCode == -6 ? 1 : keyCode == -7 ? 2 : 0;
        // actions caps the keys: with 1 only -6 reaches onAction, with 2 both do.
        if (action > 0 && action <= actions) scene.onAction(action);
    }

    public abstract void paint(Graphics g);
}
