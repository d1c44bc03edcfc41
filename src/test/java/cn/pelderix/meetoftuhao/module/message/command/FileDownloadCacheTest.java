/*
 * A loopback HTTP server answers every path with five fixed bytes. FileDownloadCache fetches the
 * URL, and the test checks that the returned path equals getCachePath for that URL and holds those
 * bytes. It also checks that nothing named after the URL's hash remains in externalCachePath.
 */
package cn.pelderix.meetoftuhao.module.message.command;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import frame.util.HashUtil;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileDownloadCacheTest {

    // The voice of a call command is downloaded once into the cache; the temporary copy in external
    // storage goes once it is handed over.
    @Test
    public void downloadIsCachedWithoutLeavingItsTemporaryCopy() throws Exception {
        final byte[] voice = "voice".getBytes("UTF-8");
        // Port 0 lets the system pick a free port, which is read back to build the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The exact length is declared, so the client reads all five bytes and then stops.
            exchange.sendResponseHeaders(200, voice.length);
            exchange.getResponseBody().write(voice);
            exchange.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/v.amr";
            FileDownloadCache cache = new FileDownloadCache();
            String path = cache.getOrDownload(url);
            assertEquals(cache.getCachePath(url), path);
            assertArrayEquals(voice, Files.readAllBytes(new File(path).toPath()));

            File temporary = new File(FileDownloadCache.externalCachePath + HashUtil.hash(url));
            // Matching by name prefix also catches temporary files with suffixes added to the
            // hashed name.
            String[] left = temporary.getParentFile().list((dir, name) -> name.startsWith(temporary.getName()));
            assertEquals(0, left.length);
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }
}
