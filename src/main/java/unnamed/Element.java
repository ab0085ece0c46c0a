/*
 * A page element read from markup: a tag holding text and child elements, or a run of text. A
 * "div" child becomes a BoxElement, any other tag a plain Element whose children are laid out in
 * turn. Text is drawn in the colour of the tag around it ("c", hex).
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import org.xmlpull.v1.XmlPullParser;

public class Element extends Node {
    public Node parent;
    public int depth;
    public int bgColor = -1;
    public boolean visible = true;
    public short innerX;
    public short innerWidth;
    public int childCount;
    public int color = 0xffffff;
    public String text;
    private final Vector children = new Vector();

    public void parseAttributes(XmlParser parser) {
        String col = parser.getAttributeValue(null, "c");
        if (col != null && !col.equals("")) {
            this.color = Integer.parseInt(col, 16);
        }
    }

    // Reads up to this tag's end tag; each child leaves the parser on its own end tag.
    public void parseFrom(XmlParser parser) throws Exception {
        this.depth = parser.depth;
        this.parseAttributes(parser);
        while (parser.next() != XmlPullParser.END_TAG) {
            this.parseContent(parser);
            if (parser.eventType == XmlPullParser.START_TAG) {
                this.parseChild(parser);
            }
        }
    }

    public void parseChild(XmlParser parser) throws Exception {
        Element child = "div".equals(parser.name) ? new BoxElement(this) : new Element();
        this.add(child);
        child.parseFrom(parser);
    }

    // Text that is not white space alone becomes a child that draws it.
    public void parseContent(XmlParser parser) throws Exception {
        if (parser.eventType == XmlPullParser.TEXT && !parser.isWhitespace()) {
            Element child = new Element();
            child.text = parser.getText().trim();
            this.add(child);
        }
    }

    private void add(Element child) {
        child.parent = this;
        child.color = this.color;
        this.children.addElement(child);
        this.childCount = this.children.size();
    }

    public final Element childAt(int index) {
        return (Element) this.children.elementAt(index);
    }

    public final int indexOfChild(Element child) {
        return this.children.indexOf(child);
    }

    /**
     * Text is drawn at the cursor, which moves past it, and the line grows to the font's height;
     * any other element lays out its children in turn.
     */
    public Rect layoutAndPaint(Graphics g, Rect rec) {
        if (this.text != null) {
            Font font = GameScreen.font;
            g.setFont(font);
            g.setColor(this.color);
            g.drawString(this.text, rec.x, rec.y, Graphics.TOP | Graphics.LEFT);
            rec.x += font.stringWidth(this.text);
            if (rec.lineHeight < font.getHeight()) {
                rec.lineHeight = font.getHeight();
            }
            return rec;
        }
        for (int idx = 0; idx < this.childCount; ++idx) {
            rec = this.childAt(idx).layoutAndPaint(g, rec);
        }
        return rec;
    }
}
