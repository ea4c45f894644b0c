/*
 * Tests whether two actors touch, using the screen positions of their shadow sprites and their
 * radii.
 */
package unnamed;

/**
 * Contact between two actors, measured between their shadows (sprite 0) on the screen.
 */
public class Collisions
{
    /**
     * True when the shadows lie within reach times the sum of both radii.
     */
    public boolean check(Actor a, Actor b, int reach)
    {
        int dx = a.sprites[0].screenX - b.sprites[0].screenX;
        int dy = a.sprites[0].screenY - b.sprites[0].screenY;
        int distance = reach * (a.radius + b.radius);
        // Squares both sides to avoid a root: radii 8 and 8 at reach 2 give 32, so dx 20 and dy 20
        // (800 against 1024) touch.
        return dx * dx + dy * dy <= distance * distance;
    }
}
