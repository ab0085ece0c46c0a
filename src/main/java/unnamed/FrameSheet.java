/*
 * Equal frames cut, row by row, from one PNG resource.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Loads the image once, when the sheet is built, and draws any frame of it by number. Frames count
 * left to right, then down, with as many columns as whole frames fit across the image; each is
 * copied untransformed to the anchor point.
 */
public final class FrameSheet {
    private final Image image;
    private final int frameWidth;
    private final int frameHeight;

    public FrameSheet(String resource, int frameWidth, int frameHeight) {
        try {
            this.image = Image.createImage(FrameSheet.class.getResourceAsStream(resource));
        } catch (IOException e) {
            // A missing or unreadable resource fails the constructor with an unchecked exception.
            throw new RuntimeException(e.toString());
        }
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
    }

    public void drawFrame(Graphics g, int frame, int x, int y, int anchor) {
        int columns = this.image.getWidth() / this.frameWidth;
        // Frame 6 of a 40-pixel-wide sheet of 10 by 10 frames has 4 columns, so it is column 2 of
        // row 1, source 20,10.
        g.drawRegion(this.image, frame % columns * this.frameWidth, frame / columns * this.frameHeight,
                this.frameWidth, this.frameHeight, Sprite.TRANS_NONE, x, y, anchor);
    }
}
