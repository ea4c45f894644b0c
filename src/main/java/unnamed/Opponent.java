/*
 * Each frame it acts on its state string, set through onMessage, walking with Teammate's walkTo
 * and reaching the ball through handleContact, then advances its running action or shows the idle
 * or walk loop.
 */
package unnamed;

/**
 * A player of the computer side, driven by its state: "serviceBall", "go", "netwait", "block",
 * "backToOriginalPosition" and "free".
 */
public class Opponent extends Teammate
{
    /**
     * The animation of the running action, 0 when none runs.
     */
    public int currentAction;
    private int waited;

    public Opponent(Scene scene, int x, int y, int skin, int index)
    {
        super(scene, x, y, skin, index);
        // Evaluated left to right: a 320 view at level 1 gives 1 * 4 / 2 = 2 steps, a 640 view at
        // level 3 gives 2 * 6 / 2 = 6.
        speed = scene.display.view.getWidth() / 320 * (scene.level + 3) / 2;
    }

    public void update(Scene scene, int t)
    {
        VolleyballRally ball = (VolleyballRally) scene.players[5];
        int netY = scene.players[2].y;
        boolean moving = false;
        if (state.equals("serviceBall") && currentAction == 0)
        {
            // waited counts game milliseconds at 40 per frame, so the serve starts 25 frames after
            // entering serviceBall.
            waited += 40;
            if (waited >= 1000)
            {
                waited = 0;
                currentAction = sprites[1].play(5, 0);
                actionFrame = 0;
            }
        }
        else if (state.equals("go"))
        {
            moving = walkTo(ball.x / 10, ball.y / 10, netY);
            // While go lasts it offers contact every frame, with command 6 until computerPassCount
            // reaches 2 and 3 after that.
            ball.handleContact(scene, this, ball.computerPassCount < 2 ? 6 : 3);
        }
        else if (state.equals("netwait")) moving = walkTo(startX, (startY + netY) / 2, netY);
        else if (state.equals("block")) moving = walkTo(ball.x / 10, netY, netY);
        else if (state.equals("backToOriginalPosition"))
        {
            moving = walkTo(startX, startY, netY);
            if (!moving) state = "free";
        }

        int position = sprites[1].animate(1, 0, t, true);
        if (currentAction != 0)
        {
            // A negative position means the once-only action has ended.
            if (position < 0)
            {
                currentAction = 0;
                actionFrame = 0;
            }
            else if (position != actionFrame)
            {
                actionFrame = position;
                // During action 5 the ball gets command 4 once per new animation frame, not once
                // per game frame.
                if (currentAction == 5) ball.handleContact(scene, this, 4);
            }
        }
        if (currentAction == 0) sprites[1].show(moving ? 1 : 0);
        place();
    }
}
