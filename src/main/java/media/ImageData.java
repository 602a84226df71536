/*
 * Holds an image's address and declared width and height, all fixed at construction; create is a
 * static shortcut for the constructor. The declared size is whatever the caller passed, not a
 * measurement of any image.
 */
package media;

import android.graphics.Bitmap;

/**
 * An ad image: its address, declared size and, once loaded, its bitmap.
 */
public class ImageData {
    private final String url;
    private final int width;
    private final int height;
    private Bitmap bitmap;

    public ImageData(String url, int width, int height) {
        this.url = url;
        this.width = width;
        this.height = height;
    }

    public static ImageData create(String url, int width, int height) {
        return new ImageData(url, width, height);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
