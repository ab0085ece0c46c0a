/*
 * Small drawing helpers shared by the canvas, the page boxes and the map items.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Drawer {
    private Drawer() {
    }

    // A cross with a ring, marking where the pointer touched.
    public static void drawPointer(Graphics g, int x, int y) {
        g.setColor(0xffff00);
        g.drawArc(x - 5, y - 5, 10, 10, 0, 360);
        g.drawLine(x - 7, y, x + 7, y);
        g.drawLine(x, y - 7, x, y + 7);
    }

    /**
     * A frame as thick as the inset BoxElement leaves for it: 4 pixels for kind 0, 6 for kinds 1
     * and 2, which differ only in colour.
     */
    public static void drawRim(Graphics g, int x, int y, int w, int h, int kind) {
        int thickness = kind == 0 ? 4 : 6;
        g.setColor(kind == 0 ? 0x8c8c8c : kind == 1 ? 0xb08a3c : 0x4c7cb0);
        g.fillRect(x, y, w, thickness);
        g.fillRect(x, y + h - thickness, w, thickness);
        g.fillRect(x, y, thickness, h);
        g.fillRect(x + w - thickness, y, thickness, h);
    }

    // The text in colour over a one-pixel outline in the outline colour.
    public static void drawText(Graphics g, String text, int x, int y, int outline, int colour, int anchor) {
        if (GameScreen.font != null) {
            g.setFont(GameScreen.font);
        }
        g.setColor(outline);
        g.drawString(text, x - 1, y, anchor);
        g.drawString(text, x + 1, y, anchor);
        g.drawString(text, x, y - 1, anchor);
        g.drawString(text, x, y + 1, anchor);
        g.setColor(colour);
        g.drawString(text, x, y, anchor);
    }
}
