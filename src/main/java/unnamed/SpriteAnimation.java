/*
 * Loads a sprite sheet and its frame table, then picks the shown frame from game time.
 * setSequence, play and show choose a sequence and reset its start, the next animate fixes the
 * start time and maps elapsed time to a sequence position, and paint draws the frame that animate
 * chose. The constructor starts animation 0 looping.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Frames of a sprite sheet described by a .sif text file: line 1 is the frame width and height,
 * each further line the frame numbers of one animation.
 */
public class SpriteAnimation
{
    public int screenX;
    public int screenY;
    public int order;
    public int currentAnimation;
    public boolean visible = true;
    private Image image;
    private int frameWidth;
    private int frameHeight;
    private int[][] animations;
    private int[] sequence;
    private int frameTime;
    private boolean loop;
    /**
     * When the sequence started; -1 until the next animate starts it.
     */
    private int startTime;
    /**
     * The position the sequence starts at.
     */
    private int startPosition;
    private int frame;

    /**
     * The sheet is file ending .png, or for skin n above 0 the image of skin set n - 1.
     */
    public SpriteAnimation(GameContext ctx, String file, int skin, int frameTime, int screenX, int screenY, int order, int frame)
    {
        int[][] lines = readSif(ctx, file);
        frameWidth = lines[0][0];
        frameHeight = lines[0][1];
        animations = new int[lines.length - 1][];
        // Animations are the sif lines after the first, so animation 0 is the file's second line.
        System.arraycopy(lines, 1, animations, 0, animations.length);
        // Cutting four characters swaps the extension: sprites/net.sif loads sprites/net.png.
        image = skin > 0 ? ((Scene) ctx).skinLoader.get(skin - 1) : ctx.loadImage(file.substring(0, file.length() - 4) + ".png");
        this.screenX = screenX;
        this.screenY = screenY;
        this.order = order;
        this.frame = frame;
        setSequence(animations[0], frameTime, true);
    }

    private static int[][] readSif(GameContext ctx, String file)
    {
        Vector lines = new Vector();
        Vector numbers = new Vector();
        // -1 marks that no digits are pending.
        int value = -1;
        int c;
        try
        {
            InputStream in = ctx.getClass().getResourceAsStream("/" + file);
            do
            {
                c = in.read();
                if (c >= '0' && c <= '9')
                {
                    // Math.max turns the -1 marker into 0 on a number's first digit; reading 1
                    // then 2 gives 12.
                    value = Math.max(value, 0) * 10 + c - '0';
                    continue;
                }
                // Any non-digit ends a number, so spaces, commas or a minus sign all separate, and
                // a minus is dropped.
                if (value >= 0) numbers.addElement(new Integer(value));
                value = -1;
                // A line closes at a newline or at end of file; lines with no numbers, such as
                // blank ones, are skipped.
                if ((c == '\n' || c == -1) && numbers.size() > 0)
                {
                    int[] line = new int[numbers.size()];
                    for (int i = 0; i < line.length; i++)
                    {
                        line[i] = ((Integer) numbers.elementAt(i)).intValue();
                    }
                    lines.addElement(line);
                    numbers.removeAllElements();
                }
            } while (c != -1);
            in.close();
        }
        catch (IOException e)
        {
            throw new RuntimeException("cannot read /" + file);
        }
        int[][] result = new int[lines.size()][];
        lines.copyInto(result);
        return result;
    }

    public void setSequence(int[] frames, int frameTime, boolean loop)
    {
        sequence = frames;
        this.frameTime = frameTime;
        this.loop = loop;
        // A startTime of -1 leaves the start to the next animate call.
        startTime = -1;
        startPosition = 0;
    }

    /**
     * Starts the animation once, at position frame of its sequence.
     */
    public int play(int animation, int frame)
    {
        // play keeps the current frame time and does not loop.
        setSequence(animations[animation], frameTime, false);
        // Set after setSequence, which resets startPosition to 0.
        startPosition = frame;
        currentAnimation = animation;
        return animation;
    }

    /**
     * Loops the animation, unless it is the current one.
     */
    public void show(int animation)
    {
        // Skipping the current animation keeps a loop from restarting each frame; after play it
        // also skips the animation just played.
        if (currentAnimation == animation) return;
        setSequence(animations[animation], frameTime, true);
        currentAnimation = animation;
    }

    /**
     * Shows the frame for time t, step positions a frame time from first on. A looping sequence
     * wraps when loop is true; one that ends keeps its last frame. Returns the position in the
     * sequence, or -1 once it has ended.
     */
    public int animate(int step, int first, int t, boolean loop)
    {
        if (startTime < 0) startTime = t;
        // With frameTime 100, step 1 and no offsets, 250 ms after the start gives position 2.
        int position = first + startPosition + step * (t - startTime) / frameTime;
        // Wrapping needs both the caller's loop and the sequence's own, so a played action runs
        // off its end.
        if (loop && this.loop) position %= sequence.length;
        if (position >= sequence.length)
        {
            // frame holds a sheet frame number, not a position; at the end it keeps the last one.
            frame = sequence[sequence.length - 1];
            return -1;
        }
        frame = sequence[position];
        return position;
    }

    public int getHeight()
    {
        return frameHeight;
    }

    /**
     * Paints the current frame with its bottom centre at (x, y).
     */
    public void paint(Graphics g, int x, int y)
    {
        // Frames are numbered row by row: with 3 columns, frame 7 sits at column 1, row 2.
        int columns = image.getWidth() / frameWidth;
        g.drawRegion(image, frame % columns * frameWidth, frame / columns * frameHeight, frameWidth, frameHeight, Sprite.TRANS_NONE, x, y, Graphics.BOTTOM | Graphics.HCENTER);
    }
}
