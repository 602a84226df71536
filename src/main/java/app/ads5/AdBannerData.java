/*
 * Banner data holder that adds four secondary text fields (title, CTA, description, disclaimer) to
 * the DeviceUtils base with plain getters and setters. copyOf builds a new instance that shares
 * the source's config and copies thirteen base fields by assignment.
 */
package app.ads5;

public class AdBannerData extends DeviceUtils {

    public String title2;
    public String ctaText2;
    public String description;
    public String disclaimer2;

    public AdBannerData(DefaultConfig config) {
        super(config);
    }

    /**
     * The four secondary text fields are not copied, so they start as null in the result.
     */
    public static AdBannerData copyOf(DeviceUtils other) {
        AdBannerData adBannerData = new AdBannerData(other.getConfig());

        adBannerData.ctaText = other.ctaText;
        adBannerData.platform = other.platform;
        adBannerData.title = other.title;
        adBannerData.category = other.category;
        adBannerData.expanded = other.expanded;
        adBannerData.hasVideo = other.hasVideo;
        adBannerData.domain = other.domain;
        adBannerData.adType = other.adType;
        adBannerData.rating = other.rating;
        adBannerData.votes = other.votes;
        adBannerData.bannerText = other.bannerText;
        adBannerData.trackingLink = other.trackingLink;
        adBannerData.landingUrl = other.landingUrl;

        return adBannerData;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setCtaText2(String ctaText2) {
        this.ctaText2 = ctaText2;
    }

    public String getDisclaimer2() {
        return disclaimer2;
    }

    public String getTitle2() {
        return title2;
    }

    public String getDescription() {
        return description;
    }

    public String getCtaText2() {
        return ctaText2;
    }

    public void setDisclaimer2(String disclaimer2) {
        this.disclaimer2 = disclaimer2;
    }

    public void setTitle2(String title2) {
        this.title2 = title2;
    }

}
