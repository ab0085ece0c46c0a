/*
 * Keeps the ids of classes whose statics must be reset when the MIDlet ends, since a phone may
 * start it again in the same VM without loading the classes anew: 8 is HttpLoader, 9 GameScreen.
 */
package unnamed;

import java.util.Vector;

public final class Static {
    private static final Vector ids = new Vector();

    private Static() {
    }

    public static void regClass(int id) {
        Integer key = new Integer(id);
        if (!ids.contains(key)) {
            ids.addElement(key);
        }
    }

    /**
     * With true, run by destroyApp, every registered class drops its statics; with false, run by
     * each start, every registered class gets its defaults back.
     */
    public static void reset(boolean clear) {
        for (int i = 0; i < ids.size(); ++i) {
            int id = ((Integer) ids.elementAt(i)).intValue();
            if (id == 8) {
                if (clear) {
                    HttpLoader.clearStatics();
                } else {
                    HttpLoader.initStatics();
                }
            } else if (id == 9) {
                if (clear) {
                    GameScreen.clearStatics();
                } else {
                    GameScreen.initStatics();
                }
            }
        }
    }
}
