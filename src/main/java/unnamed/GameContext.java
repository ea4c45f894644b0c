/*
 * Base canvas holding the game's shared state: the phase number that drives Scene's loop, the
 * screen size, the sound options, the Stage and an image cache keyed by resource name. startGame
 * must run first, since it fixes the screen size and starts the thread that runs the subclass
 * loop. pauseGame and resumeGame swap the phase through pausedPhase.
 */
package unnamed;

import bbs.framework.starter.BBSStarter;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The canvas of a game: its phase, screen size, options, image cache and text drawing. The loop
 * that Runnable asks for is the subclass's.
 */
public abstract class GameContext extends Canvas implements Runnable
{
    public BBSStarter midlet;
    /**
     * 1 menu, 3 loading, 4 play, 6 paused, 7 round won, 9 round lost, 10 the loop ends.
     */
    public int phase;
    public int screenWidth;
    public int screenHeight;
    public boolean soundOn;
    public boolean musicOn;
    public boolean vibrationOn;
    public Stage display;
    /**
     * The phase that pauseGame left, restored by resumeGame.
     */
    protected int pausedPhase;
    private Hashtable images = new Hashtable();

    public GameContext(BBSStarter midlet)
    {
        this.midlet = midlet;
    }

    public void startGame()
    {
        // The size is read once here, so later size changes are not seen.
        screenWidth = getWidth();
        screenHeight = getHeight();
        phase = 1;
        new Thread(this).start();
    }

    public void pauseGame()
    {
        // Saves the phase so that resumeGame can put it back; Scene.paint keeps drawing the saved
        // phase meanwhile.
        pausedPhase = phase;
        phase = 6;
    }

    public void resumeGame()
    {
        phase = pausedPhase;
    }

    public static void delay(long millis)
    {
        try
        {
            Thread.sleep(millis);
        }
        catch (InterruptedException e)
        {
            // a shorter wait does no harm
        }
    }

    /**
     * Loads the image at "/" + name once; later calls return the same image.
     */
    public Image loadImage(String name)
    {
        Image image = (Image) images.get(name);
        // Only a miss reads the resource, so repeated loads of the same name share one Image.
        if (image == null)
        {
            try
            {
                image = Image.createImage("/" + name);
            }
            catch (IOException e)
            {
                // A missing resource reaches the caller as an unchecked exception.
                throw new RuntimeException("cannot load /" + name);
            }
            images.put(name, image);
        }
        return image;
    }

    /**
     * Draws text, or when it is null the non-zero chars, in the current colour. Scale 1 is the
     * medium font and 2 the large one; the anchor is ORed with TOP.
     */
    public void drawText(Graphics g, int x, int y, String text, char[] chars, int scale, int anchor)
    {
        if (text == null)
        {
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < chars.length; i++)
            {
                // Zero chars are skipped, so a fixed-size char array can hold a shorter text
                // padded with zeros; chars must not be null when text is.
                if (chars[i] != 0) buffer.append(chars[i]);
            }
            text = buffer.toString();
        }
        // Any scale but 2, including 0, gets the medium font.
        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, scale == 2 ? Font.SIZE_LARGE : Font.SIZE_MEDIUM));
        g.drawString(text, x, y, anchor | Graphics.TOP);
    }
}
