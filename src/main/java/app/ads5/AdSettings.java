/*
 * Holds mutable ad settings: a URL, a title3 string and a cacheSeconds value, with a static
 * factory and plain accessors.
 */
package app.ads5;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A class representing the settings of the ad.
 */
public class AdSettings extends DeviceUtils {

    /**
     * Every instance from create() starts at 60, and the setter accepts any int, including zero or
     * a negative value, without checks.
     */
    public int cacheSeconds = 60;

    public String url;

    public String title3;

    /**
     * Create instance of AdSettings.
     *
     * @return instance of AdSettings.
     */
    @NonNull
    public static AdSettings create() {
        return new AdSettings();
    }

    @Nullable
    public String getTitle3() {
        return title3;
    }

    @Nullable
    public String getUrl() {
        return url;
    }

    public int getCacheSeconds() {
        return cacheSeconds;
    }

    public void setCacheSeconds(int cacheSeconds) {
        this.cacheSeconds = cacheSeconds;
    }

    public void setTitle3(@Nullable String title3) {
        this.title3 = title3;
    }

    public void setUrl(@Nullable String url) {
        this.url = url;
    }
}
