/*
 * Turns ad keys and server-ordered token lists into AdMob ad requests. The add*Ads methods map a
 * key either to a fixed short key ("a-X-h", "a-X-m", "a-X-r", passed to AdFactory as "h", "m" or
 * "r") or to an "am1-"/"admob-" prefixed key passed whole. They append any non-null result to
 * resultList. The load* methods parse serverOrder as a JSON array of tokens. Each token that
 * carries the matching kind prefix becomes a config built from the unit id after that prefix, and
 * the token plus config go to AdPlacementBuilder.
 */
package com.obrobex.admob;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

import ad.model.AdPositionConfig;
import ad.model.AppOpenConfig;
import ad.model.BannerConfig;
import ad.model.InterstitialConfig;
import ad.model.NativeConfig;
import ad.model.RewardedConfig;
import ad.params.AdParams;

import app.ads6.AdRequest2;
import adfactory.AdFactory;

/**
 * Maps ad keys to AdMob ad unit configs and appends matches to the result list.
 */
public class AdMobLoader {
    /**
     * key must be non-null because key.equals is called first. The "a-n-*" keys give NATIVE_BANNER
     * requests here, while addNativeAds turns the same keys into NATIVE requests. "am1-nb-x"
     * cannot match the "am1-b-" test, since the fifth character differs. A null from AdFactory is
     * handled like an unknown key: nothing is added.
     */
    public static void addBannerAds(String key, ArrayList<AdRequest2> sourceList, ArrayList<AdRequest2> resultList) {
        AdRequest2 config;
        if(key.equals("a-b-h")) {
            config = AdFactory.create(AdType.BANNER, "h", sourceList);
        }else if(key.equals("a-b-m")) {
            config = AdFactory.create(AdType.BANNER, "m", sourceList);
        }else if(key.equals("a-b-r")) {
            config = AdFactory.create(AdType.BANNER, "r", sourceList);
        }else if(key.equals("a-n-h")) {
            config = AdFactory.create(AdType.NATIVE_BANNER, "h", sourceList);
        }else if(key.equals("a-n-m")) {
            config = AdFactory.create(AdType.NATIVE_BANNER, "m", sourceList);
        }else if(key.equals("a-n-r")) {
            config = AdFactory.create(AdType.NATIVE_BANNER, "r", sourceList);
        }else if((key.startsWith("am1-nb-")) || (key.startsWith("admob-nb-"))) {
            config = AdFactory.create(AdType.NATIVE_BANNER, key, sourceList);
        }else if((key.startsWith("am1-b-")) || (key.startsWith("admob-b-"))) {
            config = AdFactory.create(AdType.BANNER, key, sourceList);
        }else {
            config = null;
        }
        if(config != null) {
            resultList.add(config);
        }
    }

    /**
     * Only "a-i-*" keys or "am1-i-"/"admob-i-" prefixed keys yield a request; any other key adds
     * nothing.
     */
    public static void addInterstitialAds(String key, ArrayList<AdRequest2> sourceList, ArrayList<AdRequest2> resultList) {
        AdRequest2 config;
        if(key.equals("a-i-h")) {
            config = AdFactory.create(AdType.INTERSTITIAL, "h", sourceList);
        }else if(key.equals("a-i-m")) {
            config = AdFactory.create(AdType.INTERSTITIAL, "m", sourceList);
        }else if(key.equals("a-i-r")) {
            config = AdFactory.create(AdType.INTERSTITIAL, "r", sourceList);
        }else if((key.startsWith("am1-i-")) || (key.startsWith("admob-i-"))) {
            config = AdFactory.create(AdType.INTERSTITIAL, key, sourceList);
        }else {
            config = null;
        }
        if(config != null) {
            resultList.add(config);
        }
    }

    /**
     * Prefixed native keys are "am1-n-"/"admob-n-". A native-banner token such as "am1-nb-x" does
     * not match here, because "nb-" differs from "n-" at the second character.
     */
    public static void addNativeAds(String key, ArrayList<AdRequest2> sourceList, ArrayList<AdRequest2> resultList) {
        AdRequest2 config;
        if(key.equals("a-n-h")) {
            config = AdFactory.create(AdType.NATIVE, "h", sourceList);
        }else if(key.equals("a-n-m")) {
            config = AdFactory.create(AdType.NATIVE, "m", sourceList);
        }else if(key.equals("a-n-r")) {
            config = AdFactory.create(AdType.NATIVE, "r", sourceList);
        }else if((key.startsWith("am1-n-")) || (key.startsWith("admob-n-"))) {
            config = AdFactory.create(AdType.NATIVE, key, sourceList);
        }else {
            config = null;
        }
        if(config != null) {
            resultList.add(config);
        }
    }

    /**
     * Splash requests use the "o" kind letter in prefixed keys ("am1-o-", "admob-o-"), the same
     * letter loadAppOpen passes to loadOrders.
     */
    public static void addSplashAds(String key, ArrayList<AdRequest2> sourceList, ArrayList<AdRequest2> resultList) {
        AdRequest2 config;
        if(key.equals("a-s-h")) {
            config = AdFactory.create(AdType.SPLASH, "h", sourceList);
        }else if(key.equals("a-s-m")) {
            config = AdFactory.create(AdType.SPLASH, "m", sourceList);
        }else if(key.equals("a-s-r")) {
            config = AdFactory.create(AdType.SPLASH, "r", sourceList);
        }else if((key.startsWith("am1-o-")) || (key.startsWith("admob-o-"))) {
            config = AdFactory.create(AdType.SPLASH, key, sourceList);
        }else {
            config = null;
        }
        if(config != null) {
            resultList.add(config);
        }
    }

    /**
     * Video requests use the "v" kind letter, which loadRewarded also passes to loadOrders.
     */
    public static void addVideoAds(String key, ArrayList<AdRequest2> sourceList, ArrayList<AdRequest2> resultList) {
        AdRequest2 config;
        if(key.equals("a-v-h")) {
            config = AdFactory.create(AdType.VIDEO, "h", sourceList);
        }else if(key.equals("a-v-m")) {
            config = AdFactory.create(AdType.VIDEO, "m", sourceList);
        }else if(key.equals("a-v-r")) {
            config = AdFactory.create(AdType.VIDEO, "r", sourceList);
        }else if((key.startsWith("am1-v-")) || (key.startsWith("admob-v-"))) {
            config = AdFactory.create(AdType.VIDEO, key, sourceList);
        }else {
            config = null;
        }
        if(config != null) {
            resultList.add(config);
        }
    }
    /**
     * The server order names AdMob units as "am1-X-id" or "admob-X-id" tokens; each such token
     * adds a request for that unit, tagged with the token, for the filters to pick.
     */
    private static void loadOrders(Context context, ArrayList<AdRequest2> requestList, String serverOrder,
                                   String kind, AdPositionConfig key, AdParams adParams) {
        // A JSONException from parsing or reading an element ends the whole loop. Requests already
        // added to requestList stay there.
        try {
            JSONArray array = new JSONArray(serverOrder);
            for (int i = 0; i < array.length(); i++) {
                String token = array.getString(i);
                String unitId = null;
                // The two prefixes differ from the first character, so at most one matches. For
                // kind "i" and token "admob-i-123", the prefix length is 8 and unitId becomes
                // "123". A token equal to a prefix gives an empty, non-null unitId, which is still
                // used.
                for (String prefix : new String[]{"am1-" + kind + "-", "admob-" + kind + "-"}) {
                    if (token.startsWith(prefix)) {
                        unitId = token.substring(prefix.length());
                    }
                }
                // Tokens of another kind or provider are skipped, e.g. "am1-b-abc" while loading
                // kind "i".
                if (unitId == null) {
                    continue;
                }
                // The full token, not just the unit id, is passed along with each config.
                switch (kind) {
                    case "b":
                        AdPlacementBuilder.addBannerPlacement(requestList, new BannerConfig(context, unitId), token, adParams);
                        break;
                    case "nb":
                        AdPlacementBuilder.addNativeRootPlacement(requestList, new NativeConfig(context, unitId), token, adParams);
                        break;
                    case "n":
                        AdPlacementBuilder.addNativePlacement(requestList, new NativeConfig(context, unitId), token, adParams);
                        break;
                    case "i":
                        // Interstitial is the only kind given the AdPositionConfig; every other
                        // load method passes null.
                        AdPlacementBuilder.addInterstitialPlacement(requestList, new InterstitialConfig(context, unitId), token, key, adParams);
                        break;
                    case "o":
                        AdPlacementBuilder.addAppOpenPlacement(requestList, new AppOpenConfig(context, unitId), token, adParams);
                        break;
                    // Reached by "v" from loadRewarded, and by any other kind string not listed
                    // above.
                    default:
                        AdPlacementBuilder.addRewardedPlacement(requestList, new RewardedConfig(context, unitId), token, adParams);
                        break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The prefix parameter is not passed on; the kind letter "b" selects the banner branch.
     */
    public static void loadBanner(Context context, ArrayList<AdRequest2> requestList, String serverOrder, AdParams adParams, String prefix) {
        loadOrders(context, requestList, serverOrder, "b", null, adParams);
    }

    /**
     * Kind "nb" builds a NativeConfig and uses the native-root placement.
     */
    public static void loadNativeBanner(Context context, ArrayList<AdRequest2> requestList, String serverOrder, AdParams adParams, String prefix) {
        loadOrders(context, requestList, serverOrder, "nb", null, adParams);
    }

    /**
     * Kind "n" also builds a NativeConfig, but uses the ordinary native placement.
     */
    public static void loadNative(Context context, ArrayList<AdRequest2> requestList, String serverOrder, AdParams adParams, String prefix) {
        loadOrders(context, requestList, serverOrder, "n", null, adParams);
    }

    /**
     * Only this loader takes and forwards an AdPositionConfig.
     */
    public static void loadInterstitial(Context context, ArrayList<AdRequest2> requestList, String serverOrder, AdPositionConfig key, AdParams adParams, String prefix) {
        loadOrders(context, requestList, serverOrder, "i", key, adParams);
    }

    /**
     * Kind "o" builds an AppOpenConfig.
     */
    public static void loadAppOpen(Context context, ArrayList<AdRequest2> requestList, String serverOrder, AdParams adParams, String prefix) {
        loadOrders(context, requestList, serverOrder, "o", null, adParams);
    }

    /**
     * Kind "v" falls through to the default branch and builds a RewardedConfig.
     */
    public static void loadRewarded(Context context, ArrayList<AdRequest2> requestList, String serverOrder, AdParams adParams, String prefix) {
        loadOrders(context, requestList, serverOrder, "v", null, adParams);
    }
}
