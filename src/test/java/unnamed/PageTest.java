/*
 * Loads one four-box page through PageScreen.load and checks how each box's offset, width and rim
 * resolve against the 176-pixel screen. It also checks what paint draws, how scrolling moves
 * boxes, and that malformed input gives no screen. setUp clears the static GameScreen.scrollOffset
 * because one test changes it.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

public class PageTest {
    /**
     * Box 0 holds a nested box, box 1 has only a width and so is centred, box 2 is hidden, and box
     * 3 has a percent offset and an empty width.
     */
    private static final String PAGE = "<page name=\"p\">"
            + "<div x=\"10\" y=\"20\" w=\"50%\" rim=\"r0\" bc=\"ff0000\">A<div w=\"40\" c=\"00ff00\">B</div></div>"
            + "<div y=\"100\" w=\"100\" rim=\"r1\">C</div>"
            + "<div y=\"120\" hide=\"y\" bc=\"0000ff\">H</div>"
            + "<div x=\"10%\" y=\"150\" w=\"\" style=\"hb\">D</div>"
            + "</page>";
    private Image image;

    @Before
    public void setUp() throws Exception {
        Emulator.start();
        GameScreen.scrollOffset = 0;
        this.image = Image.createImage(GameScreen.screenWidth, GameScreen.screenHeight);
    }

    /**
     * The index counts the root's child boxes in page order.
     */
    private BoxElement box(PageScreen page, int index) {
        return (BoxElement) page.root.childAt(index);
    }

    @Test
    public void pageIsParsedIntoBoxesThatArePlacedAndPainted() {
        PageScreen page = PageScreen.load(PAGE.getBytes());
        assertEquals("p", page.name);
        assertFalse(page.needsOverlay());
        page.paint(this.image.getGraphics(), null);
        BoxElement a = this.box(page, 0);
        // 50% of 176 from x 10, inset 4 by the rim
        assertEquals(14, a.x);
        // 88, less 4 on each side for rim r0.
        assertEquals(80, a.width);
        // the background waits for the height of the first paint
        assertEquals(0xffffff, Emulator.pixel(this.image, 50, 150));
        // stretched to the Container, less its y offset
        assertEquals(202, a.boxHeight);
        page.paint(this.image.getGraphics(), null);
        assertEquals(0xff0000, Emulator.pixel(this.image, 50, 150));
        assertEquals(0x8c8c8c, Emulator.pixel(this.image, 11, 100));

        // the nested box is centred in A and starts below A's first line
        BoxElement b = (BoxElement) a.childAt(1);
        // Centred in A: 14 + (80 − 40) / 2 = 34.
        assertEquals(34, b.x);
        assertEquals(a.y + GameScreen.font.getHeight(), b.y);
        assertEquals(0x00ff00, b.childAt(0).color);
    }

    @Test
    public void offsetsWidthsAndRimsResolveAgainstTheParent() {
        PageScreen page = PageScreen.load(PAGE.getBytes());
        page.paint(this.image.getGraphics(), null);
        page.paint(this.image.getGraphics(), null);
        BoxElement centred = this.box(page, 1);
        // Centred on the screen: (176 − 100) / 2 = 38; rim r1 insets 6 on each side, giving x 44
        // and width 100 − 12 = 88.
        assertEquals(38, centred.innerX);
        assertEquals(44, centred.x);
        assertEquals(88, centred.width);
        BoxElement hidden = this.box(page, 2);
        assertEquals(0, hidden.width);
        assertEquals(0, Emulator.count(this.image, 0x0000ff));
        // an empty width fills the parent, less the offset, as a missing one does
        BoxElement offset = this.box(page, 3);
        // 10% of 176 is 17.6, taken as 17; the width is then 176 − 17 = 159.
        assertEquals(17, offset.x);
        assertEquals(159, offset.width);
    }

    @Test
    public void aScrolledPageMovesUp() {
        PageScreen page = PageScreen.load(PAGE.getBytes());
        GameScreen.scrollOffset = 30;
        page.paint(this.image.getGraphics(), null);
        // The y of 20 plus the rim inset of 4, less the scroll of 30, gives −6.
        assertEquals(20 + 4 - 30, this.box(page, 0).y);
        GameScreen.scrollOffset = 0;
    }

    @Test
    public void aMalformedPageGivesNoScreen() {
        // An unclosed div and an unreadable colour both make load return null.
        assertNull(PageScreen.load("<page><div>x</page>".getBytes()));
        assertNull(PageScreen.load("<page><div bc=\"zz\">x</div></page>".getBytes()));
    }
}
