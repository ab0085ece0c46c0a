/*
 * Drives the one emulated MapCanvas directly, after Emulator has stopped its loop. Each test
 * starts from no screen, no input, no scroll and an active canvas, and paints into a screen-sized
 * offscreen image. The tests check key bits, soft keys taken once, key hits while a screen is
 * shown, the tap mark, drag scrolling and the chain of screens.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

public class GameScreenTest {
    private MapCanvas canvas;
    private Image frame;

    @Before
    public void setUp() throws Exception {
        this.canvas = Emulator.start().canvas;
        // The canvas and the static scroll offset are shared by every test in the run, so whatever
        // an earlier test left is cleared here.
        this.canvas.setCurrentScreen(null);
        this.canvas.resetInput();
        this.canvas.setActive(true);
        GameScreen.scrollOffset = 0;
        this.frame = Image.createImage(GameScreen.screenWidth, GameScreen.screenHeight);
    }

    @Test
    public void keysSetBitsAndASoftKeyRunsTheCommandOnce() {
        this.canvas.keyPressed('5');
        assertTrue(this.canvas.hasInput());
        assertTrue(this.canvas.hasDigitKeys());
        assertFalse(this.canvas.hasExtraKeys());
        // '5' sets the digit group but not the extra one, and its index, 5, is the first key
        // found; after resetInput the index is -1.
        assertEquals(5, this.canvas.firstKeyIndex());
        assertTrue(this.canvas.isKeyHit(GameScreen.keyDigit5));
        this.canvas.keyReleased('5');
        assertEquals(0, this.canvas.keyMask);
        this.canvas.resetInput();
        assertFalse(this.canvas.hasInput());
        assertEquals(-1, this.canvas.firstKeyIndex());

        // a held soft key runs the command once
        this.canvas.setCurrentScreen(this.canvas.page);
        // The soft key's command takes the page away, and the second step shows that the still
        // held key does not bring it back.
        this.canvas.keyPressed(-7);
        this.canvas.step();
        assertNull(this.canvas.currentScreen);
        this.canvas.step();
        assertNull(this.canvas.currentScreen);
        this.canvas.keyReleased(-7);
        // The other soft key, with no screen shown, shows the page again.
        this.canvas.keyPressed(-6);
        this.canvas.step();
        assertSame(this.canvas.page, this.canvas.currentScreen);
    }

    @Test
    public void aHeldKeyHitsOnceASecondWhileAScreenIsShown() {
        this.canvas.setCurrentScreen(new Screen());
        GameScreen.currentTime = 5000;
        this.canvas.keyPressed('1');
        assertTrue(this.canvas.isKeyHit((byte) 1));
        this.canvas.paint(this.frame.getGraphics());
        // With a screen shown, paint takes the hit, and it comes back only once currentTime is
        // 1000 ms on.
        assertFalse(this.canvas.isKeyHit((byte) 1));
        GameScreen.currentTime += 1000;
        assertTrue(this.canvas.isKeyHit((byte) 1));
        this.canvas.setCurrentScreen(null);
        GameScreen.currentTime -= 1000;
        // With no screen shown, the key hits again at the earlier time.
        assertTrue(this.canvas.isKeyHit((byte) 1));
    }

    @Test
    public void softCodesAndGameActionsSetTheirBits() {
        int[] codes = {-7, -22, 22, -6, -21, 21};
        for (int i = 0; i < codes.length; ++i) {
            this.canvas.resetInput();
            this.canvas.keyPressed(codes[i]);
            // The first three codes set bit 18, the last three bit 17.
            assertEquals(1 << (i < 3 ? 18 : 17), this.canvas.keyMask);
            this.canvas.keyReleased(codes[i]);
            assertEquals(0, this.canvas.keyMask);
        }
        this.canvas.resetInput();
        this.canvas.keyPressed(this.canvas.getKeyCode(Canvas.UP));
        this.canvas.keyPressed(this.canvas.getKeyCode(Canvas.FIRE));
        // UP and FIRE together set bits 10 and 14; releasing UP leaves bit 14.
        assertEquals(0x4400, this.canvas.keyMask);
        this.canvas.keyReleased(this.canvas.getKeyCode(Canvas.UP));
        assertEquals(0x4000, this.canvas.keyMask);

        // game actions count only while no digit key is held
        this.canvas.resetInput();
        this.canvas.keyPressed('2');
        this.canvas.keyPressed(this.canvas.getKeyCode(Canvas.FIRE));
        // While '2' is held, only its bit 2 is set and FIRE adds nothing.
        assertEquals(1 << 2, this.canvas.keyMask);
    }

    @Test
    public void aTapIsMarkedForFiveFramesAndGoesToTheScreen() {
        this.canvas.pointerPressed(150, 30);
        assertTrue(GameScreen.pointerHeld);
        for (int i = 0; i < 5; ++i) {
            this.canvas.paint(this.frame.getGraphics());
            // The mark is the yellow that Drawer.drawPointer draws through the tap's point; it
            // stays five paints and is gone on the sixth.
            assertEquals(0xffff00, Emulator.pixel(this.frame, 150, 30));
        }
        this.canvas.paint(this.frame.getGraphics());
        assertNotEquals(0xffff00, Emulator.pixel(this.frame, 150, 30));
        this.canvas.pointerReleased(150, 30);
        assertFalse(GameScreen.pointerHeld);

        this.canvas.setCurrentScreen(this.canvas.page);
        this.canvas.pointerPressed(50, 100);
        // With the page shown, the press goes to the page and no tap is held.
        assertFalse(GameScreen.pointerHeld);
        this.canvas.pointerDragged(50, 70);
        // Dragging from 100 up to 70 scrolls the page by 30.
        assertEquals(30, GameScreen.scrollOffset);
        Screen.setEnabled(false);
        assertFalse(this.canvas.canInteract());
        this.canvas.pointerDragged(50, 40);
        // With screens disabled the drag reaches no screen and the offset stays 30; enabling again
        // keeps later tests from inheriting the flag.
        assertEquals(30, GameScreen.scrollOffset);
        Screen.setEnabled(true);
    }

    @Test
    public void screensChainUnderTheCanvas() {
        Screen a = new Screen();
        a.name = "a";
        Screen b = new Screen();
        b.name = "b";
        this.canvas.setCurrentScreen(a);
        a.setCurrentScreen(b);
        assertTrue(a.attached && b.attached);
        assertSame(this.canvas, a.getParentScene());
        assertSame(a, b.getParentScene());
        assertSame(b, this.canvas.getTopScreen());
        assertSame(a, this.canvas.findBox("a"));
        assertSame(b, this.canvas.findBox("b"));
        // Names are looked up along the chain below the canvas; an unknown name gives null.
        assertNull(this.canvas.findBox("c"));
        assertSame(a, this.canvas.findBoxOrSelf("a"));
        assertSame(b, this.canvas.findBoxOrSelf("b"));

        this.canvas.clearChildren();
        assertNull(this.canvas.currentScreen);
        // a's top screen is a itself, so clearing the canvas also took b off a.
        assertSame(a, a.getTopScreen());
    }

    @Test
    public void labelsStandAboveAPageOnlyWhenItAsks() {
        this.canvas.setCurrentScreen(PageScreen.load("<page><div bc=\"000000\">x</div></page>".getBytes()));
        this.canvas.paint(this.frame.getGraphics());
        this.canvas.paint(this.frame.getGraphics());
        // The page has no overlay="y", and after two paints no pixel of 0x88ccff is left in the
        // frame.
        assertEquals(0, Emulator.count(this.frame, 0x88ccff));
    }
}
