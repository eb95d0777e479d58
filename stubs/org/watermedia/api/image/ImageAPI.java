// Stand-in for WaterMedia's ImageAPI: one ImageCache per URI, plus the shared texture id counter.
package org.watermedia.api.image;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

public class ImageAPI {
    private static final Map<URI, ImageCache> CACHES = new HashMap<>();
    private static int nextTexture = 1;

    public static synchronized ImageCache getCache(URI uri, Executor renderThread) {
        if (uri == null) {
            return new ImageCache(null);
        }
        return CACHES.computeIfAbsent(uri, ImageCache::new);
    }

    public static synchronized int newTexture() {
        return nextTexture++;
    }
}
