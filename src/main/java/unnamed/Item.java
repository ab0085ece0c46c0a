/*
 * A map item registered with Navigation: the map paints it on the tile it stands on, draws its
 * label above everything else and ticks it each pass of the loop.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class Item {
    public int tileX;
    public int tileY;

    public abstract void paint(Graphics g);

    public abstract void paintLabel(Graphics g);

    public abstract void tick();
}
