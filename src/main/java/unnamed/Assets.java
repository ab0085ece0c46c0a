/*
 * The game's art. The icon sheet's PNG is a blank placeholder of one colour, since the real art is
 * missing: 16 frames of 10 by 10 pixels in a row.
 */
package unnamed;

public final class Assets {
    public static final FrameSheet icons = new FrameSheet("/icons.png", 10, 10);

    private Assets() {
    }
}
