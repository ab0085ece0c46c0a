/*
 * Stand-in for the phone's runtime connector, which no registry serves: it hands every URL on to
 * the MIDP Connector, which MicroEmulator answers with a real HTTP connection.
 */
package lib;

import java.io.IOException;

import javax.microedition.io.Connection;

public final class Connector {
    private Connector() {
    }

    public static Connection open(String url) throws IOException {
        return javax.microedition.io.Connector.open(url);
    }
}
