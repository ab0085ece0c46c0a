/*
 * The MIDlet: its first start shows the map canvas and starts the game loop; a later start resumes
 * it. Ending it clears the statics of the registered classes.
 */
package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public final class Main extends MIDlet {
    public MapCanvas canvas;

    protected void startApp() {
        if (this.canvas != null) {
            this.canvas.setActive(true);
            return;
        }
        // After an earlier destroyApp in this VM the registered classes get their defaults back.
        Static.reset(false);
        this.canvas = new MapCanvas(this);
        Display.getDisplay(this).setCurrent(this.canvas);
        new Thread(this.canvas).start();
    }

    protected void pauseApp() {
        if (this.canvas != null) {
            this.canvas.setActive(false);
        }
    }

    protected void destroyApp(boolean unconditional) {
        if (this.canvas != null) {
            this.canvas.running = false;
        }
        Static.reset(true);
    }
}
