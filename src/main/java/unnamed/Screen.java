/*
 * A screen shown on the canvas or on top of another screen. Each screen may hold one screen of its
 * own, which is painted after it and gets the pointer while one is held. The enabled flag is shared
 * by all screens: while it is false no screen is idle and none takes the pointer.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class Screen implements Scene {
    private static boolean enabled = true;
    public String name;
    public boolean attached;
    private Scene owner;
    private Screen child;

    public static boolean isIdle() {
        return enabled;
    }

    public static void setEnabled(boolean value) {
        enabled = value;
    }

    public final void setOwner(Scene owner) {
        this.owner = owner;
    }

    public final Scene getParentScene() {
        return this.owner;
    }

    public final void setCurrentScreen(Screen screen) {
        this.child = screen;
        if (screen != null) {
            screen.attached = true;
            screen.setOwner(this);
        }
    }

    public final Screen getTopScreen() {
        return this.child != null ? this.child.getTopScreen() : this;
    }

    public final Screen find(String name) {
        return name.equals(this.name) ? this : this.findChild(name);
    }

    public final Screen findChild(String name) {
        for (Screen s = this.child; s != null; s = s.child) {
            if (name.equals(s.name)) {
                return s;
            }
        }
        return null;
    }

    public void paint(Graphics g, Drawer overlay) {
        if (this.child != null) {
            this.child.paint(g, overlay);
        }
    }

    public boolean needsOverlay() {
        return false;
    }

    public void pointerPressed(int x, int y) {
        if (enabled && this.child != null) {
            this.child.pointerPressed(x, y);
        }
    }

    public void pointerReleased(int x, int y) {
        if (enabled && this.child != null) {
            this.child.pointerReleased(x, y);
        }
    }

    public void pointerDragged(int x, int y) {
        if (enabled && this.child != null) {
            this.child.pointerDragged(x, y);
        }
    }
}
