/*
 * A map widget that reads its id, position, label, caption and hex colour, draws two icon frames
 * and a coloured label, and runs a blink counter that tick advances.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class CountdownItem extends Widget {
    public int color = 0xffffff;
    private byte blinkCounter = -108;

    public CountdownItem() {
        kind = 3;
    }

    /**
     * Fields are read in stream order, and the colour is hex, so "ff8800" parses to 0xff8800. Only
     * when place accepts the position is the tile marked dirty and the item registered.
     */
    public final void load(Reader reader) {
        try {
            id = reader.readId();
            posX = reader.readValue();
            posY = reader.readValue();
            label = reader.readString();
            setCaption(reader.readString());
            color = Integer.parseInt(reader.readString(), 16);
            if (place(posX, posY)) {
                Session.current().markDirty(tileX, tileY, true);
                Navigation.register(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void paint(Graphics g) {
        super.paint(g);
        Assets.icons.drawFrame(g, 336, this.screenX() + Scaler.scale(10), this.screenY() - 10 + Scaler.scale(5), 0);
        Assets.icons.drawFrame(g, 337, this.screenX() + Scaler.scale(10), this.screenY() - 12 + Scaler.scale(5), 0);
    }

    public final void paintLabel(Graphics g) {
        Drawer.drawText(g, this.label, this.screenX(), this.screenY() - 40, 0, this.color, Graphics.TOP | Graphics.HCENTER);
    }

    /**
     * Counts from -108 up to 127, then wraps back to -108, and redraws the tile every tick.
     */
    public final void tick() {
        ++this.blinkCounter;
        if (this.blinkCounter == 127) {
            this.blinkCounter = -108;
        }

        Session.current().markDirty(this.tileX, this.tileY, true);
    }

    /**
     * Starting from -128, isBlinking stays false for 20 ticks, until the counter passes -108.
     */
    public final void resetBlink() {
        this.blinkCounter = -128;
    }

    public final boolean isBlinking() {
        return this.blinkCounter > -108;
    }
}
