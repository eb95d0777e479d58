// Stand-in for WaterMedia's ImageCache: reads a file: URI with ImageIO; any other scheme fails without network.
package org.watermedia.api.image;

import java.io.File;
import java.net.URI;
import javax.imageio.ImageIO;

public class ImageCache {
    public final URI uri;
    private Status status;

    ImageCache(URI uri) {
        this.uri = uri;
        this.status = uri == null ? Status.FAILED : Status.WAITING;
    }

    public Status getStatus() {
        return status;
    }

    public void load() {
        if (uri == null || !"file".equalsIgnoreCase(uri.getScheme())) {
            status = Status.FAILED;
            return;
        }
        try {
            // Only a status is kept: the image is read and dropped, and no texture is made.
            status = ImageIO.read(new File(uri)) != null ? Status.READY : Status.FAILED;
        } catch (Exception e) {
            status = Status.FAILED;
        }
    }

    public enum Status {
        WAITING, LOADING, READY, FAILED, FORGOTTEN
    }
}
