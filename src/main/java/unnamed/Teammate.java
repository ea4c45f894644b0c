/*
 * Each frame the active player walks by the held keys and the others walk only in netwait; then a
 * running action is stepped and may touch the ball through its handleContact, and the sprites are
 * placed by an isometric mapping of the court point. applyInput only starts actions; update does
 * all the moving.
 */
package unnamed;

/**
 * A player of the human side. The active one, players[3].activeIndex, moves with the arrows along
 * the screen and plays the ball with FIRE (serve or spike) and select (pass). Sprites: 0 shadow,
 * 1 body, 2 marker of the active player.
 */
public class Teammate extends Actor
{
    public String state = "free";
    public boolean serving;
    public boolean ballTouched;
    public Actor partner;
    /**
     * The position in the running action's sequence.
     */
    public int actionFrame;
    protected int startX;
    protected int startY;
    /**
     * Steps a frame on each axis.
     */
    protected int speed;
    private InputEvent input;
    /**
     * The ball's command for the running action: 2 serve, 1 spike, 5 pass; 0 when none runs.
     */
    private int command;

    public Teammate(Scene scene, int x, int y, int skin, int index)
    {
        super(new SpriteAnimation[]{
                new SpriteAnimation(scene, "sprites/shadow.sif", 0, 100, 0, 0, 0, 0),
                new SpriteAnimation(scene, "sprites/player.sif", skin, 100, 0, 0, 0, 0),
                new SpriteAnimation(scene, "sprites/marker.sif", 0, 100, 0, 0, 0, 0)
        }, 8, index);
        // The start point is the goal of netwait and fixes which side of the net the player must
        // stay on.
        this.x = startX = x;
        this.y = startY = y;
        // A 320 view gives 2 steps a frame, a 640 one gives 4.
        speed = scene.display.view.getWidth() / 160;
        place();
    }

    public void applyInput(Scene scene, InputEvent ev)
    {
        input = ev;
        // The input is kept even for inactive players; only the active one, with no action
        // running, starts an action.
        if (scene.players[3].activeIndex != index || command != 0) return;
        // FIRE plays animation 5 as a serve when serving, otherwise animation 4 as a spike; select
        // plays animation 2 as a pass.
        if (ev.fire) start(serving ? 5 : 4, serving ? 2 : 1);
        else if (ev.select) start(2, 5);
    }

    private void start(int animation, int command)
    {
        this.command = command;
        actionFrame = 0;
        ballTouched = false;
        sprites[1].play(animation, 0);
    }

    public void update(Scene scene, int t)
    {
        int netY = scene.players[2].y;
        boolean moving = false;
        // input stays null until the first applyInput.
        if (scene.players[3].activeIndex == index && input != null)
        {
            int dx = 0;
            int dy = 0;
            // Court axes are diagonal on screen: right adds speed to both x and y, moving the
            // screen point right by 2 * speed and not up or down; left overrides right when both
            // are held.
            if (input.right) dx = dy = speed;
            if (input.left) dx = dy = -speed;
            if (input.up)
            {
                // Up takes speed from x and adds it to y, which moves the screen point up by about
                // speed.
                dx -= speed;
                dy += speed;
            }
            if (input.down)
            {
                dx += speed;
                dy -= speed;
            }
            moving = walkTo(x + dx, y + dy, netY);
        }
        else if (state.equals("netwait")) moving = walkTo(startX, (startY + netY) / 2, netY);

        int position = sprites[1].animate(1, 0, t, true);
        if (command != 0)
        {
            if (position < 0)
            {
                // An ended action frees the player to start another.
                command = 0;
                actionFrame = 0;
            }
            else
            {
                boolean movedOn = position != actionFrame;
                actionFrame = position;
                // a serve steps the ball on each new frame, a spike or pass tries every frame
                // until the ball frees the player
                if (command == 2 ? movedOn : !ballTouched) scene.players[5].handleContact(scene, this, command);
            }
        }
        if (command == 0) sprites[1].show(moving ? 1 : 0);
        place();
    }

    public void onMessage(String msg, int[] args)
    {
        state = msg;
        // Any message becomes the state; only active and netwait change the marker.
        if (msg.equals("active")) sprites[2].visible = true;
        if (msg.equals("netwait")) sprites[2].visible = false;
    }

    /**
     * Steps towards the target, never past the net line netY. Returns whether it moved.
     */
    protected boolean walkTo(int targetX, int targetY, int netY)
    {
        int oldX = x;
        int oldY = y;
        // Each axis moves at most speed: with speed 2 and a target 5 away it moves 2.
        x += Math.max(-speed, Math.min(speed, targetX - x));
        y += Math.max(-speed, Math.min(speed, targetY - y));
        // The product is negative only when y has crossed to the other side of the net from the
        // start: start -237, net -125 and y -120 give 5 * -112, so y goes back to -125.
        if ((y - netY) * (startY - netY) < 0) y = netY;
        return x != oldX || y != oldY;
    }

    /**
     * Puts the sprites at the screen point of (x, y), the one the ball uses; the body is painted
     * in the order of its screen y.
     */
    protected void place()
    {
        // The start point (320, -237) maps to screen (83, 278).
        int screenX = y + x;
        int screenY = x / 2 - y / 2;
        for (int i = 0; i < 3; i++)
        {
            sprites[i].screenX = screenX;
            sprites[i].screenY = screenY;
        }
        sprites[1].order = screenY;
        // The marker is lifted by the body's frame height so that it sits above the body.
        sprites[2].screenY = screenY - sprites[1].getHeight();
    }
}
