/*
 * Holds the fields of one ad creative as public mutable state, with plain getters and setters.
 * These cover texts, URLs, images, sizes, rating, duration, type and flags. The constructor gives
 * most text fields non-null defaults. It creates a fresh TransformParams and builds an AdConfig
 * from the DefaultConfig it is given. That config stays fixed for the object's life.
 * getCtaTextOrDefault is the only accessor that computes anything: when no call-to-action text was
 * set, it picks a label from the platform field.
 */
package app.ads5;

import com.my.target.n;

import media.ImageData;

public abstract class DeviceUtils {
    /**
     * These three are final and set once in the constructor; the mutable fields below can be
     * changed freely through setters or direct access.
     */
    public final TransformParams cache;
    public final AdConfig loader;
    public final DefaultConfig config;

    public ImageData mainImage, previewImage;
    public String domain, bannerText, subtitle, category;
    public String title, clickUrl, brand;
    public String disclaimer, promoText, iconUrl, trackingLink;
    public String landingUrl, platform, bundle, pixelUrl;
    /**
     * The numeric fields start at 0 and the float fields at 0.0 until set; nothing limits their
     * range.
     */
    public int votes, width, height, skipOffset;
    public TrackingEvent stats;
    public float rating, duration;
    public AdType adType;
    public boolean hasVideo, expanded, interactive, enabled = true;
    public n nativeAd;
    public String adMarkup, ctaText, rewardText, videoUrl;

    /**
     * Delegates to the main constructor with DefaultConfig.DEFAULT, so every object has a non-null
     * config unless null is passed explicitly.
     */
    public DeviceUtils() {
        this(DefaultConfig.DEFAULT);
    }

    public DeviceUtils(final DefaultConfig config) {
        // Each object gets its own TransformParams from create, and getCache later returns that
        // same instance rather than a copy.
        this.cache = TransformParams.create();
        // These text fields start as empty strings, so their getters return "" rather than null
        // until a setter replaces them. Title, domain, subtitle, category, iconUrl, bundle,
        // ctaText and videoUrl get no default here and stay null.
        this.clickUrl = "";
        this.brand = "";
        this.disclaimer = "";
        this.promoText = "";
        this.trackingLink = "";
        this.landingUrl = "";
        this.bannerText = "";
        // Starting as "web" means getCtaTextOrDefault answers "Visit" until setPlatform("store")
        // is called.
        this.platform = "web";
        this.pixelUrl = "";
        this.adType = AdType.DEFAULT;
        this.hasVideo = false;
        this.expanded = false;
        this.interactive = false;
        this.skipOffset = 0;
        this.adMarkup = "";
        this.rewardText = "";
        this.enabled = true;
        this.config = config;
        // The loader is built from the constructor argument, so two objects made with the same
        // DefaultConfig still get separate AdConfig objects from create.
        this.loader = AdConfig.create(config);
    }

    public String getPromoText() {
        return promoText;
    }

    public void setVotes(final int votes) {
        this.votes = votes;
    }

    public void setCategory(final String category) {
        this.category = category;
    }

    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }

    public final DefaultConfig getConfig() {
        return config;
    }

    public void setWidth(final int width) {
        this.width = width;
    }

    public void setTrackingLink(final String trackingLink) {
        this.trackingLink = trackingLink;
    }

    public void setHasVideo(final boolean hasVideo) {
        this.hasVideo = hasVideo;
    }

    public String getCategory() {
        return category;
    }

    public void setSubtitle(final String subtitle) {
        this.subtitle = subtitle;
    }

    public String getTrackingLink() {
        return trackingLink;
    }

    public void setCtaText(final String ctaText) {
        this.ctaText = ctaText;
    }

    public AdType getAdType() {
        return adType;
    }

    public void setDomain(final String domain) {
        this.domain = domain;
    }

    public String getSubtitle() {
        return subtitle;
    }

    /**
     * Stores the value as given with no check, so passing null replaces the empty-string default.
     */
    public void setClickUrl(final String clickUrl) {
        this.clickUrl = clickUrl;
    }

    /**
     * An explicitly set text wins, even when it is empty. Otherwise the platform decides: with
     * ctaText null and platform "store" the result is "Install", and with the default "web" it is
     * "Visit".
     */
    public String getCtaTextOrDefault() {
        if (ctaText != null) {
            return ctaText;
        }
        // Calling equals on the literal keeps this from throwing when setPlatform(null) was used;
        // a null platform yields "Visit".
        return "store".equals(platform) ? "Install" : "Visit";
    }

    public void setDisclaimer(final String disclaimer) {
        this.disclaimer = disclaimer;
    }

    public String getDomain() {
        return domain;
    }

    public void setBannerText(final String bannerText) {
        this.bannerText = bannerText;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setRewardText(final String rewardText) {
        this.rewardText = rewardText;
    }

    public String getDisclaimer() {
        return disclaimer;
    }

    /**
     * Only the exact string "store" changes the default call-to-action label; any other value,
     * including "Store", counts as non-store.
     */
    public void setPlatform(final String platform) {
        this.platform = platform;
    }

    public int getSkipOffset() {
        return skipOffset;
    }

    public void setBundle(final String bundle) {
        this.bundle = bundle;
    }

    public String getBrand() {
        return brand;
    }

    public String getBannerText() {
        return bannerText;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setVideoUrl(final String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getAdMarkup() {
        return adMarkup;
    }

    public float getDuration() {
        return duration;
    }

    public String getTitle() {
        return title;
    }

    public void setLandingUrl(final String landingUrl) {
        this.landingUrl = landingUrl;
    }

    /**
     * Returns the shared instance, so changes made through the result affect this object.
     */
    public TransformParams getCache() {
        return cache;
    }

    public int getHeight() {
        return height;
    }

    public int getVotes() {
        return votes;
    }

    public void setBrand(final String brand) {
        this.brand = brand;
    }

    public int getWidth() {
        return width;
    }

    public ImageData getPreviewImage() {
        return previewImage;
    }

    public boolean isInteractive() {
        return interactive;
    }

    public void setIconUrl(final String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public String getRewardText() {
        return rewardText;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setAdMarkup(final String adMarkup) {
        this.adMarkup = adMarkup;
    }

    public boolean hasVideo() {
        return hasVideo;
    }

    public ImageData getMainImage() {
        return mainImage;
    }

    public n getNativeAd() {
        return nativeAd;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public void setDuration(final float duration) {
        this.duration = duration;
    }

    public String getPlatform() {
        return platform;
    }

    public void setSkipOffset(final int skipOffset) {
        this.skipOffset = skipOffset;
    }

    public TrackingEvent getStats() {
        return stats;
    }

    public String getBundle() {
        return bundle;
    }

    public void setNativeAd(final n nativeAd) {
        this.nativeAd = nativeAd;
    }

    public void setPixelUrl(final String pixelUrl) {
        this.pixelUrl = pixelUrl;
    }

    public float getRating() {
        return rating;
    }

    public void setAdType(final AdType adType) {
        this.adType = adType;
    }

    /**
     * Returns the AdConfig built in the constructor; callers such as NativeAdGroup.fromSlot merge
     * other settings into it in place.
     */
    public AdConfig getLoader() {
        return loader;
    }

    public void setStats(final TrackingEvent stats) {
        this.stats = stats;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setPreviewImage(final ImageData previewImage) {
        this.previewImage = previewImage;
    }

    public String getLandingUrl() {
        return landingUrl;
    }

    public void setInteractive(final boolean interactive) {
        this.interactive = interactive;
    }

    public String getPixelUrl() {
        return pixelUrl;
    }

    public void setRating(final float rating) {
        this.rating = rating;
    }

    public void setHeight(final int height) {
        this.height = height;
    }

    public void setPromoText(final String promoText) {
        this.promoText = promoText;
    }

    public void setMainImage(final ImageData mainImage) {
        this.mainImage = mainImage;
    }

    public void setExpanded(final boolean expanded) {
        this.expanded = expanded;
    }
}
