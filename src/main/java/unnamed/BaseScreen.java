/*
 * The canvas under GameScreen: hands the system's paint and key callbacks on to the game's own
 * PAINT, leyPressed and leyReleased.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public abstract class BaseScreen extends Canvas {
    public abstract void PAINT(Graphics g);

    public abstract void leyPressed(int keyCode);

    public abstract void leyReleased(int keyCode);

    protected final void paint(Graphics g) {
        this.PAINT(g);
    }

    protected final void keyPressed(int keyCode) {
        this.leyPressed(keyCode);
    }

    protected final void keyReleased(int keyCode) {
        this.leyReleased(keyCode);
    }
}
