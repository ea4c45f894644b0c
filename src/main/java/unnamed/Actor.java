/*
 * Base for everything in Scene.players: it holds the court position and the sprites, and Scene.run
 * calls update on each play frame with the game time in milliseconds. Subclasses override the
 * hooks, and paintPart paints one sprite at a time.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A thing on the court with its sprites. The update, input, message and contact hooks do nothing
 * here.
 */
public class Actor
{
    public int x;
    public int y;
    public int z;
    public int layer;
    /**
     * The slot of the active player of a side, kept on the side's first player.
     */
    public int activeIndex;
    public SpriteAnimation[] sprites;
    public int radius;
    /**
     * The actor's slot in Scene.players.
     */
    public int index;

    public Actor(SpriteAnimation[] sprites, int radius, int index)
    {
        this.sprites = sprites;
        this.radius = radius;
        this.index = index;
    }

    public void update(Scene scene, int t)
    {
    }

    public void applyInput(Scene scene, InputEvent ev)
    {
    }

    public void onMessage(String msg, int[] args)
    {
    }

    public int handleContact(Scene scene, Actor other, int cmd)
    {
        return 0;
    }

    /**
     * Paints sprite i, when it is visible, less the camera.
     */
    public void paintPart(Scene scene, Graphics g, int i)
    {
        SpriteAnimation sprite = sprites[i];
        if (sprite.visible) sprite.paint(g, sprite.screenX - scene.display.cameraX, sprite.screenY - scene.display.cameraY);
    }

    /**
     * True on the frame that starts each period of game time t.
     */
    protected boolean isTick(int t, int period)
    {
        // Scene.run adds 40 to t each frame, so with period 200 this holds at t 200 and 400 but
        // not at 240; a period below 40 holds on every frame.
        return t % period < 40;
    }
}
