/*
 * Runs CachingTileSource over a UrlTileSource that fetches from a local HttpServer, and checks the
 * disk cache by counting requests. The server numbers every response, so a tile's body shows which
 * fetch produced it. The tests stop the server to see what the cache answers alone. They also age
 * the tile files' timestamps to push entries past the expiry passed as the last constructor
 * argument.
 */
package app.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

public class CachingTileSourceTest {
    /**
     * One week in milliseconds, used as the expiry and, doubled, as the age applied to files.
     */
    private static final long WEEK = 24 * 7 * 3600000L;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private HttpServer server;
    /**
     * Not reset when startServer runs again, so the numbering continues across servers within a
     * test.
     */
    private final AtomicInteger requests = new AtomicInteger();

    /** Serves "tile N /z/x/y.png" for the N-th request on 127.0.0.1. */
    private UrlTileSource startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below for the URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = ("tile " + requests.incrementAndGet() + " " + exchange.getRequestURI().getPath()).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // The template puts z first, so getTile(1, 2, 3) requests /3/1/2.png.
        return new UrlTileSource(256, 18, "http://127.0.0.1:" + server.getAddress().getPort() + "/{z}/{x}/{y}.png", null);
    }

    @After
    public void stopServer() {
        if (server != null)
            server.stop(0);
    }

    @Test
    public void tilesAreFetchedOnceThenServedFromTheDiskCache() throws Exception {
        File dir = tmp.newFolder("tiles");
        CachingTileSource source = new CachingTileSource(startServer(), dir, 20000, 5000000L, WEEK);

        assertEquals("tile 1 /3/1/2.png", new String(source.getTile(1, 2, 3).data, StandardCharsets.UTF_8));
        assertEquals(256, source.getTile(1, 2, 3).width);
        assertEquals(256, source.getTile(1, 2, 3).height);
        // Three getTile calls for the same tile made only one request.
        assertEquals(1, requests.get());

        server.stop(0);
        assertEquals("tile 1 /3/1/2.png", new String(source.getTile(1, 2, 3).data, StandardCharsets.UTF_8));
        // With the server down, a tile that was never cached comes back as null rather than an
        // exception.
        assertNull(source.getTile(5, 5, 5));

        // A new instance over the same folder reads the journal back.
        CachingTileSource reopened = new CachingTileSource(startServer(), dir, 20000, 5000000L, WEEK);
        assertEquals("tile 1 /3/1/2.png", new String(reopened.getTile(1, 2, 3).data, StandardCharsets.UTF_8));
        // The counter is unchanged, so the reopened cache answered from disk.
        assertEquals(1, requests.get());
    }

    @Test
    public void expiredTilesAreFetchedAnewAndKeptWhenTheSourceFails() throws Exception {
        File dir = tmp.newFolder("tiles");
        CachingTileSource source = new CachingTileSource(startServer(), dir, 20000, 5000000L, WEEK);
        source.getTile(1, 2, 3);
        age(dir, 2 * WEEK);

        // After aging past the expiry, the tile is fetched again, and the body of request 2
        // replaces the old one.
        assertEquals("tile 2 /3/1/2.png", new String(source.getTile(1, 2, 3).data, StandardCharsets.UTF_8));
        // The refreshed entry is served from the cache, so there are still two requests.
        assertEquals("tile 2 /3/1/2.png", new String(source.getTile(1, 2, 3).data, StandardCharsets.UTF_8));
        assertEquals(2, requests.get());

        age(dir, 2 * WEEK);
        server.stop(0);
        // The tile has expired again but the server is stopped, so the stale tile is returned
        // instead of nothing.
        assertEquals("tile 2 /3/1/2.png", new String(source.getTile(1, 2, 3).data, StandardCharsets.UTF_8));
    }

    private static void age(File dir, long millis) {
        // Every file except cache.dat has its modification time moved back by millis.
        for (File f : dir.listFiles())
            if (!f.getName().equals("cache.dat"))
                f.setLastModified(System.currentTimeMillis() - millis);
    }
}
