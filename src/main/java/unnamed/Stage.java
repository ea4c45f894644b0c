/*
 * Holds one level's court image and a camera offset: load picks the image for the screen width and
 * sets the camera, follow eases the camera towards a point on each call, and paint draws the image
 * shifted by the camera.
 */
package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The court image of a level and the camera over it.
 */
public class Stage
{
    /**
     * stage/&lt;level&gt;_640.png on a screen at least 640 wide, else stage/&lt;level&gt;_320.png.
     */
    public Image view;
    public int cameraX;
    public int cameraY;
    private GameContext ctx;
    private int speed;
    private int minStep;
    private boolean fixed;

    public void load(GameContext ctx, int level, int speed, int viewX, int viewY, int minStep, boolean fixed)
    {
        this.ctx = ctx;
        // The screen width, not the view, chooses the size, and actors derive their scale from the
        // chosen view.
        view = ctx.loadImage("stage/" + level + (ctx.screenWidth >= 640 ? "_640.png" : "_320.png"));
        cameraX = viewX;
        cameraY = viewY;
        this.speed = speed;
        this.minStep = minStep;
        this.fixed = fixed;
    }

    /**
     * Moves the camera towards centring the screen point (x, y) by a random step from minStep to
     * speed on each axis, inside the view.
     */
    public void follow(int x, int y, Random random)
    {
        if (fixed) return;
        cameraX = step(cameraX, x - ctx.screenWidth / 2, view.getWidth() - ctx.screenWidth, random);
        cameraY = step(cameraY, y - ctx.screenHeight / 2, view.getHeight() - ctx.screenHeight, random);
    }

    private int step(int camera, int target, int max, Random random)
    {
        // Capping by the distance avoids overshoot: steps of 2 to 6 with 3 left move at most 3,
        // and not at all when on target.
        int move = Math.min(RandomUtil.between(random, minStep, speed, 0), Math.abs(target - camera));
        camera += target > camera ? move : -move;
        // A view narrower than the screen makes max negative, and the clamp then pins the camera
        // at 0.
        return Math.max(0, Math.min(camera, max));
    }

    public void paint(GameContext ctx, Graphics g)
    {
        g.drawImage(view, -cameraX, -cameraY, Graphics.TOP | Graphics.LEFT);
    }
}
