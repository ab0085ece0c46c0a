/*
 * Where map items make themselves known: a registered item is drawn, labelled and ticked.
 */
package unnamed;

public final class Navigation {
    private Navigation() {
    }

    public static void register(Item item) {
        Session.current().items.addElement(item);
    }
}
