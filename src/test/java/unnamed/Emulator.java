/*
 * Starts the game once per test run as a user does: MicroEmulator's headless device runs the
 * MIDlet with the shipped JAD, its gateway set to a server here serving stubs/server.
 */
package unnamed;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import com.sun.net.httpserver.HttpServer;
import javax.microedition.lcdui.Image;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

final class Emulator {
    private static Main main;
    static String onlineHost;

    private Emulator() {
    }

    static synchronized Main start() throws Exception {
        if (main == null) {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", exchange -> {
                onlineHost = exchange.getRequestHeaders().getFirst("X-Online-Host");
                byte[] body = Files.readAllBytes(Paths.get("stubs/server" + exchange.getRequestURI().getPath()));
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream os = exchange.getResponseBody()) {
                    os.write(body);
                }
            });
            server.start();
            String jad = new String(Files.readAllBytes(Paths.get("src/main/resources/game.jad")), StandardCharsets.UTF_8);
            File file = File.createTempFile("game", ".jad");
            file.deleteOnExit();
            // the downloads take the gateway route, to this server
            jad += "Proxy-Mode: 0\nGateway: 127.0.0.1:" + server.getAddress().getPort() + "\n";
            Files.write(file.toPath(), jad.getBytes(StandardCharsets.UTF_8));
            Headless.main(new String[] {"--usesystemclassloader", "--propertiesjad", file.getPath(), "unnamed.Main"});
            for (int i = 0; i < 200 && (main == null || main.canvas == null); ++i) {
                Thread.sleep(50);
                if (MIDletBridge.getCurrentMIDlet() instanceof Main) {
                    main = (Main) MIDletBridge.getCurrentMIDlet();
                }
            }
            settle(main.canvas);
        }
        return main;
    }

    // Waits until the start has shown the page, loaded the map and ticked it, then stops the loop
    // so that each test drives the canvas alone.
    static void settle(MapCanvas canvas) throws InterruptedException {
        for (int i = 0; i < 200 && !loaded(canvas); ++i) {
            Thread.sleep(50);
        }
        canvas.running = false;
        Thread.sleep(200);
    }

    private static boolean loaded(MapCanvas canvas) {
        return canvas.currentScreen != null && Session.current().items.size() == 3
                && ((CountdownItem) Session.current().items.elementAt(0)).isBlinking();
    }

    static int pixel(Image image, int x, int y) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xffffff;
    }

    static int count(Image image, int colour) {
        int[] rgb = new int[image.getWidth() * image.getHeight()];
        image.getRGB(rgb, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        int n = 0;
        for (int c : rgb) {
            n += (c & 0xffffff) == colour ? 1 : 0;
        }
        return n;
    }
}
