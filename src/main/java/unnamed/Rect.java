/*
 * The layout cursor passed from element to element while a page is laid out: where the next
 * element starts, and the height of the line so far.
 */
package unnamed;

public final class Rect {
    public short x;
    public short y;
    public int lineHeight;
}
