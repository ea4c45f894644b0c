package bbs.framework.starter;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.GameContext;
import unnamed.SoundManager;

/**
 * Subclasses supply the canvas and the exit URL. This class only drives the MIDP lifecycle around
 * them.
 */
public abstract class BBSStarter extends MIDlet
{
    private GameContext gameCanvas;
    private String url;

    /**
     * Gibt das GameContext-Objekt zurück, das angezeigt werden soll.
     *
     * @return das zu zeichnende GameContext Objekt
     */
    public abstract GameContext getGame();

    /**
     * Ermittelt die URL, die beim Beenden der Applikation aufgerufen wird.
     *
     * @return URL, oder ein leerer String, wenn keine aufgerufen werden soll
     */
    public abstract String getUrl();

    /**
     * Diese Methode wird von der MIDP-Laufzeitumgebung aufgerufen.
     */
    protected void pauseApp()
    {
        gameCanvas.pauseGame();
    }

    /**
     * Definiert, was beim Applikationstart vorgeht. Diese Methode wird - wie pauseApp() von der MIDP-Laufzeitumgebung
     * aufgerufen
     */
    protected void startApp()
    {
        // A null canvas marks the first start, so getGame() and getUrl() run once. Every later
        // startApp, after pauseApp, resumes instead.
        if (gameCanvas == null)
        {
            url = getUrl();
            gameCanvas = getGame();
            Display.getDisplay(this).setCurrent(gameCanvas);
            gameCanvas.setFullScreenMode(true);
            gameCanvas.startGame();
        }
        else
        {
            gameCanvas.resumeGame();
        }
    }

    /**
     * Beendet die Applikation.
     */
    public void quitApp()
    {
        // notifyDestroyed does not call destroyApp, so cleanup and the exit URL request run here
        // first.
        destroyApp(true);
        notifyDestroyed();
    }

    /**
     * Definiert, was beim Beenden der Applikation vorgeht. Diese Methode wird - wie startApp() und pauseApp() von der
     * MIDP-Laufzeitumgebung aufgerufen
     *
     * @param unconditional - wird hier nicht ausgewertet
     */
    protected void destroyApp(boolean unconditional)
    {
        SoundManager.stopAll();
        gameCanvas.phase = 10;
        GameContext.delay(300L);
        gameCanvas.midlet = null;
        gameCanvas = null;
        System.gc();
        try
        {
            // An empty URL skips the request. A failing request is swallowed so shutdown still
            // completes.
            if (url.length() > 0) platformRequest(url);
        }
        catch (Exception e)
        {
            // URL konnte nicht aufgerufen werden
        }
    }


}
