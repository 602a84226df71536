package app.ads;

import ads.vk.VkSlotResolver;

import ads.splash.SplashAdFilter;

import ad.order.AdOrderRouter;

import ad.requests.AppOpenAdFilter;

import ad.requests.OpenAdFilter;

import ads.rewarded.RewardedAdHelper;

import app.ads6.AdRequest2;

import com.obrobex.admob.AdMobLoader;

import java.util.ArrayList;

import org.json.JSONArray;

public class AdFilter {

    /**
     * 仅保留命中过滤条件的广告，结果写回 originItems。
     */
    public static ArrayList<AdRequest2> applyRulesWithExtras(String filterUser, ArrayList<AdRequest2> originItems, JSONArray filter) {
        if (filterUser != null && !filterUser.equals("")) {
            try {
                JSONArray jArray = new JSONArray(filterUser);
                // 基于 originItems 决定“展示保留项”
                ArrayList<AdRequest2> canShow = new ArrayList<>();
                for (int i = 0; i < jArray.length(); i++) {
                    String code = jArray.getString(i);
                    // 各广告系统按自身实现从 originItems 中挑选需要保留的项
                    AdMobLoader.addBannerAds(code, originItems, canShow);
                    AdOrderRouter.addBannerOrders(code, originItems, canShow);
                    VkSlotResolver.addMainSlots(code, originItems, canShow);
                    SplashAdFilter.addBannerAds(code, originItems, canShow);
                    OpenAdFilter.addBufferedInputs(code, originItems, canShow);
                    AppOpenAdFilter.addBufferedPages(code, originItems, canShow);
                }
                originItems.clear();
                originItems.addAll(canShow);
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
        }
        return originItems;
    }

    public static ArrayList<AdRequest2> applyBlockRules(String filterUser, ArrayList<AdRequest2> originItems) {
        if (filterUser != null && !filterUser.equals("")) {
            try {
                JSONArray jArray = new JSONArray(filterUser);
                ArrayList<AdRequest2> canShow = new ArrayList<>();
                for (int i = 0; i < jArray.length(); i++) {
                    String code = jArray.getString(i);
                    AdMobLoader.addInterstitialAds(code, originItems, canShow);
                    AdMobLoader.addSplashAds(code, originItems, canShow);
                    AdOrderRouter.addInterstitialOrders(code, originItems, canShow);
                    AdOrderRouter.addOverlayOrders(code, originItems, canShow);
                    VkSlotResolver.addIconSlots(code, originItems, canShow);
                    SplashAdFilter.addInterstitialAds(code, originItems, canShow);
                    OpenAdFilter.addIdleInputs(code, originItems, canShow);
                    AppOpenAdFilter.addIdlePages(code, originItems, canShow);
                    AppOpenAdFilter.addOutputPages(code, originItems, canShow);
                }
                originItems.clear();
                originItems.addAll(canShow);
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
        }
        return originItems;
    }

    public static ArrayList<AdRequest2> applyLimitRules(String filterUser, ArrayList<AdRequest2> originItems) {
        if (filterUser != null && !filterUser.equals("")) {
            try {
                JSONArray jArray = new JSONArray(filterUser);
                ArrayList<AdRequest2> canShow = new ArrayList<>();
                for (int i = 0; i < jArray.length(); i++) {
                    String code = jArray.getString(i);
                    AdMobLoader.addNativeAds(code, originItems, canShow);
                    AdOrderRouter.addNativeOrders(code, originItems, canShow);
                    VkSlotResolver.addNativeSlots(code, originItems, canShow);
                    SplashAdFilter.addNativeAds(code, originItems, canShow);
                    RewardedAdHelper.addNativeAds(code, originItems, canShow);
                    OpenAdFilter.addNormalInputs(code, originItems, canShow);
                    AppOpenAdFilter.addNormalPages(code, originItems, canShow);
                }
                originItems.clear();
                originItems.addAll(canShow);
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
        }
        return originItems;
    }

    public static ArrayList<AdRequest2> applyDelayRules(String filterUser, ArrayList<AdRequest2> originItems) {
        if (filterUser != null && !filterUser.equals("")) {
            try {
                JSONArray jArray = new JSONArray(filterUser);
                ArrayList<AdRequest2> canShow = new ArrayList<>();
                for (int i = 0; i < jArray.length(); i++) {
                    String code = jArray.getString(i);
                    AdMobLoader.addSplashAds(code, originItems, canShow);
                    AdOrderRouter.addOverlayOrders(code, originItems, canShow);
                    AppOpenAdFilter.addOutputPages(code, originItems, canShow);
                }
                originItems.clear();
                originItems.addAll(canShow);
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
        }
        return originItems;
    }

    public static ArrayList<AdRequest2> applyExcludeRules(String filterUser, ArrayList<AdRequest2> originItems) {
        if (filterUser != null && !filterUser.equals("")) {
            try {
                JSONArray jArray = new JSONArray(filterUser);
                ArrayList<AdRequest2> canShow = new ArrayList<>();
                for (int i = 0; i < jArray.length(); i++) {
                    String code = jArray.getString(i);
                    AdMobLoader.addVideoAds(code, originItems, canShow);
                    AdOrderRouter.addVideoOrders(code, originItems, canShow);
                    VkSlotResolver.addVideoSlots(code, originItems, canShow);
                    SplashAdFilter.addVideoAds(code, originItems, canShow);
                    OpenAdFilter.addVolumeInputs(code, originItems, canShow);
                    AppOpenAdFilter.addVolumePages(code, originItems, canShow);
                }
                originItems.clear();
                originItems.addAll(canShow);
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
        }
        return originItems;
    }
}
