/*
 * Paints PAUSE at the bottom left and MENU at the bottom right in black, over the game.
 */
package game;

import javax.microedition.lcdui.Graphics;

import unnamed.Overlay;
import unnamed.Scene;

/**
 * The labels of the two soft keys during a match.
 */
public final class GameOverlay extends Overlay
{
    public GameOverlay(Scene scene, int actions)
    {
        super(scene, actions);
    }

    public final void paint(Graphics g)
    {
        g.setColor(0, 0, 0);
        // drawText adds TOP to the anchor, so each label's top sits 20 pixels above the bottom
        // edge.
        scene.drawText(g, 2, scene.screenHeight - 20, "PAUSE", null, 1, Graphics.LEFT);
        scene.drawText(g, scene.screenWidth - 2, scene.screenHeight - 20, "MENU", null, 1, Graphics.RIGHT);
    }
}
