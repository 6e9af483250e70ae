/*
 * Each test serves pages from a JDK HttpServer on a free local port. It writes a copy of the
 * project's WebClient.jad whose start address points at that server, then launches the MIDlet
 * headless in MicroEmulator. The tests poll the MIDlet's static instance, display and start page
 * until the expected screen appears, then assert on titles and item texts. The server field is
 * shared with stopServer, which shuts the server down after each test.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import javax.microedition.lcdui.StringItem;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Starts the MIDlet in MicroEmulator, with pages served on 127.0.0.1, once for each test.
 */
public class WebClientTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private HttpServer server;

    @BeforeClass
    public static void headless() {
        // Set before any test runs, so that AWT works without a display.
        System.setProperty("java.awt.headless", "true");
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void networkUpShowsStartPage() throws Exception {
        // BrowserScreen.show folds the tags and the newline in this body into single spaces.
        WebClient client = start(serve(exchange -> reply(exchange, 200,
                "<html><head><title>Hello</title></head><body><p>Some <b>page</b>\n text</p></body></html>")));
        BrowserScreen screen = waitForScreen(client);
        assertEquals("Hello", screen.getTitle());
        assertEquals("Some page text", ((StringItem) screen.get(0)).getText());
        assertTrue(client.networkReady);
        assertTrue(client.startPage.networkReady);
    }

    @Test
    public void networkDownKeepsStartPage() throws Exception {
        int port;
        // Binds a free port and closes it at once, so nothing listens there and every network test
        // try fails.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        WebClient client = start("http://127.0.0.1:" + port + "/");
        // With the network down, the test waits for the start page to become active and expects it
        // to stay the current screen.
        waitFor(() -> client.startPage != null && client.startPage.active);
        assertSame(client.startPage, client.display.getCurrent());
        assertFalse(client.startPage.networkReady);
        assertFalse(client.networkReady);
    }

    @Test
    public void errorCodeShowsPageLoadError() throws Exception {
        // The network test accepts any status, so a 404 still leads to a page load, which shows
        // the error lines.
        WebClient client = start(serve(exchange -> reply(exchange, 404, "gone")));
        String text = text(waitForScreen(client));
        assertTrue(text, text.startsWith(WebClient.pageErrorStrings[0]));
        assertTrue(text, text.contains(WebClient.pageErrorStrings[2] + "404"));
        assertFalse(client.startPage.active);
    }

    @Test
    public void resumeBringsScreenBack() throws Exception {
        WebClient client = start(serve(exchange -> reply(exchange, 200, "<title>Back</title>")));
        BrowserScreen screen = waitForScreen(client);
        client.pauseApp();
        client.startApp();
        // For one second after resuming, the test checks every 20 ms that the browser screen is
        // still the current screen.
        long end = System.currentTimeMillis() + 1000;
        while (System.currentTimeMillis() < end) {
            assertSame(screen, client.display.getCurrent());
            Thread.sleep(20);
        }
    }

    @Test
    public void exitEndsLoadingPage() throws Exception {
        AtomicInteger requests = new AtomicInteger();
        CountDownLatch held = new CountDownLatch(1);
        CountDownLatch release = new CountDownLatch(1);
        HttpServer answering = serve(exchange -> {
            // The first request is the network test and is answered at once. Later requests, such
            // as the page load, wait on release, so the load stays held open while destroyApp
            // runs.
            if (requests.incrementAndGet() > 1) {
                held.countDown();
                try {
                    release.await(30, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            reply(exchange, 200, "<title>Late</title>");
        });
        WebClient client = start(answering);
        assertTrue(held.await(10, TimeUnit.SECONDS));
        // Gives the load a moment to block on the held reply before the MIDlet is destroyed.
        Thread.sleep(200);
        client.destroyApp(true);
        BrowserScreen screen = waitForScreen(client);
        release.countDown();
        // The browser screen appeared before release, and its text starts with the error line, so
        // destroying the MIDlet ended the held load with a failure.
        assertTrue(text(screen), text(screen).startsWith(WebClient.pageErrorStrings[0]));
    }

    /** Serves every request on 127.0.0.1 with handler. */
    private HttpServer serve(HttpHandler handler) throws IOException {
        // Port 0 lets the system pick a free port. Storing the server in the field lets stopServer
        // shut it down.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", handler);
        server.start();
        return server;
    }

    private static void reply(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes("UTF-8");
        // The exact length is sent, and closing the body stream ends the exchange.
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private WebClient start(HttpServer pages) throws Exception {
        return start("http://127.0.0.1:" + pages.getAddress().getPort() + "/");
    }

    /** Starts the MIDlet in the emulator with the project's descriptor, pointed at startPage. */
    private WebClient start(String startPage) throws Exception {
        File jad = folder.newFile("WebClient.jad");
        String descriptor = new String(Files.readAllBytes(new File("WebClient.jad").toPath()), "UTF-8");
        // Every occurrence of the descriptor's default address is replaced with this test's
        // address.
        Files.write(jad.toPath(), descriptor.replace("http://localhost:8080/", startPage).getBytes("UTF-8"));
        // The instance is cleared first, so the wait below sees the MIDlet from this launch and
        // not one left by an earlier test.
        WebClient.instance = null;
        org.microemu.app.Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system",
            "WebClient", "--propertiesjad", jad.getPath()});
        waitFor(() -> WebClient.instance != null);
        return WebClient.instance;
    }

    private static BrowserScreen waitForScreen(WebClient client) throws InterruptedException {
        waitFor(() -> client.display != null && client.display.getCurrent() instanceof BrowserScreen);
        return (BrowserScreen) client.display.getCurrent();
    }

    private static String text(BrowserScreen screen) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < screen.size(); i++) {
            text.append(((StringItem) screen.get(i)).getText());
        }
        return text.toString();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            // Polls every 20 ms and fails the test after five seconds.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }
}
