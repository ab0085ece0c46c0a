/*
 * Exercises HttpLoader against a local HttpServer whose single handler records each exchange and
 * the last request body, then answers by path: a redirect, a fixed-length or chunked body, a
 * marked body, a held-back response, or 404. Each test builds a loader, starts it through run and
 * checks the loader's state and result together with what the server saw. setUp needs the emulator
 * started before the server. tearDown releases any held handler, stops the server and calls
 * HttpLoader.initStatics, since tests change the static gateway and followRedirects fields.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class HttpLoaderTest {
    /**
     * A Vector, because the server's handler thread adds exchanges while the test thread reads the
     * size and entries.
     */
    private final List<HttpExchange> requests = new Vector<>();
    /**
     * Holds /slow requests in the handler until the cancel test or tearDown counts it down; the
     * wait gives up after five seconds.
     */
    private final CountDownLatch release = new CountDownLatch(1);
    private HttpServer server;
    private String base;
    /**
     * Body of the most recent request, overwritten by each request and read as one char per byte.
     */
    private String posted;

    @Before
    public void setUp() throws Exception {
        Emulator.start();
        // Port 0 lets the system pick a free port, so base can only be built after start, from the
        // bound address.
        this.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        this.server.createContext("/", exchange -> {
            this.requests.add(exchange);
            StringBuilder body = new StringBuilder();
            InputStream in = exchange.getRequestBody();
            for (int c; (c = in.read()) != -1; ) {
                body.append((char) c);
            }
            this.posted = body.toString();
            String path = exchange.getRequestURI().getPath();
            // Once released, /slow matches none of the branches below and is answered 404; if
            // interrupted, the exchange is left unanswered.
            if (path.equals("/slow")) {
                try {
                    this.release.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    return;
                }
            }
            if (path.equals("/moved")) {
                exchange.getResponseHeaders().add("Location", this.base + "/fixed");
                exchange.sendResponseHeaders(302, -1);
            } else if (path.equals("/fixed") || path.equals("/chunked") || path.equals("/wml")) {
                byte[] data = (path.equals("/wml") ? "x<wml>" : "hello").getBytes();
                // A length of 0 makes HttpServer use chunked encoding, so /chunked sends the same
                // five bytes with no Content-Length.
                exchange.sendResponseHeaders(200, path.equals("/chunked") ? 0 : data.length);
                try (OutputStream os = exchange.getResponseBody()) {
                    os.write(data);
                }
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
        });
        this.server.start();
        this.base = "http://127.0.0.1:" + this.server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        this.release.countDown();
        this.server.stop(0);
        HttpLoader.initStatics();
    }

    /**
     * Starts the loader with begin and waits at most ten seconds for it to end, so a hung load
     * cannot block the test forever.
     */
    private HttpLoader run(HttpLoader loader) throws InterruptedException {
        loader.begin();
        loader.join(10000);
        return loader;
    }

    @Test
    public void getReadsTheBodyWithAndWithoutALength() throws Exception {
        HttpLoader fixed = this.run(new HttpLoader(this.base + "/fixed", null, (byte) 1));
        assertEquals(1, fixed.state);
        assertEquals("hello", new String(fixed.result));
        HttpLoader chunked = this.run(new HttpLoader(this.base + "/chunked", null, (byte) 5));
        assertEquals("hello", new String(chunked.result));
        // One request per load: neither body form leads to a retry.
        assertEquals(2, this.requests.size());
    }

    @Test
    public void postSendsItsBodyAndTheExtraHeader() throws Exception {
        // A non-null body makes the loader send a POST; the expected Content-Length of 3 is the
        // length of abc.
        HttpLoader loader = new HttpLoader(this.base + "/fixed", "abc".getBytes(), (byte) 1);
        loader.setHeader("X-Extra", "yes");
        this.run(loader);
        assertEquals(1, loader.state);
        HttpExchange request = this.requests.get(0);
        assertEquals("POST", request.getRequestMethod());
        assertEquals("abc", this.posted);
        assertEquals("application/octet-stream", request.getRequestHeaders().getFirst("Content-Type"));
        assertEquals("3", request.getRequestHeaders().getFirst("Content-Length"));
        assertEquals("yes", request.getRequestHeaders().getFirst("X-Extra"));
    }

    @Test
    public void theGatewayRouteKeepsThePathAndNamesTheHost() throws Exception {
        // Through the gateway, the request goes to the local server while the target host travels
        // in X-Online-Host.
        HttpLoader.gateway = "127.0.0.1:" + this.server.getAddress().getPort();
        HttpLoader loader = this.run(new HttpLoader("http://game.example/fixed", null, (byte) 0));
        assertEquals("hello", new String(loader.result));
        HttpExchange request = this.requests.get(0);
        assertEquals("/fixed", request.getRequestURI().getPath());
        assertEquals("game.example", request.getRequestHeaders().getFirst("X-Online-Host"));

        // a target with no path asks the gateway for its root
        this.run(new HttpLoader("http://game.example", null, (byte) 0));
        assertEquals("/", this.requests.get(1).getRequestURI().getPath());
        assertEquals("game.example", this.requests.get(1).getRequestHeaders().getFirst("X-Online-Host"));
    }

    @Test
    public void aMarkedBodyOrAnErrorIsTriedThreeTimes() throws Exception {
        HttpLoader marked = this.run(new HttpLoader(this.base + "/wml", null, (byte) 1));
        assertEquals(2, marked.state);
        assertNull(marked.result);
        // The marked body counts as a failure: three requests, then state 2 with no result.
        assertEquals(3, this.requests.size());
        HttpLoader missing = this.run(new HttpLoader(this.base + "/missing", null, (byte) 1));
        assertEquals(2, missing.state);
        // A 404 is retried the same way, taking the total from 3 to 6.
        assertEquals(6, this.requests.size());
    }

    @Test
    public void aRedirectIsFollowedOrStopsTheLoad() throws Exception {
        HttpLoader followed = this.run(new HttpLoader(this.base + "/moved", null, (byte) 1));
        assertEquals(1, followed.state);
        assertEquals(1, followed.result.length);
        assertEquals(this.base + "/fixed", HttpLoader.lastLocation);
        assertEquals("/fixed", this.requests.get(1).getRequestURI().getPath());

        HttpLoader stopped = new HttpLoader(this.base + "/moved", null, (byte) 1);
        // Set after construction but before the load runs, so the redirect is not followed and
        // only one more request is made.
        HttpLoader.followRedirects = false;
        this.run(stopped);
        assertEquals(1, stopped.result.length);
        assertEquals(3, this.requests.size());
    }

    @Test
    public void cancelEndsTheLoadWithoutAnotherAttempt() throws Exception {
        HttpLoader loader = new HttpLoader(this.base + "/slow", null, (byte) 1);
        loader.begin();
        // Polls for up to five seconds (100 × 50 ms) until the handler has the request, so cancel
        // reaches a load in progress.
        for (int i = 0; i < 100 && this.requests.isEmpty(); ++i) {
            Thread.sleep(50);
        }
        loader.cancel();
        // Frees the held handler so the load can end; one request in total shows that no retry
        // followed the cancel.
        this.release.countDown();
        loader.join(10000);
        assertEquals(2, loader.state);
        assertEquals(1, this.requests.size());
    }
}
