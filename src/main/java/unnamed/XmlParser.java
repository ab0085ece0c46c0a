/*
 * kxml2's pull parser, with the current event type, tag name and depth kept in public fields that
 * the page elements read after each next().
 */
package unnamed;

import java.io.IOException;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;

public final class XmlParser extends KXmlParser {
    public int eventType;
    public String name;
    public int depth;

    public int next() throws XmlPullParserException, IOException {
        this.eventType = super.next();
        this.name = this.getName();
        this.depth = this.getDepth();
        return this.eventType;
    }
}
