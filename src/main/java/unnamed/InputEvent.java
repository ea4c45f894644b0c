/*
 * Scene keeps one instance, setting each flag on key press and clearing it on release.
 */
package unnamed;

/**
 * The keys held down at the moment: the game actions, and select for KEY_NUM0.
 */
public class InputEvent
{
    public boolean up;
    public boolean down;
    public boolean left;
    public boolean right;
    public boolean fire;
    public boolean select;
}
