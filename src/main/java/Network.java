/*
 * Holds the MIDlet and its Start-Page address in static fields, which init fills and reset clears.
 * It tests the network by opening that address up to a given number of times. Both the test and
 * BrowserScreen close their connections through close, which swallows any failure to close.
 */
import java.io.IOException;
import javax.microedition.io.Connection;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * The browser's network helper: the start address and the network test.
 */
public class Network {

    //! The MIDlet that Network serves.
    public static WebClient client;

    //! The start address, from the descriptor's Start-Page property.
    public static String startAddress;

    /**
     * Readies Network for a new run, forgetting what an earlier run left in its static fields.
     */
    public static void reset() {
        client = null;
        startAddress = null;
    }

    /**
     * Keeps the MIDlet and reads its start address.
     * 
     * @param midlet
     *            the running MIDlet.
     */
    public static void init(WebClient midlet) {
        client = midlet;
        startAddress = midlet.getAppProperty("Start-Page");
    }

    /**
     * Tests the network by asking the start address over HTTP.
     * 
     * @param tries
     *            how many times to ask at most.
     * @return true as soon as any HTTP answer comes back; false when every try fails or when
     *         there is no start address.
     */
    public static boolean test(int tries) {
        // With no address, or with zero tries, the loop never runs and the answer is false.
        for (int i = 0; i < tries && startAddress != null; i++) {
            HttpConnection connection = null;
            try {
                connection = (HttpConnection) Connector.open(startAddress);
                // Any status counts, so even a 404 means the network is up. The finally closes the
                // connection before true is returned.
                connection.getResponseCode();
                return true;
            } catch (IOException error) {
                // This try failed; the next one asks again.
            } finally {
                // When Connector.open throws, connection is still null and close does nothing.
                close(connection);
            }
        }
        return false;
    }

    /**
     * Closes a connection, if there is one, ignoring any failure to close.
     * 
     * @param connection
     *            the connection, or null.
     */
    public static void close(Connection connection) {
        if (connection != null) {
            try {
                connection.close();
            } catch (IOException error) {
                // The connection is given up either way.
            }
        }
    }
}
