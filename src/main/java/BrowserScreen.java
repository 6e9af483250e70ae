/*
 * Fetches the start address over HTTP and shows the reply in this form. On a 200 reply the HTML is
 * read whole, its title becomes the screen title and its tags are stripped to plain text. Any
 * other status, or an IOException, becomes error lines built from WebClient.pageErrorStrings. The
 * open connection is kept in a field so that stop can close it while load is blocked. Every load
 * that runs ends by closing the connection, making this form current and marking the start page
 * inactive.
 */
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Form;

/**
 * The browser screen: shows the web page at the start address.
 */
public class BrowserScreen extends Form {

    //! How many times the network test tries the start address.
    public static int networkTries = 2;

    //! The MIDlet that shows this screen.
    private WebClient client;

    //! The connection of the page still loading, or null.
    private HttpConnection connection;

    /**
     * Makes the browser screen of a MIDlet.
     * 
     * @param client
     *            the MIDlet that shows it.
     */
    public BrowserScreen(WebClient client) {
        super(WebClient.startupStrings[1]);
        this.client = client;
    }

    /**
     * Loads and shows the page at the start address, then makes this the current screen. Does
     * nothing when the network is down.
     * 
     * @param networkReady
     *            the network test's answer.
     */
    public void load(boolean networkReady) {
        if (!networkReady) {
            return;
        }
        try {
            // The connection is stored in the field before any blocking call, so that stop, called
            // from another thread, can close it in mid-load. If that close makes the blocked call
            // fail with an IOException, the catch below ends the load with error text.
            connection = (HttpConnection) Connector.open(Network.startAddress);
            int code = connection.getResponseCode();
            if (code == HttpConnection.HTTP_OK) {
                show(read(connection.openInputStream()));
            } else {
                append(WebClient.pageErrorStrings[0] + "\n");
                append(WebClient.pageErrorStrings[2] + code + "\n");
                append(WebClient.pageErrorStrings[5] + "\n" + WebClient.pageErrorStrings[3] + "\n"
                        + WebClient.pageErrorStrings[4]);
            }
        } catch (IOException error) {
            append(WebClient.pageErrorStrings[0] + "\n");
            append(WebClient.pageErrorStrings[1] + error.getMessage());
        } finally {
            stop();
        }
        // This runs after the page path and the error path alike, so the start page stops being
        // the screen to come back to whenever a load was tried.
        client.display.setCurrent(this);
        client.startPage.active = false;
        client.hasPendingScreen = true;
    }

    /**
     * Closes the connection of a page still loading, so that the load ends at once.
     */
    public void stop() {
        Network.close(connection);
        connection = null;
    }

    /**
     * Reads a stream to its end as UTF-8 text.
     * 
     * @param in
     *            the stream, closed when read.
     * @return the text.
     * @throws IOException
     *             when the read fails.
     */
    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        try {
            // The loop runs until read returns -1 at the end of the stream. The finally closes the
            // stream even when a read throws.
            for (int n; (n = in.read(buffer)) > 0;) {
                bytes.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        // The bytes are decoded once at the end instead of per buffer, so a multi-byte character
        // split across two reads stays intact.
        return new String(bytes.toByteArray(), "UTF-8");
    }

    /**
     * Shows a page: its title as the screen's title, and its text, each tag taken out as a
     * word break and white space folded, as the content.
     * 
     * @param page
     *            the page's HTML.
     */
    private void show(String page) {
        String lower = page.toLowerCase();
        int start = lower.indexOf("<title>");
        int end = lower.indexOf("</title>");
        // A title is taken only when a close tag follows the open tag; 7 is the length of <title>.
        // The title text is cut out, and the </title> tag is left for the loop to drop.
        if (start >= 0 && end > start) {
            setTitle(page.substring(start + 7, end).trim());
            page = page.substring(0, start) + page.substring(end);
        }
        StringBuffer text = new StringBuffer();
        boolean inTag = false;
        for (int i = 0; i < page.length(); i++) {
            char c = page.charAt(i);
            // Each < or > becomes a space, so a tag splits the words around it, and every
            // character inside a tag is skipped. A run of characters up to space adds at most one
            // space, and none at the very start. Example: <p>Some <b>page</b>\n text</p> gives
            // Some page text.
            if (c == '<' || c == '>') {
                inTag = c == '<';
                c = ' ';
            } else if (inTag) {
                continue;
            }
            if (c > ' ') {
                text.append(c);
            } else if (text.length() > 0 && text.charAt(text.length() - 1) != ' ') {
                text.append(' ');
            }
        }
        append(text.toString().trim());
    }
}
