/*
 * Keeps a static cache of Players by sound name: play loads on demand and starts, stop removes and
 * closes. One-shot sounds get a listener that drops them from the cache when they end, so the next
 * play builds a new Player; looping sounds stay cached until stopped.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

/**
 * One Player per sound of /sounds/&lt;name&gt;.wav, made when it is first loaded.
 */
public class SoundManager implements PlayerListener
{
    private static Hashtable sounds = new Hashtable();
    private String name;

    private SoundManager(String name)
    {
        this.name = name;
    }

    public static void load(GameContext gc, String name, boolean loop)
    {
        if (sounds.get(name) != null) return;
        // A failed load caches nothing, so every later play tries again.
        try
        {
            Player player = Manager.createPlayer(gc.getClass().getResourceAsStream("/sounds/" + name + ".wav"), "audio/x-wav");
            // Looping players repeat forever and get no listener, so only stop removes them.
            if (loop) player.setLoopCount(-1);
            else player.addPlayerListener(new SoundManager(name));
            sounds.put(name, player);
        }
        catch (Exception e)
        {
            // a phone without sound plays the game silent
        }
    }

    public static void play(GameContext gc, String name)
    {
        load(gc, name, false);
        Player player = (Player) sounds.get(name);
        try
        {
            // player is null when the load failed, and then nothing sounds.
            if (player != null) player.start();
        }
        catch (MediaException e)
        {
            // as in load
        }
    }

    /**
     * Ends the sound; the next play loads it anew.
     */
    public static void stop(String name)
    {
        Player player = (Player) sounds.remove(name);
        if (player != null) player.close();
    }

    public static void stopAll()
    {
        for (Enumeration names = sounds.keys(); names.hasMoreElements(); )
        {
            stop((String) names.nextElement());
        }
    }

    /**
     * A sound effect that has ended is made anew by the next load.
     */
    public void playerUpdate(Player player, String event, Object eventData)
    {
        // The identity check keeps a newer Player under the same name, loaded after a stop, from
        // being dropped when an old one ends.
        if (event.equals(END_OF_MEDIA) && sounds.get(name) == player) sounds.remove(name);
    }
}
