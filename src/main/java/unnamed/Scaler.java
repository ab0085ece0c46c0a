/*
 * Map positions are given for a 176 by 220 design screen; scale turns them into pixels of the
 * screen the game runs on.
 */
package unnamed;

public final class Scaler {
    public static final int WIDTH = 176;
    public static final int HEIGHT = 220;

    private Scaler() {
    }

    public static int scale(int v) {
        return v * GameScreen.screenWidth / WIDTH;
    }
}
