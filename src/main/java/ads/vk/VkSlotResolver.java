/*
 * Turns a slot string into an AdRequest2 for the matching VK adapter and appends it to list. Each
 * of the four methods handles one placement kind. The bare string "vk" selects a default adapter,
 * with "r" as the slot argument, while a prefixed string is passed whole. Strings that match
 * nothing leave list unchanged.
 */
package ads.vk;

import adfactory.AdFactory;

import app.ads6.AdRequest2;

import java.util.ArrayList;

public class VkSlotResolver {

    /**
     * Prefixes are tested after the exact values. "vk-nbn-7" does not start with "vk-nb-" because
     * the sixth character differs, so the order of the prefix branches does not change the result.
     * A null adSlot throws NullPointerException.
     */
    public static void addMainSlots(String adSlot, ArrayList<AdRequest2> adRequests, ArrayList<AdRequest2> list) {
        AdRequest2 request = null;
        if (adSlot.equals("vk")) {
            request = AdFactory.createRequest(VkAdapterRegistry.nativeBannerAdapter, "r", adRequests);

        } else if (adSlot.equals("vk-nbn")) {
            request = AdFactory.createRequest(VkAdapterRegistry.nativeVideoAdapter, "r", adRequests);

        } else if (adSlot.equals("vk-b")) {
            request = AdFactory.createRequest(VkAdapterRegistry.bannerAdapter, "r", adRequests);

        } else if (adSlot.startsWith("vk-nb-")) {
            request = AdFactory.createRequest(VkAdapterRegistry.nativeBannerAdapter, adSlot, adRequests);

        } else if (adSlot.startsWith("vk-b-")) {
            request = AdFactory.createRequest(VkAdapterRegistry.bannerAdapter, adSlot, adRequests);

        } else if (adSlot.startsWith("vk-nbn-")) {
            request = AdFactory.createRequest(VkAdapterRegistry.nativeVideoAdapter, adSlot, adRequests);
        }

        // A null request from AdFactory is skipped, so list only gains non-null entries.
        if (request != null) {
            list.add(request);
        }
    }

    public static void addIconSlots(String adSlot, ArrayList<AdRequest2> adRequests, ArrayList<AdRequest2> list) {
        AdRequest2 request = null;
        // In this method, "vk" maps to the interstitial adapter.
        if (adSlot.equals("vk")) {
            request = AdFactory.createRequest(VkAdapterRegistry.interstitialAdapter, "r", adRequests);

        } else if (adSlot.startsWith("vk-i-")) {
            request = AdFactory.createRequest(VkAdapterRegistry.interstitialAdapter, adSlot, adRequests);

        }
        if (request != null) {
            list.add(request);
        }
    }

    public static void addNativeSlots(String adSlot, ArrayList<AdRequest2> adRequests, ArrayList<AdRequest2> list) {
        AdRequest2 request = null;
        if (adSlot.equals("vk")) {
            request = AdFactory.createRequest(VkAdapterRegistry.nativeAdapter, "r", adRequests);

        } else if (adSlot.startsWith("vk-n-")) {
            request = AdFactory.createRequest(VkAdapterRegistry.nativeAdapter, adSlot, adRequests);

        }
        if (request != null) {
            list.add(request);
        }
    }

    public static void addVideoSlots(String adSlot, ArrayList<AdRequest2> adRequests, ArrayList<AdRequest2> list) {
        AdRequest2 request = null;
        // Both "vk-v-" strings and the bare "vk" select the rewarded video adapter.
        if (adSlot.equals("vk")) {
            request = AdFactory.createRequest(VkAdapterRegistry.rewardedVideoAdapter, "r", adRequests);

        } else if (adSlot.startsWith("vk-v-")) {
            request = AdFactory.createRequest(VkAdapterRegistry.rewardedVideoAdapter, adSlot, adRequests);

        }
        if (request != null) {
            list.add(request);
        }
    }
}
