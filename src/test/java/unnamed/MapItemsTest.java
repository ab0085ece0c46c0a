/*
 * Checks that Session.load turns semicolon-separated records into CountdownItem objects and that
 * Session paints items and labels. It also checks how a CountdownItem's tick drives redraws and
 * blinking. Each test first starts the emulator and creates a fresh Session.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

public class MapItemsTest {
    private Session session;

    @Before
    public void setUp() throws Exception {
        Emulator.start();
        this.session = new Session();
    }

    @Test
    public void mapDataIsLoadedPlacedAndDrawn() {
        // Each record has seven fields: kind, id, two coordinates, two texts and a hex colour. Of
        // these four records, only the first yields an item.
        this.session.load(("3;7;40;60;Gold;Mine;ffcc00;"
                + "3;8;40;221;Far;Away;ff0000;"
                + "3;9;10;10;Bad;Colour;zz;"
                + "3;10;x;10;Bad;Number;ffffff;").getBytes());
        assertEquals(1, this.session.items.size());
        CountdownItem item = (CountdownItem) this.session.items.elementAt(0);
        assertEquals(7, item.id);
        assertEquals("Gold", item.label);
        assertEquals(0xffcc00, item.color);
        // Coordinates 40 and 60 become tile 2 and tile 3.
        assertEquals(2, item.tileX);
        assertEquals(3, item.tileY);

        Image image = Image.createImage(GameScreen.screenWidth, GameScreen.screenHeight);
        this.session.paint(image.getGraphics());
        this.session.paintLabels(image.getGraphics());
        // both icon frames, the white caption under the item and the label in its colour
        assertEquals(0x9a9a9a, Emulator.pixel(image, 55, 53));
        assertEquals(0x9a9a9a, Emulator.pixel(image, 55, 63));
        assertTrue(Emulator.count(image, 0xffffff) > 0);
        assertTrue(Emulator.count(image, 0xffcc00) > 0);
    }

    @Test
    public void aRecordOfAnotherKindEndsTheLoad() {
        // The second record has kind 0, so loading stops after the first.
        this.session.load("3;1;40;60;A;a;ffffff;0;3;2;50;60;B;b;ffffff;".getBytes());
        assertEquals(1, this.session.items.size());
    }

    @Test
    public void tickRedrawsTheTileAndWrapsTheBlinkCounter() {
        CountdownItem item = new CountdownItem();
        final int[] paints = {0};
        Navigation.register(new Item() {
            public void paint(Graphics g) {
                ++paints[0];
            }

            public void paintLabel(Graphics g) {
            }

            public void tick() {
            }
        });
        Image image = Image.createImage(GameScreen.screenWidth, GameScreen.screenHeight);
        // The second paint leaves the registered item unpainted because nothing asked for a
        // redraw; a CountdownItem tick does, so the third paint draws it again.
        this.session.paint(image.getGraphics());
        this.session.paint(image.getGraphics());
        assertEquals(1, paints[0]);
        item.tick();
        this.session.paint(image.getGraphics());
        assertEquals(2, paints[0]);

        assertTrue(item.isBlinking());
        // The item still blinks after 234 ticks in total; the 235th wraps the counter and blinking
        // stops.
        for (int i = 0; i < 233; ++i) {
            item.tick();
        }
        assertTrue(item.isBlinking());
        item.tick();
        assertFalse(item.isBlinking());
    }

    @Test
    public void resetBlinkHoldsOffBlinkingForTwentyTicks() {
        CountdownItem item = new CountdownItem();
        item.resetBlink();
        // The check comes before each tick, so the item does not blink after 0 to 19 ticks; it
        // blinks again after the 21st.
        for (int i = 0; i < 20; ++i) {
            assertFalse(item.isBlinking());
            item.tick();
        }
        item.tick();
        assertTrue(item.isBlinking());
    }
}
