/*
 * Drives the whole program from Emulator.start and checks the screen shown after startup, a
 * painted frame and one loop step. It then follows the pause, resume, destroy and restart paths
 * through Main. Each test starts its own Main.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class StartTest {
    @Test
    public void startShowsMapItemsAndPageInLayers() throws Exception {
        Main main = Emulator.start();
        MapCanvas canvas = main.canvas;
        assertSame(canvas, Display.getDisplay(main).getCurrent());
        assertSame(canvas.page, canvas.getTopScreen());
        assertEquals("home", canvas.page.name);
        assertEquals(3, Session.current().items.size());
        assertEquals("127.0.0.1:8000", Emulator.onlineHost);

        Image frame = Image.createImage(GameScreen.screenWidth, GameScreen.screenHeight);
        canvas.paint(frame.getGraphics());
        assertEquals(0x2f5a2f, Emulator.pixel(frame, 2, 2));
        assertEquals(0x8c8c8c, Emulator.pixel(frame, 9, 100));
        // the page asks for the overlay, so the labels stand above it
        assertTrue(Emulator.count(frame, 0x88ccff) > 0);

        // each pass of the loop paints a frame through the canvas
        canvas.pointerPressed(150, 30);
        // A tap followed by one step of the loop leaves animFrame at 1.
        canvas.step();
        assertEquals(1, canvas.animFrame);
    }

    @Test
    public void pauseAndResumeGoThroughSetPausedMode() throws Exception {
        Main main = Emulator.start();
        main.canvas.setCurrentScreen(main.canvas.page);
        main.pauseApp();
        assertFalse(main.canvas.isInteractive());
        // Pausing leaves the canvas non-interactive and Screen not idle; startApp brings
        // interaction back.
        assertFalse(Screen.isIdle());
        main.startApp();
        assertTrue(main.canvas.isInteractive());
        assertTrue(main.canvas.canInteract());
    }

    @Test
    public void destroyClearsStaticsAndNextStartRestoresThem() throws Exception {
        Main main = Emulator.start();
        main.destroyApp(true);
        assertEquals(0, GameScreen.keyFire);
        assertEquals(0, GameScreen.screenWidth);
        assertFalse(HttpLoader.followRedirects);

        // With the canvas cleared, startApp runs again and settle is called on the canvas it
        // leaves, before the cleared statics are checked for their restored values.
        main.canvas = null;
        main.startApp();
        Emulator.settle(main.canvas);
        assertEquals(14, GameScreen.keyFire);
        assertEquals(176, GameScreen.screenWidth);
    }
}
