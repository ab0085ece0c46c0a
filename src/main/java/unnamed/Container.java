/*
 * The root element of a page. It covers the canvas, and its top moves up by the page's scroll
 * offset, which every box directly inside it is placed from.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Container extends Element {
    public Rect layoutAndPaint(Graphics g, Rect rec) {
        this.x = 0;
        this.y = (short) -GameScreen.scrollOffset;
        this.width = (short) GameScreen.screenWidth;
        this.height = (short) GameScreen.screenHeight;
        rec.x = this.x;
        rec.y = this.y;
        rec.lineHeight = 0;
        return super.layoutAndPaint(g, rec);
    }
}
