/*
 * Hands the framework a MatchScreen as the game and an empty exit URL.
 */
package game;

import bbs.framework.starter.BBSStarter;

import unnamed.GameContext;

/**
 * The MIDlet of the suite: a MatchScreen, and no URL on exit.
 */
public final class VolleyballMIDlet extends BBSStarter
{
    public final GameContext getGame()
    {
        return new MatchScreen(this);
    }

    public final String getUrl()
    {
        return "";
    }
}
