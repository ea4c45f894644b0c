/*
 * Picks a random whole number within inclusive bounds narrowed by a margin.
 */
package unnamed;

import java.util.Random;

public class RandomUtil
{
    /**
     * A value from min + margin to max - margin.
     */
    public static int between(Random random, int min, int max, int margin)
    {
        // With min 2, max 6 and margin 0, nextInt % 5 made 0 to 4 by abs gives 2 to 6.
        return min + margin + Math.abs(random.nextInt() % (max - min - 2 * margin + 1));
    }
}
