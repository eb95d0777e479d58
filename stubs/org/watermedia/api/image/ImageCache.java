// Stand-in for WaterMedia's ImageCache: reads a file: URI with ImageIO; any other scheme fails without network.
package org.watermedia.api.image;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URI;
import javax.imageio.ImageIO;

public class ImageCache {
    public final URI uri;
    private Status status;
    private int width;
    private int height;
    private int texture;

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
        status = Status.LOADING;
        BufferedImage image = null;
        try {
            image = ImageIO.read(new File(uri));
        } catch (Exception e) {
            image = null;
        }
        if (image == null) {
            status = Status.FAILED;
            return;
        }
        width = image.getWidth();
        height = image.getHeight();
        texture = ImageAPI.newTexture();
        status = Status.READY;
    }

    public int width() {
        return width;
    }

    public int height() {
        return height;
    }

    public int texture() {
        return texture;
    }

    public enum Status {
        WAITING, LOADING, READY, FAILED, FORGOTTEN
    }
}
