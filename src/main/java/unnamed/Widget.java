/*
 * A map item read from map data: its kind, id, position in design pixels, label and caption.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class Widget extends Item {
    public int kind;
    public int id;
    public int posX;
    public int posY;
    public String label;
    private String caption;

    public final void setCaption(String caption) {
        this.caption = caption;
    }

    // Only a position on the map is taken; the item then stands on the tile under it.
    public final boolean place(int x, int y) {
        if (x < 0 || y < 0 || x >= Scaler.WIDTH || y >= Scaler.HEIGHT) {
            return false;
        }
        this.posX = x;
        this.posY = y;
        this.tileX = x / Session.TILE;
        this.tileY = y / Session.TILE;
        return true;
    }

    // The caption is drawn under the item.
    public void paint(Graphics g) {
        Drawer.drawText(g, this.caption, this.screenX(), this.screenY() + Scaler.scale(6), 0, 0xffffff, Graphics.TOP | Graphics.HCENTER);
    }

    public final int screenX() {
        return Scaler.scale(this.posX);
    }

    public final int screenY() {
        return Scaler.scale(this.posY);
    }
}
