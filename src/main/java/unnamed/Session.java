/*
 * The running game's map: an offscreen image in tiles of 16 design pixels. A tile marked dirty is
 * redrawn on the next paint, background first and then the registered items standing on it.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Session {
    public static final int TILE = 16;
    private static final int BACKGROUND = 0x2f5a2f;
    private static Session current;
    public final Vector items = new Vector();
    private final Image map;
    private final boolean[][] dirty;

    // The new session is the current one; every tile starts dirty so the first paint fills it.
    public Session() {
        this.map = Image.createImage(Scaler.scale(Scaler.WIDTH), Scaler.scale(Scaler.HEIGHT));
        this.dirty = new boolean[(Scaler.HEIGHT + TILE - 1) / TILE][(Scaler.WIDTH + TILE - 1) / TILE];
        this.markAll(true);
        current = this;
    }

    public static Session current() {
        return current;
    }

    public void markDirty(int tileX, int tileY, boolean value) {
        this.dirty[tileY][tileX] = value;
    }

    private void markAll(boolean value) {
        for (int ty = 0; ty < this.dirty.length; ++ty) {
            for (int tx = 0; tx < this.dirty[ty].length; ++tx) {
                this.dirty[ty][tx] = value;
            }
        }
    }

    // Each record starts with its kind; only kind 3, a CountdownItem, is known, and any other ends
    // the load, as does the end of the data.
    public void load(byte[] data) {
        try {
            Reader reader = new Reader(data);
            while (reader.readValue() == 3) {
                new CountdownItem().load(reader);
            }
        } catch (Exception e) {
            // no further record
        }
    }

    public void tick() {
        for (int i = 0; i < this.items.size(); ++i) {
            ((Item) this.items.elementAt(i)).tick();
        }
    }

    // Backgrounds first, so that no tile covers an item drawn across its edge.
    public void paint(Graphics g) {
        Graphics mg = this.map.getGraphics();
        mg.setColor(BACKGROUND);
        for (int ty = 0; ty < this.dirty.length; ++ty) {
            for (int tx = 0; tx < this.dirty[ty].length; ++tx) {
                if (this.dirty[ty][tx]) {
                    int x = Scaler.scale(tx * TILE);
                    int y = Scaler.scale(ty * TILE);
                    mg.fillRect(x, y, Scaler.scale((tx + 1) * TILE) - x, Scaler.scale((ty + 1) * TILE) - y);
                }
            }
        }
        for (int i = 0; i < this.items.size(); ++i) {
            Item item = (Item) this.items.elementAt(i);
            if (this.dirty[item.tileY][item.tileX]) {
                item.paint(mg);
            }
        }
        this.markAll(false);
        g.drawImage(this.map, 0, 0, Graphics.TOP | Graphics.LEFT);
    }

    // The items' labels, drawn straight onto the screen above the map.
    public void paintLabels(Graphics g) {
        for (int i = 0; i < this.items.size(); ++i) {
            ((Item) this.items.elementAt(i)).paintLabel(g);
        }
    }
}
