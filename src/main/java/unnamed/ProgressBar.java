/*
 * Scene resets count before each setupRound; advance forces a repaint because the loop thread
 * cannot repaint while it runs setupRound.
 */
package unnamed;

/**
 * Counts the steps of loading a round towards total; the Scene paints it.
 */
public class ProgressBar
{
    public int total;
    public int count;

    /**
     * Counts one step and shows it at once.
     */
    public void advance(GameContext ctx)
    {
        count++;
        ctx.repaint();
        ctx.serviceRepaints();
    }
}
