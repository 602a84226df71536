/*
 * Maps the names the adapters use onto view ids of the app's native ad layout; the values are
 * resource ids fixed when the app is built.
 */
package ads.vk;

import pribemex.dailyyoga.go.weightloss.loseweight.R;

/** The views of a native ad layout that the VK adapters fill, under the names they use. */
public final class ViewIds {
    public static final int title = R.id.ad_title;
    public static final int description = R.id.ad_description;
    /**
     * actionButton and callToAction share one id, so both names reach the same view.
     */
    public static final int actionButton = R.id.ad_action;
    public static final int callToAction = R.id.ad_action;
    public static final int iconImage = R.id.ad_icon_image;
    public static final int iconContainer = R.id.ad_icon_container;
    public static final int coverImage = R.id.ad_cover_image;
    public static final int mediaContainer = R.id.ad_media_container;
    public static final int adContainer = R.id.ad_container;
}
