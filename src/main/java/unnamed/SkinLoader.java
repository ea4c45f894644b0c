/*
 * Caches one image array per skin slot; SpriteAnimation reads slot n - 1 for skin n.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Image;

/**
 * The images of the team skins, one set per slot.
 */
public class SkinLoader
{
    private Hashtable sets = new Hashtable();

    public void load(GameContext ctx, String[] set, int slot)
    {
        Image[] images = new Image[set.length];
        for (int i = 0; i < set.length; i++)
        {
            images[i] = ctx.loadImage(set[i]);
        }
        sets.put(new Integer(slot), images);
    }

    public Image get(int slot)
    {
        // Only the first image of a set is used; a slot that was never loaded throws a
        // NullPointerException.
        return ((Image[]) sets.get(new Integer(slot)))[0];
    }
}
