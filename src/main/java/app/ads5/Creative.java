package app.ads5;

import media.ImageData;

/**
 * Immutable holder; width and height are boxed and may be null when a size is unknown.
 */
public final class Creative {
    public final String description;
    public final Integer height;
    public final String name;
    public final ImageData format;
    public final String url;
    public final Integer width;

    public Creative(String str, String str2, String str3, Integer num, Integer num2, ImageData imageData) {
        this.name = str;
        this.description = str2;
        this.url = str3;
        this.width = num;
        this.height = num2;
        this.format = imageData;
    }

    /**
     * Factory with the same argument order as the constructor.
     */
    public static Creative create(String str, String str2, String str3, Integer num, Integer num2, ImageData imageData) {
        return new Creative(str, str2, str3, num, num2, imageData);
    }

    public String getDescription() { return this.description; }
}
