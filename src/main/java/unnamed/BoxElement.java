/*
 * Lays out and paints a rectangular block of nested elements read from a "div" tag. parseFrom
 * keeps the position, size, rim and style attributes as strings. layoutAndPaint resolves them
 * against the parent's size on each call, places and fills the box, then has every child lay
 * itself out and paint while moving the shared Rect cursor down. The height measured after the
 * children is kept in boxHeight and used for the background on the next call.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import org.xmlpull.v1.XmlPullParser;

public final class BoxElement extends Element {
    /**
     * Height measured on the previous layoutAndPaint call; 0 before the first one.
     */
    public short boxHeight = 0;
    /**
     * Holds the "x" attribute, used as the horizontal offset: a number, or a percentage of the
     * parent width such as "10%".
     */
    public String xSpec;
    /**
     * Holds the "y" attribute, used as the vertical offset from the parent's top, in the same
     * number or percentage form.
     */
    public String ySpec;
    /**
     * Holds the "w" attribute, used as the box width.
     */
    public String widthSpec;
    public String rim;
    public String style;

    public BoxElement(Node node) {
        this.parent = node;
    }

    public final void parseFrom(XmlParser parser) throws Exception {
        // The depth is stored so the loop below can tell this element's closing div from nested
        // ones.
        this.depth = parser.depth;
        this.parseAttributes(parser);
        this.xSpec = parser.getAttributeValue(null, "x");
        this.ySpec = parser.getAttributeValue(null, "y");
        this.widthSpec = parser.getAttributeValue(null, "w");
        this.rim = parser.getAttributeValue(null, "rim");
        String style = parser.getAttributeValue(null, "style");
        if (style != null && !style.equals("")) {
            this.style = style;
        }

        parser.getAttributeValue(null, "bglogo");
        String col = parser.getAttributeValue(null, "bc");
        if (col != null && !col.equals("")) {
            this.bgColor = Integer.parseInt(col, 16);
        }

        // Any value but "n", for example "y", hides the box; a missing attribute leaves it
        // visible.
        String hide = parser.getAttributeValue(null, "hide");
        if (hide != null && !hide.equals("n")) {
            this.visible = false;
        }

        // read nested content until the closing div at this element's depth
        do {
            parser.next();
            String end = parser.name;
            this.parseContent(parser);
            // A start tag is parsed as a child, which must leave the parser on the matching end
            // tag.
            if (parser.eventType == XmlPullParser.START_TAG) {
                this.parseChild(parser);
                parser.require(XmlPullParser.END_TAG, null, end);
            }
        } while (parser.eventType != XmlPullParser.END_TAG || !parser.name.equals("div") || this.depth != parser.depth);

    }

    public final Rect layoutAndPaint(Graphics g, Rect rec) {
        if (!this.visible) {
            // A hidden box takes no space; the cursor is returned unchanged.
            return rec;
        } else {
            short shiftY = 0;
            short shiftX = 0;
            if (this.xSpec != null && this.xSpec.length() > 0) {
                if (this.xSpec.indexOf('%') < 0) {
                    shiftX = Short.parseShort(this.xSpec);
                } else {
                    // In percentage form, a parent width of 200 and "10%" give shiftX 20.
                    shiftX = (short) (this.parent.width * Short.parseShort(this.xSpec.substring(0, this.xSpec.indexOf('%'))) / 100);
                }
            }

            if (this.ySpec != null && this.ySpec.length() > 0) {
                if (this.ySpec.indexOf('%') < 0) {
                    shiftY = Short.parseShort(this.ySpec);
                } else {
                    shiftY = (short) (this.parent.height * Short.parseShort(this.ySpec.substring(0, this.ySpec.indexOf('%'))) / 100);
                }
            }

            if (this.widthSpec != null && this.widthSpec.length() > 0) {
                if (this.widthSpec.indexOf('%') < 0) {
                    this.width = this.innerWidth = Short.parseShort(this.widthSpec);
                } else {
                    // With a parent width of 200 and "50%", the width is 100.
                    this.width = this.innerWidth = (short) (this.parent.width * Integer.parseInt(this.widthSpec.substring(0, this.widthSpec.indexOf('%'))) / 100);
                }

                // With an offset, the box starts that far in and is cut to fit. Without one it is
                // centred; width 100 in a 200-wide parent starts at parent x plus 50.
                if (shiftX > 0) {
                    this.x = this.innerX = (short) (this.parent.x + shiftX);
                    if (shiftX + this.width > this.parent.width) {
                        this.width = this.innerWidth = (short) (this.parent.width - shiftX);
                    }
                } else {
                    this.x = this.innerX = (short) (this.parent.x + (this.parent.width - this.width) / 2);
                }
            } else {
                // Without a width, the box fills the parent, less any offset.
                this.width = this.innerWidth = this.parent.width;
                if (shiftX > 0) {
                    this.x = this.innerX = (short) (this.parent.x + shiftX);
                    this.width = this.innerWidth = (short) (this.parent.width - shiftX);
                } else {
                    this.x = this.innerX = this.parent.x;
                }
            }

            if (shiftY > 0) {
                rec.y = (short) (this.parent.y + shiftY);
            } else {
                rec.y = this.parent.y;
            }

            // A rim insets the contents by 4 (r0) or 6 (r1, r2) on each side, so the width loses
            // twice that.
            if (this.rim != null && this.rim.equals("r0")) {
                this.x += 4;
                rec.y += 4;
                this.width = this.innerWidth -= 8;
                if (this.height > 0) {
                    this.height -= 8;
                }
            } else if (this.rim != null && (this.rim.equals("r1") || this.rim.equals("r2"))) {
                this.x += 6;
                rec.y += 6;
                this.width = this.innerWidth -= 12;
                if (this.height > 0) {
                    this.height -= 12;
                }
            }

            rec.x = this.x;
            // Inside a Container or another BoxElement, the box always starts below the current
            // line. Elsewhere only a box after its first sibling moves down, with 3 extra pixels.
            if (this.parent != null && (this.parent instanceof Container || this.parent instanceof BoxElement)) {
                rec.y += rec.lineHeight;
            } else if (((Element) this.parent).indexOfChild(this) > 0) {
                rec.y += rec.lineHeight + 3;
            }

            // Boxes nested in this one are placed from its content top, as from this.x.
            this.y = rec.y;

            // yStart is moved back up by the rim inset, so the background and rim start at the
            // box's outer top.
            short xStart = rec.x;
            int yStart = rec.y;
            if (this.rim != null && this.rim.equals("r0")) {
                yStart -= 4;
            } else if (this.rim != null && (this.rim.equals("r1") || this.rim.equals("r2"))) {
                yStart -= 6;
            }

            rec.lineHeight = 0;
            int rimThickness = 0;
            int rimExtra = 0;
            if (this.rim != null && this.rim.equals("r0")) {
                rimThickness = 4;
                rimExtra = 8;
            } else if (this.rim != null && (this.rim.equals("r1") || this.rim.equals("r2"))) {
                rimThickness = 6;
                rimExtra = 12;
            }

            // The fill uses boxHeight from the previous call, less the top and bottom rims. On the
            // first call boxHeight is 0, so the fill height is 0 or less and nothing shows.
            if (this.bgColor != -1) {
                g.setColor(this.bgColor);
                g.fillRoundRect(xStart, yStart + rimThickness, this.innerWidth, this.boxHeight - rimExtra, 5, 5);
            } else if (this.style != null) {
                if (this.style.equals("hb")) {
                    g.setColor(7434609);
                    g.fillRoundRect(xStart, yStart + rimThickness, this.innerWidth, this.boxHeight - rimExtra, 5, 5);
                } else if (this.style.equals("b")) {
                    g.setColor(7434609);
                    g.fillRoundRect(xStart, yStart + rimThickness, this.innerWidth, this.boxHeight - rimExtra, 5, 5);
                } else if (this.style.equals("nl")) {
                    g.setColor(3618615);
                    g.fillRoundRect(xStart, yStart + rimThickness, this.innerWidth, this.boxHeight - rimExtra, 5, 5);
                } else if (this.style.equals("d")) {
                    g.setColor(1513239);
                    g.fillRoundRect(xStart, yStart + rimThickness, this.innerWidth, this.boxHeight - rimExtra, 5, 5);
                } else if (this.style.equals("dd")) {
                    g.setColor(1513239);
                    g.fillRoundRect(xStart, yStart + rimThickness, this.innerWidth, this.boxHeight - rimExtra, 5, 5);
                } else if (this.style.equals("g")) {
                    // vertical gradient with rounded-off first and last two rows
                    for (int idx = 0; idx < this.boxHeight - rimExtra; ++idx) {
                        g.setColor(Node.blendColor(7434609, 1513239, idx, this.boxHeight - rimExtra));
                        if (idx != 0 && idx != this.boxHeight - rimExtra - 1) {
                            if (idx != 1 && idx != this.boxHeight - rimExtra - 2) {
                                g.fillRect(xStart, yStart + rimThickness + idx, this.innerWidth, 1);
                            } else {
                                g.fillRect(xStart + 1, yStart + rimThickness + idx, this.innerWidth - 2, 1);
                            }
                        } else {
                            g.fillRect(xStart + 2, yStart + rimThickness + idx, this.innerWidth - 4, 1);
                        }
                    }
                } else if (this.style.equals("gr")) {
                    g.setColor(3618615);
                    g.fillRoundRect(xStart, yStart + rimThickness, this.innerWidth, this.boxHeight - rimExtra, 5, 5);
                    g.setColor(1513239);

                    // Grid: horizontal lines every 4 pixels starting 2 below the top, and vertical
                    // lines every 6 pixels starting 2 in from the left.
                    for (int idx = 0; idx <= (this.boxHeight - rimExtra - 4) / 4; ++idx) {
                        g.drawLine(xStart, yStart + rimThickness + 2 + idx * 4, xStart + this.innerWidth - 1, yStart + rimThickness + 2 + idx * 4);
                    }

                    for (int idx = 0; idx <= (this.innerWidth - 4) / 6; ++idx) {
                        g.drawLine(xStart + 2 + 6 * idx, yStart + rimThickness, xStart + 2 + 6 * idx, yStart + rimThickness + this.boxHeight - rimExtra - 1);
                    }
                }
            }

            // Each child moves the shared cursor and may replace it; the returned Rect is passed
            // to the next child.
            for (int idx = 0; idx < this.childCount; ++idx) {
                rec = this.childAt(idx).layoutAndPaint(g, rec);
            }

            // Closes the last line and adds the bottom rim inset.
            rec.y += rec.lineHeight;
            if (this.rim != null && this.rim.equals("r0")) {
                rec.y += 4;
            } else if (this.rim != null && (this.rim.equals("r1") || this.rim.equals("r2"))) {
                rec.y += 6;
            }

            this.boxHeight = (short) (rec.y - yStart);
            // A box inside a Container is stretched to at least the container's height, adjusted
            // by shiftY.
            if (this.parent != null && this.parent instanceof Container && this.boxHeight < this.parent.height) {
                this.boxHeight = (short) (this.parent.height + 2 - shiftY);
            }

            // The rim and the trailing gap appear only when the content took more than one pixel.
            // The 3-pixel gap is skipped for the parent's last child.
            if (rec.y - yStart > 1) {
                if (this.rim != null && this.rim.equals("r0")) {
                    Drawer.drawRim(g, xStart - 4, yStart, this.innerWidth + 8, this.boxHeight, 0);
                } else if (this.rim != null && this.rim.equals("r1")) {
                    Drawer.drawRim(g, xStart - 6, yStart, this.innerWidth + 12, this.boxHeight, 1);
                } else if (this.rim != null && this.rim.equals("r2")) {
                    Drawer.drawRim(g, xStart - 6, yStart, this.innerWidth + 12, this.boxHeight, 2);
                }

                if (((Element) this.parent).indexOfChild(this) != ((Element) this.parent).childCount - 1) {
                    rec.y += 3;
                }
            }

            return rec;
        }
    }
}
