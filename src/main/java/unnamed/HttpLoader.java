/*
 * Downloads one URL on its own thread, retrying up to three times until a body is accepted. A
 * caller builds the loader, may set one extra request header, calls begin, then polls state: 0
 * while running, 1 with bytes in result, 2 after every attempt failed. Each attempt in fetch opens
 * a connection either directly or through the gateway, optionally POSTs a body, and on a 200
 * reads the whole response. Redirect handling is shared by all loaders through the static
 * followRedirects and lastLocation.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public final class HttpLoader extends Thread {
    /**
     * Shared by every loader. When true, a 301 or 302 replaces url so the next attempt follows it.
     * When false, the redirect ends the load with a one-byte result.
     */
    public static boolean followRedirects;
    /**
     * Location header of the most recent redirect, reset by every new loader. Once it is set, any
     * later 200 ends with a one-byte placeholder instead of the body.
     */
    public static String lastLocation;
    /**
     * Host (and port) of the operator's gateway that proxy mode 0 connects to.
     */
    public static String gateway;
    public byte attempts;
    private byte proxyMode;
    public byte[] result = null;
    private HttpConnection connection = null;
    private String url = null;
    private String errorMarker;
    private byte[] postBody;
    private String headerName;
    private String headerValue;
    public byte state = 0;

    /**
     * Clamps proxyMode to at most 1, so only 0 selects the gateway route and every other value
     * connects directly.
     */
    private HttpLoader(String url, byte[] postBody, byte proxyMode, String errorMarker) {
        this.errorMarker = "<wml>";
        this.postBody = null;
        this.headerName = null;
        this.headerValue = null;
        this.attempts = 0;
        this.proxyMode = 1;
        this.state = 0;
        this.url = url;
        this.proxyMode = proxyMode;
        if (this.proxyMode > 1) {
            this.proxyMode = 1;
        }

        this.postBody = postBody;
        this.errorMarker = errorMarker;
        lastLocation = null;
    }

    /**
     * Uses "<wml>" as the marker checked in fetch, and turns followRedirects back on for every new
     * loader.
     */
    public HttpLoader(String url, byte[] postBody, byte proxyMode) {
        this(url, postBody, proxyMode, "<wml>");
        followRedirects = true;
    }

    public final void setHeader(String name, String value) {
        this.headerName = name;
        this.headerValue = value;
    }

    public final void begin() {
        this.start();
    }

    /**
     * Each pass counts one attempt. An exception is only printed, so a failing attempt just leads
     * to the next one. The loop also stops as soon as fetch sets result, which happens on an
     * accepted body or when fetch stops on a redirect.
     */
    public final void run() {
        while (this.attempts < 3 && this.result == null) {
            try {
                ++this.attempts;
                this.fetch(this.url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (this.result == null) {
            this.state = 2;
        } else {
            this.state = 1;
        }

    }

    private void fetch(String target) throws IOException {
        InputStream responseStream = null;

        try {
            StringBuffer urlBuffer = new StringBuffer();
            if (this.proxyMode == 0) {
                // route through the gateway and pass the original host in X-Online-Host
                urlBuffer.append("http://");
                urlBuffer.append(gateway);
                String tempUrl = target.substring(7);
                String hostHeader = tempUrl.indexOf('/') < 0 ? tempUrl : tempUrl.substring(0, tempUrl.indexOf('/'));
                tempUrl = tempUrl.indexOf('/') < 0 ? "/" : tempUrl.substring(tempUrl.indexOf('/'));
                urlBuffer.append(tempUrl);
                this.connection = (HttpConnection) Connector.open(urlBuffer.toString());
                this.connection.setRequestProperty("X-Online-Host", hostHeader);
            } else {
                this.connection = (HttpConnection) Connector.open(target);
            }

            if (this.headerName != null) {
                this.connection.setRequestProperty(this.headerName, this.headerValue);
            }

            // The method and headers must be set before the output stream is opened. That is why
            // this block follows the optional header and comes before the response code is read.
            if (this.postBody != null) {
                this.connection.setRequestMethod("POST");
                this.connection.setRequestProperty("Content-Type", "application/octet-stream");
                this.connection.setRequestProperty("Content-Length", "" + this.postBody.length);
                OutputStream os = this.connection.openOutputStream();
                os.write(this.postBody);
                os.close();
            }

            int responseCode;
            if ((responseCode = this.connection.getResponseCode()) == HttpConnection.HTTP_OK) {
                // A redirect recorded earlier means the target was reached through Location.
                // attempts is pushed past the retry limit, and a one-byte result stops run without
                // keeping the body.
                if (lastLocation != null) {
                    this.attempts = 100;
                    this.result = new byte[1];
                    return;
                }

                responseStream = this.connection.openInputStream();
                int contentLength;
                byte[] tmpResult;
                // getLength returns -1 when the server sends no length; then the body is read byte
                // by byte until end of stream. Otherwise exactly contentLength bytes are read into
                // a preset array.
                if ((contentLength = (int) this.connection.getLength()) == -1) {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();

                    int loc;
                    while ((loc = responseStream.read()) != -1) {
                        baos.write(loc);
                    }

                    tmpResult = baos.toByteArray();
                    baos.close();
                } else {
                    tmpResult = new byte[contentLength];

                    for (int i = 0; i < contentLength; ++i) {
                        tmpResult[i] = (byte) responseStream.read();
                    }
                }

                // a body containing the marker is not accepted and the request is retried
                boolean errorFlag = false;
                int matched;
                int len;
                // Plain substring scan: at each start j it counts how many bytes match the marker.
                // With the marker "<wml>" and a body "x<wml>", j=1 reaches matched=5, so the body
                // is rejected.
                if (this.errorMarker != null) {
                    len = tmpResult.length;

                    for (int j = 0; j < len; ++j) {
                        for (matched = 0; matched < this.errorMarker.length() && matched + j < len && tmpResult[matched + j] == this.errorMarker.charAt(matched); ++matched) {
                        }

                        if (matched == this.errorMarker.length()) {
                            errorFlag = true;
                        }
                    }
                }

                if (!errorFlag) {
                    this.result = tmpResult;
                }
            } else if (responseCode == HttpConnection.HTTP_MOVED_TEMP || responseCode == HttpConnection.HTTP_MOVED_PERM) {
                lastLocation = this.connection.getHeaderField("Location");
                if (!followRedirects) {
                    this.result = new byte[1];
                } else {
                    this.url = lastLocation;
                }
            }
        } finally {
            // Both the stream and the connection are closed on every path, including the early
            // return and thrown exceptions.
            if (responseStream != null) {
                responseStream.close();
            }

            if (this.connection != null) {
                this.connection.close();
            }

        }
    }

    /**
     * Setting attempts to 3 stops run from starting another attempt, and closing the connection
     * interrupts the one in progress; run catches the resulting exception. Exceptions here are
     * printed, not thrown.
     */
    public final void cancel() {
        try {
            this.attempts = 3;
            this.connection.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    static {
        Static.regClass(8);
        initStatics();
    }

    public static void initStatics() {
        followRedirects = true;
        gateway = "10.0.0.172";
    }

    /**
     * Unlike initStatics, this leaves followRedirects false; the public constructor sets it true
     * again.
     */
    public static void clearStatics() {
        lastLocation = null;
        followRedirects = false;
    }

}
