/*
 * Something that shows a screen on top of itself: the canvas, or a screen holding another.
 */
package unnamed;

public interface Scene {
    Scene getParentScene();

    void setCurrentScreen(Screen screen);
}
