/*
 * Static helpers turn slot settings into AdRequest2 entries appended to a list the caller owns,
 * each bound to one adapter from VkAdapterRegistry. A request is added only when the slot is
 * non-null and has a non-empty id; otherwise the list is left unchanged and nothing is reported.
 * Public methods use the tag "r", while the protected WithTag variants take any tag. The native
 * and banner variants copy AdParams into the request extras under keys that the adapters read
 * back, such as layout_id and ad_choices_position in VkNativeCardAdapter.
 */
package ads.vk;

import ad.model.BannerSlot;
import ad.model.TextSlot;
import ad.model.SimpleSlot;
import ad.model.NativeSlot;
import ad.model.StreamSlot;
import ad.params.AdParams;
import app.ads6.AdConfig;
import app.ads6.AdRequest2;

import android.text.TextUtils;

import java.util.ArrayList;

public class VkRequestBuilder {

    public static void addSimpleRequest(ArrayList<AdRequest2> requests, SimpleSlot simpleSlot) {
        addSimpleRequestWithTag(requests, simpleSlot, "r");
    }

    /**
     * Simple slots are mapped to the banner adapter.
     */
    protected static void addSimpleRequestWithTag(ArrayList<AdRequest2> requests, SimpleSlot simpleSlot, String tag) {
        if (simpleSlot != null && !TextUtils.isEmpty(simpleSlot.getId())) {
            AdConfig banner = new AdConfig(simpleSlot.getId());
            requests.add(new AdRequest2(VkAdapterRegistry.bannerAdapter, tag, banner));
        }
    }

    public static void addTextRequest(ArrayList<AdRequest2> requests, TextSlot textSlot) {
        addTextRequestWithTag(requests, textSlot, "r");
    }

    /**
     * Text slots are mapped to the interstitial adapter.
     */
    protected static void addTextRequestWithTag(ArrayList<AdRequest2> requests, TextSlot textSlot, String tag) {
        if (textSlot != null && !TextUtils.isEmpty(textSlot.getId())) {
            AdConfig interstitial = new AdConfig(textSlot.getId());
            requests.add(new AdRequest2(VkAdapterRegistry.interstitialAdapter, tag, interstitial));
        }
    }

    public static void addNativeRequest(ArrayList<AdRequest2> requests, NativeSlot nativeSlot, AdParams adParams) {
        addNativeRequestWithTag(requests, nativeSlot, adParams, "r");
    }

    /**
     * layout_id is written only when non-zero, so the adapter keeps its own default layout;
     * ad_choices_position is always written when adParams is present, and ban_video is copied from
     * getEnabled.
     */
    protected static void addNativeRequestWithTag(ArrayList<AdRequest2> requests, NativeSlot nativeSlot, AdParams adParams, String tag) {
        if (nativeSlot != null && !TextUtils.isEmpty(nativeSlot.getId())) {
            AdConfig nativeAd = new AdConfig(nativeSlot.getId());

            if (adParams != null) {
                if (adParams.getLayoutId() != 0) {
                    nativeAd.getExtras().putInt("layout_id", adParams.getLayoutId());
                }
                // For example, version 0 is stored as position 1.
                nativeAd.getExtras().putInt("ad_choices_position", toAdChoicesPosition(adParams.getVersion()));
                nativeAd.getExtras().putBoolean("ban_video", adParams.getEnabled());
            }

            requests.add(new AdRequest2(VkAdapterRegistry.nativeAdapter, tag, nativeAd));
        }
    }

    /**
     * Unlike the native request, this writes root_layout_id when non-zero and no ban_video, and
     * uses the native banner adapter.
     */
    protected static void addBannerRequestWithTag(ArrayList<AdRequest2> requests, BannerSlot bannerSlot, AdParams adParams, String tag) {

        if (bannerSlot != null && !TextUtils.isEmpty(bannerSlot.getId())) {
            AdConfig banner = new AdConfig(bannerSlot.getId());

            if (adParams != null) {
                if (adParams.getLayoutId() != 0) {
                    banner.getExtras().putInt("layout_id", adParams.getLayoutId());
                }

                if (adParams.getRootLayoutId() != 0) {
                    banner.getExtras().putInt("root_layout_id", adParams.getRootLayoutId());
                }

                banner.getExtras().putInt("ad_choices_position", toAdChoicesPosition(adParams.getVersion()));
            }

            requests.add(new AdRequest2(VkAdapterRegistry.nativeBannerAdapter, tag, banner));
        }

    }

    public static void addNativeAdRequest(ArrayList<AdRequest2> requests, NativeSlot nativeSlot, AdParams adParams) {
        addNativeAdRequestWithTag(requests, nativeSlot, adParams, "r");
    }

    /**
     * Same extras as the banner request, but bound to the native video adapter.
     */
    protected static void addNativeAdRequestWithTag(ArrayList<AdRequest2> requests, NativeSlot nativeSlot, AdParams adParams, String tag) {
        if (nativeSlot != null && !TextUtils.isEmpty(nativeSlot.getId())) {
            AdConfig nativeAd = new AdConfig(nativeSlot.getId());

            if (adParams != null) {
                if (adParams.getLayoutId() != 0) {
                    nativeAd.getExtras().putInt("layout_id", adParams.getLayoutId());
                }

                if (adParams.getRootLayoutId() != 0) {
                    nativeAd.getExtras().putInt("root_layout_id", adParams.getRootLayoutId());
                }
                nativeAd.getExtras().putInt("ad_choices_position", toAdChoicesPosition(adParams.getVersion()));
            }

            requests.add(new AdRequest2(VkAdapterRegistry.nativeVideoAdapter, tag, nativeAd));
        }
    }

    public static void addStreamRequest(ArrayList<AdRequest2> requests, StreamSlot streamSlot) {
        addStreamRequestWithTag(requests, streamSlot, "r");
    }

    /**
     * Stream slots are mapped to the rewarded video adapter.
     */
    protected static void addStreamRequestWithTag(ArrayList<AdRequest2> requests, StreamSlot streamSlot, String tag) {
        if (streamSlot != null && !TextUtils.isEmpty(streamSlot.getId())) {
            AdConfig rewardedVideo = new AdConfig(streamSlot.getId());
            requests.add(new AdRequest2(VkAdapterRegistry.rewardedVideoAdapter, tag, rewardedVideo));
        }
    }

    // maps the configured position to the SDK's ad choices placement value
    private static int toAdChoicesPosition(int layoutVersion) {
        // Traced: 0 gives 1, 2 gives 2, 3 gives 3, and every other value, including 1 and
        // negatives, gives 0.
        switch (layoutVersion) {
            case 0:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            default:
                return 0;
        }
    }

}
