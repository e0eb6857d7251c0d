/*
 * Two checks of the image-loading pieces. The first resolves an http Uri through a Glide Registry,
 * expects it to reach HttpUriLoader and fetches a local server's bytes with it. The second shows
 * ByteBufferFetcher rewinding a buffer and ByteArrayResource returning its array and length.
 */
package app.loader;

import static org.junit.Assert.*;

import android.net.Uri;

import com.bumptech.glide.Priority;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.stream.HttpGlideUrlLoader;
import com.sun.net.httpserver.HttpServer;

import app.buffer.ByteArrayResource;
import app.buffer.ByteBufferFetcher;
import app.loader.uri.HttpUriLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GlidePiecesTest {
    @Test
    public void httpUriLoaderFetchesThroughTheRegistrysUrlLoader() throws Exception {
        byte[] body = "station-icon-bytes".getBytes();
        // Port 0 picks a free loopback port, which is read back when the URI is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/icon.png", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            // A fresh Registry holding only these two loaders, so the first loader for a Uri can
            // only come from HttpUriLoaderFactory.
            Registry registry = new Registry()
                    .append(GlideUrl.class, InputStream.class, new HttpGlideUrlLoader.Factory())
                    .append(Uri.class, InputStream.class, new HttpUriLoader.HttpUriLoaderFactory());
            Uri uri = Uri.parse("http://127.0.0.1:" + server.getAddress().getPort() + "/icon.png");
            List<ModelLoader<Uri, ?>> loaders = registry.getModelLoaders(uri);
            ModelLoader<Uri, InputStream> loader = (ModelLoader<Uri, InputStream>) loaders.get(0);
            assertTrue(loader instanceof HttpUriLoader);
            assertFalse(loader.handles(Uri.parse("file:///sdcard/icon.png")));
            // A one-slot array so the anonymous callback can hand the bytes back; it stays null if
            // the callback never runs, and assertArrayEquals then fails.
            byte[][] got = new byte[1][];
            // The assertion after this call passes only if the callback runs before loadData
            // returns.
            loader.buildLoadData(uri, 10, 10, new Options()).fetcher.loadData(Priority.NORMAL, new DataFetcher.DataCallback<InputStream>() {
                public void onDataReady(InputStream data) {
                    try {
                        got[0] = data.readAllBytes();
                    } catch (Exception e) {
                        throw new AssertionError(e);
                    }
                }

                public void onLoadFailed(Exception e) {
                    throw new AssertionError(e);
                }
            });
            assertArrayEquals(body, got[0]);
        } finally {
            // In finally so the server stops even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void rewinderStartsTheBufferOverAndResourceReportsItsBytes() throws Exception {
        ByteBuffer buffer = ByteBuffer.wrap(new byte[]{1, 2, 3});
        // Reading one byte moves the position from 0 to 1.
        buffer.get();
        // The next get returns 1, the value at index 0, which shows the position was reset to the
        // start.
        assertEquals(1, new ByteBufferFetcher.ByteBufferFetcherFactory().build(buffer).rewindAndGet().get());
        byte[] bytes = new byte[7];
        ByteArrayResource resource = new ByteArrayResource(bytes);
        // The resource hands back the very array it was given, not a copy, and its size equals the
        // array's 7 bytes.
        assertSame(bytes, resource.get());
        assertEquals(7, resource.getSize());
    }
}
