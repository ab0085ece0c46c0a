/*
 * A downloaded markup page shown as a screen. The root tag's "name" names the screen, and
 * overlay="y" asks the canvas to draw its overlay above the page. A drag scrolls the page.
 */
package unnamed;

import java.io.ByteArrayInputStream;

import javax.microedition.lcdui.Graphics;

public final class PageScreen extends Screen {
    public final Container root = new Container();
    private boolean overlay;
    private int lastY;

    // A page that cannot be parsed gives null, so nothing is shown.
    public static PageScreen load(byte[] data) {
        try {
            XmlParser parser = new XmlParser();
            parser.setInput(new ByteArrayInputStream(data), "UTF-8");
            parser.nextTag();
            PageScreen page = new PageScreen();
            page.name = parser.getAttributeValue(null, "name");
            page.overlay = "y".equals(parser.getAttributeValue(null, "overlay"));
            page.root.parseFrom(parser);
            return page;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void paint(Graphics g, Drawer overlay) {
        this.root.layoutAndPaint(g, new Rect());
        super.paint(g, overlay);
    }

    public boolean needsOverlay() {
        return this.overlay;
    }

    public void pointerPressed(int x, int y) {
        if (isIdle()) {
            this.lastY = y;
        }
    }

    // Dragging up moves the page up by the pointer's travel.
    public void pointerDragged(int x, int y) {
        if (isIdle()) {
            GameScreen.scrollOffset += this.lastY - y;
            this.lastY = y;
        }
    }
}
