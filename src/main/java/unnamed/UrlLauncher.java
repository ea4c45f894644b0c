/*
 * Asks the phone to open a URL through MIDlet.platformRequest, dropping its boolean result and
 * ignoring the failure when the phone cannot open it.
 */
package unnamed;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.midlet.MIDlet;

/**
 * Hands a URL to the phone.
 */
public class UrlLauncher
{
    public static void open(MIDlet midlet, String url)
    {
        try
        {
            midlet.platformRequest(url);
        }
        catch (ConnectionNotFoundException e)
        {
            // the phone cannot open it; the menu stays as it is
        }
    }
}
