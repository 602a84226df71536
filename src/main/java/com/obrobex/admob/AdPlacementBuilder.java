/*
 * Turns per-format ad configs into AdRequest2 entries and appends them to a list the caller owns;
 * each entry is tagged with an AdsInitializer format constant and carries a string the caller
 * passes in. Every builder adds nothing when its config is null or has an empty ad unit id, so the
 * list only grows for usable units. Optional AdParams values are copied into the AdConfig extras
 * bundle under fixed keys, and zero, null or empty values are left out so the key stays absent.
 * The two native builders also convert a version number into an ad-choices position through
 * mapAdChoicesPosition.
 */
package com.obrobex.admob;

import android.text.TextUtils;

import java.util.ArrayList;

import ad.model.AdPositionConfig;
import ad.model.AppOpenConfig;
import ad.model.BannerConfig;
import ad.model.InterstitialConfig;
import ad.model.NativeConfig;
import ad.model.RewardedConfig;
import ad.params.AdParams;
import app.ads6.AdConfig;
import app.ads6.AdRequest2;
import ads.sdk.AdsInitializer;

public class AdPlacementBuilder {

    public static void addBannerPlacement(ArrayList<AdRequest2> list,
                                          BannerConfig config,
                                          String configBanner,
                                          AdParams configPlacement) {
        // TextUtils.isEmpty treats null and "" alike, so a config without a unit id leaves the
        // list unchanged, and the void return gives the caller no sign that nothing was added.
        if (config != null && !TextUtils.isEmpty(config.getAdUnitId())) {
            // A fresh AdConfig is built on each call, so the extras written below belong only to
            // this one request.
            AdConfig adConfig = new AdConfig(config.getAdUnitId());
            if (configPlacement != null) {
                configPlacement.getInterstitial();
                configPlacement.getReward();
                // Only a positive spacing is stored; 0 or a negative value leaves max_height out
                // of the extras rather than storing it.
                if (configPlacement.getSpacing() > 0) {
                    adConfig.getExtras().putInt("max_height", configPlacement.getSpacing());
                }
                // A null or empty slot is skipped, so common_config appears only when it has text;
                // AdmobRewardedVideoAdapter reads this key back with "" as its default.
                if (configPlacement.getSlot() != null && !configPlacement.getSlot().equals("")) {
                    adConfig.getExtras().putString("common_config", configPlacement.getSlot());
                }
            }
            // The caller's string is passed through unchanged, and each entry is appended at the
            // end, so list order follows call order.
            list.add(new AdRequest2(AdsInitializer.BANNER, configBanner, adConfig));
        }
    }

    public static void addInterstitialPlacement(ArrayList<AdRequest2> list,
                                                InterstitialConfig config,
                                                String configInterstitial,
                                                AdPositionConfig configPosition,
                                                AdParams configPlacement) {
        if (config != null && !TextUtils.isEmpty(config.getAdUnitId())) {
            AdConfig adConfig = new AdConfig(config.getAdUnitId());
            // ad_position_key is written whenever a position config exists, even if its text is
            // null or empty, unlike the slot check below.
            if (configPosition != null) {
                adConfig.getExtras().putString("ad_position_key", configPosition.getText());
            }
            if (configPlacement != null) {
                configPlacement.getReward();
                configPlacement.getInterstitial();
                if (configPlacement.getSlot() != null && !configPlacement.getSlot().equals("")) {
                    adConfig.getExtras().putString("common_config", configPlacement.getSlot());
                }
            }
            list.add(new AdRequest2(AdsInitializer.INTERSTITIAL, configInterstitial, adConfig));
        }
    }

    public static void addNativePlacement(ArrayList<AdRequest2> list,
                                          NativeConfig config,
                                          String configNative,
                                          AdParams configPlacement) {
        if (config != null && !TextUtils.isEmpty(config.getAdUnitId())) {
            AdConfig adConfig = new AdConfig(config.getAdUnitId());
            if (configPlacement != null) {
                // A layout id of 0 counts as no layout, so 0 never reaches the extras.
                if (configPlacement.getLayoutId() != 0) {
                    adConfig.getExtras().putInt("layout_id", configPlacement.getLayoutId());
                }
                // The cover must be non-null and strictly positive; a value of 0.0 or below is not
                // stored.
                if (configPlacement.getCover() != null && configPlacement.getCover().getValue() > 0.0F) {
                    adConfig.getExtras().putFloat("cover_width", configPlacement.getCover().getValue());
                }
                configPlacement.getReward();
                configPlacement.getInterstitial();
                if (configPlacement.getSlot() != null && !configPlacement.getSlot().equals("")) {
                    adConfig.getExtras().putString("common_config", configPlacement.getSlot());
                }
                // Unlike the optional keys above, ad_choices_position is always written when
                // placement params exist; for example, version 7 is stored as 1.
                adConfig.getExtras().putInt("ad_choices_position", mapAdChoicesPosition(configPlacement.getVersion()));
                adConfig.getExtras().putBoolean("ban_video", configPlacement.getEnabled());
            }
            list.add(new AdRequest2(AdsInitializer.NATIVE, configNative, adConfig));
        }
    }

    public static void addNativeRootPlacement(ArrayList<AdRequest2> list,
                                              NativeConfig config,
                                              String configNative,
                                              AdParams configPlacement) {
        if (config != null && !TextUtils.isEmpty(config.getAdUnitId())) {
            AdConfig adConfig = new AdConfig(config.getAdUnitId());
            if (configPlacement != null) {
                if (configPlacement.getLayoutId() != 0) {
                    adConfig.getExtras().putInt("layout_id", configPlacement.getLayoutId());
                }
                // Only this builder writes root_layout_id, and as with layout_id, 0 counts as
                // absent.
                if (configPlacement.getRootLayoutId() != 0) {
                    adConfig.getExtras().putInt("root_layout_id", configPlacement.getRootLayoutId());
                }
                configPlacement.getInterstitial();
                configPlacement.getReward();
                if (configPlacement.getSlot() != null && !configPlacement.getSlot().equals("")) {
                    adConfig.getExtras().putString("common_config", configPlacement.getSlot());
                }
                // The root variant writes no cover_width or ban_video, only the layout ids, the
                // slot and the mapped ad-choices position.
                adConfig.getExtras().putInt("ad_choices_position", mapAdChoicesPosition(configPlacement.getVersion()));
            }
            list.add(new AdRequest2(AdsInitializer.NATIVE_ROOT, configNative, adConfig));
        }
    }

    public static void addAppOpenPlacement(ArrayList<AdRequest2> list,
                                           AppOpenConfig config,
                                           String configAppOpen,
                                           AdParams configPlacement) {
        if (config != null && !TextUtils.isEmpty(config.getAdUnitId())) {
            AdConfig adConfig = new AdConfig(config.getAdUnitId());
            // App-open requests take only the slot from the placement params; no size, layout or
            // position extras are added.
            if (configPlacement != null) {
                configPlacement.getReward();
                configPlacement.getInterstitial();
                if (configPlacement.getSlot() != null && !configPlacement.getSlot().equals("")) {
                    adConfig.getExtras().putString("common_config", configPlacement.getSlot());
                }
            }
            list.add(new AdRequest2(AdsInitializer.APP_OPEN, configAppOpen, adConfig));
        }
    }

    public static void addRewardedPlacement(ArrayList<AdRequest2> list,
                                            RewardedConfig config,
                                            String configRewarded,
                                            AdParams configPlacement) {
        if (config != null && !TextUtils.isEmpty(config.getAdUnitId())) {
            AdConfig adConfig = new AdConfig(config.getAdUnitId());
            // Rewarded requests carry only common_config, which the rewarded adapter reads in load
            // and passes on to paid-event logging.
            if (configPlacement != null) {
                configPlacement.getInterstitial();
                configPlacement.getReward();
                if (configPlacement.getSlot() != null && !configPlacement.getSlot().equals("")) {
                    adConfig.getExtras().putString("common_config", configPlacement.getSlot());
                }
            }
            list.add(new AdRequest2(AdsInitializer.REWARDED, configRewarded, adConfig));
        }
    }

    // 0, 2 and 3 pass through; any other value maps to 1
    private static int mapAdChoicesPosition(int version) {
        int position;
        switch (version) {
            case 0:
                position = 0;
                break;
            case 2:
                position = 2;
                break;
            case 3:
                position = 3;
                break;
            // Covers 1 itself and any value outside 0..3, such as -1 or 4, so the stored position
            // always lies in the range 0..3.
            default:
                position = 1;
                break;
        }
        return position;
    }
}
