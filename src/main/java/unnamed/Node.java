/*
 * Position and size shared by every page element, which a child box reads from its parent.
 */
package unnamed;

public class Node {
    public short x;
    public short y;
    public short width;
    public short height;

    // Moves each RGB channel step/steps of the way from one colour to the other.
    public static int blendColor(int from, int to, int step, int steps) {
        int result = 0;
        for (int shift = 16; shift >= 0; shift -= 8) {
            int a = from >> shift & 0xff;
            int b = to >> shift & 0xff;
            result |= (a + (b - a) * step / steps) << shift;
        }
        return result;
    }
}
