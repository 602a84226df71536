/*
 * Copies selected AdBannerData values into an immutable snapshot. Brand, click URL and CTA text
 * are turned into null when empty, so callers test them for null. The remaining fields are copied
 * exactly as returned and may be empty strings.
 */
package app.config3;

import android.text.TextUtils;

import app.ads5.AdBannerData;

import media.ImageData;

public class ConfigSnapshot {
    public final String name;
    public final String url;
    public final String label;

    public final String startDate;
    public final String endDate;
    public final String repeatRule;
    public final String priority;
    public final ImageData payload;

    /**
     * Each getter is called twice, once for the emptiness test and once for the value.
     */
    public ConfigSnapshot(AdBannerData data) {
        if (!TextUtils.isEmpty(data.getBrand())) {
            name = data.getBrand();
        } else {
            name = null;
        }

        if (!TextUtils.isEmpty(data.getClickUrl())) {
            url = data.getClickUrl();
        } else {
            url = null;
        }

        if (!TextUtils.isEmpty(data.getCtaTextOrDefault())) {
            label = data.getCtaTextOrDefault();
        } else {
            label = null;
        }

        // startDate comes from getTitle2, endDate from the description, repeatRule from the raw
        // ctaText field and priority from getDisclaimer2.
        startDate = data.getTitle2();
        endDate = data.getDescription();
        repeatRule = data.ctaText;
        priority = data.getDisclaimer2();
        payload = data.getMainImage();
    }

    public static ConfigSnapshot from(AdBannerData data) {
        return new ConfigSnapshot(data);
    }

    public ImageData getPayload() {
        return payload;
    }
}
