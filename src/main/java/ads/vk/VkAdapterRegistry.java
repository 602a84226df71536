/*
 * Publishes the class names of the VK adapters as strings, which VkSlotResolver hands to
 * AdFactory.createRequest. It also keeps a one-time flag that the banner, interstitial and native
 * adapters set through init at the start of load.
 */
package ads.vk;

import android.content.Context;

public class VkAdapterRegistry {

    public static final String bannerAdapter = VkBannerAdapter.class.getName();
    public static final String nativeAdapter = VkNativeCardAdapter.class.getName();
    public static final String nativeBannerAdapter = VkNativeBannerAdapter.class.getName();
    public static final String nativeVideoAdapter = VkNativeVideoAdapter.class.getName();
    public static final String interstitialAdapter = VkInterstitialAdapter.class.getName();
    public static final String rewardedVideoAdapter = VkRewardedVideoAdapter.class.getName();

    private static boolean initialized = false;

    /**
     * Sets the flag on the first call only; later calls find it true and change nothing.
     */
    public static void init(Context context) {
        if (!initialized) {
            initialized = true;
        }
    }
}
