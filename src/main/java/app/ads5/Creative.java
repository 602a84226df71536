/*
 * Immutable holder for a creative's name, description, URL, width, height and image data, which is
 * stored in the field named format. The static create method only forwards its arguments to the
 * constructor. Width and height are boxed Integers, so either may be null.
 */
package app.ads5;

import media.ImageData;

public final class Creative {
    public final String description;
    public final Integer height;
    public final String name;
    public final ImageData format;
    public final String url;
    public final Integer width;

    public Creative(String name, String description, String url, Integer width, Integer height, ImageData imageData) {
        this.name = name;
        this.description = description;
        this.url = url;
        this.width = width;
        this.height = height;
        this.format = imageData;
    }

    public static Creative create(String name, String description, String url, Integer width, Integer height, ImageData imageData) {
        return new Creative(name, description, url, width, height, imageData);
    }

    public String getDescription() { return this.description; }
}
