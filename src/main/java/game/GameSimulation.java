/*
 * Builds the six actors of a match at their court start positions, links each pair of same-side
 * players as partners, and hands the ball to the MatchScreen. The array order matters: Teammate
 * reads the net from slot 2, the active player from slot 3's activeIndex and the ball from slot 5.
 */
package game;

import unnamed.Actor;
import unnamed.Opponent;
import unnamed.Scene;
import unnamed.Simulation;
import unnamed.SpriteAnimation;
import unnamed.Teammate;
import unnamed.VolleyballRally;

/**
 * The actors of a match: 0 and 1 the Opponents, 2 the net, 3 and 4 the Teammates, 5 the ball.
 */
public final class GameSimulation extends Simulation
{
    public final Actor[] createActors(Scene scene)
    {
        // start positions are for a 320 view and doubled on a 640 one
        int scale = scene.display.view.getWidth() / 320;
        Opponent near = new Opponent(scene, 320 * scale, -75 * scale, 1, 0);
        Opponent far = new Opponent(scene, 250 * scale, -75 * scale, 2, 1);
        Teammate left = new Teammate(scene, 320 * scale, -237 * scale, 3, 3);
        Teammate right = new Teammate(scene, 250 * scale, -175 * scale, 4, 4);
        near.partner = far;
        far.partner = near;
        left.partner = right;
        right.partner = left;

        int netX = 285 * scale;
        int netY = -125 * scale;
        // The net's screen point uses the same mapping as Teammate.place; at scale 1 it is (160,
        // 204), with draw order 204.
        Actor net = new Actor(new SpriteAnimation[]{
                new SpriteAnimation(scene, "sprites/net.sif", 0, 100, netY + netX, netX / 2 - netY / 2, netX / 2 - netY / 2, 0)
        }, 0, 2);
        net.x = netX;
        net.y = netY;

        Actor ball = VolleyballRally.create(scene, 315 * scale, -197 * scale, 0, 5);
        ((MatchScreen) scene).ball = ball;

        // Slot 3 is left itself, so the left Teammate starts active and serves first.
        left.serving = true;
        left.activeIndex = 3;
        near.activeIndex = 0;
        return new Actor[]{near, far, net, left, right, ball};
    }
}
