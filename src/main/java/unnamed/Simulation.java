/*
 * Scene.loadRound calls createActors for each round and keeps the returned array as players.
 */
package unnamed;

/**
 * Creates the actors of a round, in their slots.
 */
public abstract class Simulation
{
    public abstract Actor[] createActors(Scene scene);
}
