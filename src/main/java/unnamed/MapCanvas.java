/*
 * The game's canvas: the map with its items, and the downloaded page shown over it. Its thread
 * first downloads the page and the map data named in the JAD, then runs the game loop.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public final class MapCanvas extends GameScreen implements Runnable {
    public volatile boolean running = true;
    public PageScreen page;
    private final byte proxyMode;

    // Proxy-Mode 0 goes through the gateway named by Gateway; without it loads go direct.
    public MapCanvas(MIDlet midlet) {
        super(midlet);
        new Session();
        String gateway = midlet.getAppProperty("Gateway");
        if (gateway != null) {
            HttpLoader.gateway = gateway;
        }
        String mode = midlet.getAppProperty("Proxy-Mode");
        this.proxyMode = mode != null ? Byte.parseByte(mode) : 1;
    }

    public void run() {
        byte[] data = this.download("Page-URL");
        if (data != null) {
            this.page = PageScreen.load(data);
            if (this.page != null) {
                this.setCurrentScreen(this.page);
            }
        }
        data = this.download("Map-URL");
        if (data != null) {
            Session.current().load(data);
        }
        while (this.running) {
            this.step();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    // The bytes at the JAD attribute's URL, or null when every attempt failed.
    private byte[] download(String attribute) {
        String url = this.midlet.getAppProperty(attribute);
        if (url == null) {
            return null;
        }
        HttpLoader loader = new HttpLoader(url, null, this.proxyMode);
        loader.begin();
        // the loader is a thread whose run ends once state has left 0
        try {
            loader.join();
        } catch (InterruptedException e) {
            return null;
        }
        return loader.state == 1 ? loader.result : null;
    }

    // One pass of the loop; a soft key's press counts once.
    public void step() {
        currentTime = System.currentTimeMillis();
        if (this.isInteractive() && (this.isKeyHit(keyLeftSoft) || this.isKeyHit(keyRightSoft))) {
            this.onGameCommand();
            this.resetInput();
        }
        Session.current().tick();
        this.repaint();
        this.serviceRepaints();
    }

    public void paintContent(Graphics g) {
        Session.current().paint(g);
        this.paintOverlay(g, false);
    }

    public void paintOverlay(Graphics g, boolean phase) {
        Session.current().paintLabels(g);
    }

    // Shows the page when no screen is shown, and takes every screen away when one is.
    public void onGameCommand() {
        if (this.currentScreen != null) {
            this.clearChildren();
        } else if (this.page != null) {
            this.setCurrentScreen(this.page);
        }
    }
}
