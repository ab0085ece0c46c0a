/*
 * Full-screen canvas base that draws a game frame and turns key and pointer events into a bit mask
 * the game polls. A key press sets bits in keyMask at positions held in the static key index bytes
 * and copies the mask to heldKeys. paint clears heldKeys after each frame, so a press released
 * before the next frame is still seen once by isKeyHit. Pointer and paint events go to the current
 * Screen when one is set, and otherwise to the subclass hooks. Static fields hold screen metrics,
 * the shared paused flag and the key layout; initStatics sets them and clearStatics zeroes them.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public abstract class GameScreen extends Canvas
        implements Scene {
    public MIDlet midlet;
    public static byte charWidth;
    public static byte charHeight;
    public static int screenWidth;
    public static int screenHeight;
    public static long currentTime;
    public static Font font;
    public static int scrollOffset;
    public static boolean pointerHeld;
    public static int hideCounter;
    public int pointerX;
    public int pointerY;
    public boolean animating;
    public int animFrame;
    public static boolean paused;
    /**
     * One bit per key that is down now, at positions given by the key index bytes; for example
     * keyFire 14 gives bit 0x4000.
     */
    public int keyMask = 0;
    /**
     * Together with keyReady, lets isKeyHit hold back a second hit from one press within a second.
     */
    public long lastKeyTime;
    /**
     * True after a press until isKeyHit reports a hit.
     */
    public boolean keyReady = true;
    public static boolean pointerEnabled;
    /**
     * Snapshot of keyMask taken at the last press, cleared at the end of each paint.
     */
    public int heldKeys = 0;
    public static byte keyDigit0;
    public static byte keyDigit1;
    public static byte keyDigit2;
    public static byte keyDigit3;
    public static byte keyDigit4;
    public static byte keyDigit5;
    public static byte keyDigit6;
    public static byte keyDigit7;
    public static byte keyDigit8;
    public static byte keyDigit9;
    public static byte keyUp;
    public static byte keyDown;
    public static byte keyLeft;
    public static byte keyRight;
    public static byte keyFire;
    public static byte keyStar;
    public static byte keyPound;
    public static byte keyLeftSoft;
    public static byte keyRightSoft;
    public static byte keyClear;
    public Screen currentScreen;
    public Drawer overlay = null;

    public GameScreen(MIDlet midlet) {
        this.midlet = midlet;
        this.setFullScreenMode(true);
        this.initMetrics();
    }

    /**
     * Takes the system, plain, small font. charWidth is the width of 'M', and both metrics are
     * stored as bytes.
     */
    public final void initMetrics() {
        font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        charWidth = (byte) font.charWidth('M');
        charHeight = (byte) font.getHeight();
        screenWidth = this.getWidth();
        screenHeight = this.getHeight();
    }

    /**
     * Draws the subclass content first, then the current screen with the overlay, then a second
     * overlay pass when the top screen asks for it, then paintExtra, so later layers cover earlier
     * ones. Screen size is read again each frame.
     */
    public final void paint(Graphics g) {
        try {
            screenWidth = this.getWidth();
            screenHeight = this.getHeight();
            this.paintContent(g);
            if (this.currentScreen != null) {
                this.currentScreen.paint(g, this.overlay);
                if (this.getTopScreen() != null && this.getTopScreen().needsOverlay()) {
                    this.paintOverlay(g, true);
                }
            }

            this.paintExtra(g);
            // Presses seen since the last frame have now been drawn once; only keyMask still holds
            // keys that are down.
            this.heldKeys = 0;
            if (this.animating) {
                Drawer.drawPointer(g, this.pointerX, this.pointerY);
                // The pointer marker is drawn for animFrame 0 through 4, five frames per press,
                // then stops.
                if (this.animFrame++ > 3) {
                    this.animating = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Leaving pause also resets hideCounter.
     */
    public static void setPaused(boolean value) {
        paused = value;
        if (!value) {
            hideCounter = 0;
        }

    }

    public static boolean isPaused() {
        return paused;
    }

    /**
     * Walks from the top screen up through each parent scene and detaches its screen. This class's
     * getParentScene returns null, so the walk ends here.
     */
    public final void clearChildren() {
        for (Scene parent = this.getTopScreen(); parent != null; parent = parent.getParentScene()) {
            parent.setCurrentScreen(null);
        }

    }

    /**
     * Input counts only when not paused and either no screen is shown or Screen reports itself
     * idle.
     */
    public final boolean isInteractive() {
        return !paused && (this.currentScreen == null || Screen.isIdle());
    }

    public abstract void paintContent(Graphics g);

    public abstract void paintOverlay(Graphics g, boolean phase);

    public void paintExtra(Graphics g) {
    }

    /**
     * Position and marker animation are recorded even when pointerEnabled is false. pointerHeld
     * stays true only when the press goes to onPointer; a screen that takes the press clears it.
     */
    public final void pointerPressed(int x, int y) {
        this.pointerX = x;
        this.pointerY = y;
        this.animating = true;
        this.animFrame = 0;
        pointerHeld = true;
        if (pointerEnabled) {
            if (this.currentScreen != null) {
                this.currentScreen.pointerPressed(x, y);
                pointerHeld = false;
            } else {
                this.onPointer(x, y);
            }
        }

    }

    public void onPointer(int x, int y) {
    }

    public final void pointerReleased(int x, int y) {
        pointerHeld = false;
        if (this.currentScreen != null) {
            this.currentScreen.pointerReleased(x, y);
        }

    }

    public final void pointerDragged(int x, int y) {
        if (this.currentScreen != null) {
            this.currentScreen.pointerDragged(x, y);
        }

    }

    /**
     * Each recognised code sets its bit; for example '5' sets bit keyDigit5, which is 5. Codes
     * -22, -7 and 22 all set the right soft bit, and -21, -6 and 21 the left one.
     */
    public void keyPressed(int keyCode) {
        this.lastKeyTime = currentTime;
        this.keyReady = true;
        switch (keyCode) {
            case -22:
            case -7:
            case 22:
                this.keyMask |= 1 << keyRightSoft;
                break;
            case -21:
            case -6:
            case 21:
                this.keyMask |= 1 << keyLeftSoft;
                break;
            case -8:
                this.keyMask |= 1 << keyClear;
                break;
            case '#':
                this.keyMask |= 1 << keyPound;
                break;
            case '*':
                this.keyMask |= 1 << keyStar;
                break;
            case '0':
                this.keyMask |= 1 << keyDigit0;
                break;
            case '1':
                this.keyMask |= 1 << keyDigit1;
                break;
            case '2':
                this.keyMask |= 1 << keyDigit2;
                break;
            case '3':
                this.keyMask |= 1 << keyDigit3;
                break;
            case '4':
                this.keyMask |= 1 << keyDigit4;
                break;
            case '5':
                this.keyMask |= 1 << keyDigit5;
                break;
            case '6':
                this.keyMask |= 1 << keyDigit6;
                break;
            case '7':
                this.keyMask |= 1 << keyDigit7;
                break;
            case '8':
                this.keyMask |= 1 << keyDigit8;
                break;
            case '9':
                this.keyMask |= 1 << keyDigit9;
                break;
            default:
                break;
        }

        // game actions only count while no digit key is held
        if (!this.hasDigitKeys()) {
            // getGameAction maps the code to a canvas action, and only up, left, right, down and
            // fire set their bits.
            int action = this.getGameAction(keyCode);
            switch (action) {
                case UP:
                    this.keyMask |= 1 << keyUp;
                    break;
                case LEFT:
                    this.keyMask |= 1 << keyLeft;
                    break;
                case RIGHT:
                    this.keyMask |= 1 << keyRight;
                    break;
                case DOWN:
                    this.keyMask |= 1 << keyDown;
                    break;
                case FIRE:
                    this.keyMask |= 1 << keyFire;
                    break;
                default:
                    break;
            }
        }

        // heldKeys copies the whole mask, so it also keeps keys pressed earlier that are still
        // down.
        this.heldKeys = this.keyMask;
    }

    /**
     * Clears the bit its press set. Game action bits are cleared only while some bit at 10 or
     * above is set; for example, with keyMask 0x400 (up), releasing up clears bit 10 and leaves 0.
     */
    public void keyReleased(int keyCode) {
        switch (keyCode) {
            case -22:
            case -7:
            case 22:
                this.keyMask &= ~(1 << keyRightSoft);
                break;
            case -21:
            case -6:
            case 21:
                this.keyMask &= ~(1 << keyLeftSoft);
                break;
            case -8:
                this.keyMask &= ~(1 << keyClear);
                break;
            case '#':
                this.keyMask &= ~(1 << keyPound);
                break;
            case '*':
                this.keyMask &= ~(1 << keyStar);
                break;
            case '0':
                this.keyMask &= ~(1 << keyDigit0);
                break;
            case '1':
                this.keyMask &= ~(1 << keyDigit1);
                break;
            case '2':
                this.keyMask &= ~(1 << keyDigit2);
                break;
            case '3':
                this.keyMask &= ~(1 << keyDigit3);
                break;
            case '4':
                this.keyMask &= ~(1 << keyDigit4);
                break;
            case '5':
                this.keyMask &= ~(1 << keyDigit5);
                break;
            case '6':
                this.keyMask &= ~(1 << keyDigit6);
                break;
            case '7':
                this.keyMask &= ~(1 << keyDigit7);
                break;
            case '8':
                this.keyMask &= ~(1 << keyDigit8);
                break;
            case '9':
                this.keyMask &= ~(1 << keyDigit9);
                break;
            default:
                break;
        }

        if (this.hasExtraKeys()) {
            int action = this.getGameAction(keyCode);
            switch (action) {
                case UP:
                    this.keyMask &= ~(1 << keyUp);
                    break;
                case LEFT:
                    this.keyMask &= ~(1 << keyLeft);
                    break;
                case RIGHT:
                    this.keyMask &= ~(1 << keyRight);
                    break;
                case DOWN:
                    this.keyMask &= ~(1 << keyDown);
                    break;
                case FIRE:
                    this.keyMask &= ~(1 << keyFire);
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Drops all pressed and held keys, so no earlier press is reported afterwards.
     */
    public final void resetInput() {
        this.heldKeys = 0;
        this.keyMask = 0;
        pointerHeld = false;
    }

    /**
     * Returns false when all of these hold: within one second of the last press, a hit was already
     * taken, a screen is shown, and no press has arrived since the last frame. This stops one
     * press from counting twice. Otherwise a set bit in heldKeys or keyMask is a hit and clears
     * keyReady; key 14 with heldKeys 0x4000 returns true.
     */
    public final boolean isKeyHit(byte key) {
        long time = currentTime - this.lastKeyTime;
        if (time < 1000L && !this.keyReady && this.currentScreen != null && this.heldKeys == 0) {
            return false;
        } else if ((this.heldKeys >>> key & 1) == 1) {
            this.keyReady = false;
            return true;
        } else if ((this.keyMask >>> key & 1) == 1) {
            this.keyReady = false;
            return true;
        } else {
            return false;
        }
    }

    public final boolean hasInput() {
        return this.keyMask != 0 || this.heldKeys != 0;
    }

    /**
     * Returns the lowest bit set in either mask, or -1 when none is set; with keyMask 0x1010 the
     * result is 4.
     */
    public final int firstKeyIndex() {
        int idx = -1;

        for (int i = 0; i < 32; ++i) {
            if ((this.keyMask >> i & 1) != 0 || (this.heldKeys >> i & 1) != 0) {
                idx = i;
                break;
            }
        }

        return idx;
    }

    // digit keys occupy the lowest ten bits
    public final boolean hasDigitKeys() {
        return (this.keyMask & 1023) != 0 || (this.heldKeys & 1023) != 0;
    }

    /**
     * Tests bits 10 and above; the > 0 comparison ignores bit 31, which no key index in initStatics
     * uses.
     */
    public final boolean hasExtraKeys() {
        return (this.keyMask & -1024) > 0 || (this.heldKeys & -1024) > 0;
    }

    /**
     * Also marks the screen attached and makes this canvas its owner; null just clears it.
     */
    public final void setCurrentScreen(Screen screen) {
        this.currentScreen = screen;
        if (screen != null) {
            screen.attached = true;
            screen.setOwner(this);
        }

    }

    public final Screen getTopScreen() {
        return this.currentScreen != null ? this.currentScreen.getTopScreen() : null;
    }

    public final Scene getParentScene() {
        return null;
    }

    /**
     * An argument of true enables Screen, when a screen is shown, and clears paused; false
     * disables it and pauses.
     */
    public final void setActive(boolean active) {
        if (this.currentScreen != null) {
            Screen.setEnabled(active);
        }

        setPaused(!active);
    }

    /**
     * Same test as isInteractive.
     */
    public final boolean canInteract() {
        return !paused && (this.currentScreen == null || Screen.isIdle());
    }

    public final Screen findBox(String name) {
        return this.currentScreen != null ? this.currentScreen.find(name) : null;
    }

    /**
     * Matches the current screen's own name first, then searches its children. name must be
     * non-null while a screen is set.
     */
    public final Screen findBoxOrSelf(String name) {
        Screen result = null;
        if (this.currentScreen != null) {
            result = name.equals(this.currentScreen.name) ? this.currentScreen : this.currentScreen.findChild(name);
        }

        return result;
    }

    public abstract void onGameCommand();

    static {
        Static.regClass(9);
        initStatics();
    }

    /**
     * Defaults are a 176 by 220 screen, 12-pixel characters and the pointer on. Digits 0 to 9 take
     * bits 0 to 9; up, down, left, right and fire take bits 10 to 14; star is 15, pound 16, the
     * soft keys 17 and 18, and clear 19.
     */
    public static void initStatics() {
        paused = false;
        screenWidth = 176;
        screenHeight = 220;
        charWidth = 12;
        charHeight = 12;
        currentTime = 0L;
        pointerEnabled = true;
        keyDigit0 = 0;
        keyDigit1 = 1;
        keyDigit2 = 2;
        keyDigit3 = 3;
        keyDigit4 = 4;
        keyDigit5 = 5;
        keyDigit6 = 6;
        keyDigit7 = 7;
        keyDigit8 = 8;
        keyDigit9 = 9;
        keyUp = 10;
        keyDown = 11;
        keyLeft = 12;
        keyRight = 13;
        keyFire = 14;
        keyStar = 15;
        keyPound = 16;
        keyLeftSoft = 17;
        keyRightSoft = 18;
        keyClear = 19;
    }

    /**
     * Zeroes every static. Afterwards all key indices are 0, so every key maps to bit 0 until
     * initStatics runs again.
     */
    public static void clearStatics() {
        paused = false;
        screenWidth = 0;
        screenHeight = 0;
        charWidth = 0;
        charHeight = 0;
        font = null;
        currentTime = 0L;
        pointerHeld = false;
        pointerEnabled = false;
        scrollOffset = 0;
        hideCounter = 0;
        keyDigit0 = 0;
        keyDigit1 = 0;
        keyDigit2 = 0;
        keyDigit3 = 0;
        keyDigit4 = 0;
        keyDigit5 = 0;
        keyDigit6 = 0;
        keyDigit7 = 0;
        keyDigit8 = 0;
        keyDigit9 = 0;
        keyUp = 0;
        keyDown = 0;
        keyLeft = 0;
        keyRight = 0;
        keyFire = 0;
        keyStar = 0;
        keyPound = 0;
        keyLeftSoft = 0;
        keyRightSoft = 0;
        keyClear = 0;
    }

}
