/*
 * Builds ordered lists of ad requests for video, interstitial, splash, banner-style and native
 * placements. Most banner entry points and the native one choose a position source string and a
 * set of per-channel config objects from the CountryUtils country code. Video, interstitial and
 * splash use fixed sources. Each kind has one private builder, except video, whose builder is
 * public. Each builder creates its own AdParams, appends channel requests to one list and reads a
 * stored string from SharedPrefs keyed by the position text. It hands that string to the loaders
 * and order dispatchers, then runs an AdFilter rule set keyed by the string alone or by
 * UrlHelper.combine(regionKey, string). For every kind except video, an empty regionKey also
 * consults RegionCheck, which can clear the list before filtering.
 */
package app.ads;

import ad.model.AdCover;
import ad.model.AdListener;
import ad.model.AdPositionConfig;
import ad.model.AppOpenConfig;
import ad.model.BannerAdConfig;
import ad.model.BannerConfig;
import ad.model.InterstitialConfig;
import ad.model.LayoutAdConfig;
import ad.model.NativeSlot;
import ad.model.NativeConfig;
import ad.model.RewardAdConfig;
import ad.model.SplashAdConfig;
import ad.model.RewardedConfig;
import ad.model.SimpleSlot;
import ad.model.StreamSlot;
import ad.model.TextSlot;

import ad.order.AdOrderLoader;
import ad.order.AdRequestBuilder;

import ad.params.AdParams;

import ad.requests.AdOrderDispatcher;
import ad.requests.ContextOrderDispatcher;
import ad.requests.ContextRequestBuilder;
import ad.requests.RequestBuilder;

import app.account.AccountBinding;
import app.account.AccountHandle;
import app.account.AccountLink;
import app.account.AccountRef;
import app.account.ContextAppOpenParams;
import app.account.ContextBannerParams;
import app.account.ContextInterstitialParams;
import app.account.ContextNativeParams;
import app.account.ContextRewardParams;
import app.account.ContextSplashParams;

import app.ads6.AdRequest2;

import app.openid.OpenIdProvider;

import ads.sdk.AdsInitializer;

import ads.vk.VkAdLoader;
import ads.vk.VkRequestBuilder;

import app.prefs.SharedPrefs;

import country.CountryUtils;
import region.RegionCheck;

import otherads.OtherAdLoader;

import util.UrlHelper;

import com.obrobex.admob.AdMobLoader;
import com.obrobex.admob.AdPlacementBuilder;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * 广告清单工厂。
 *
 * <p>按地区与广告位编排各广告渠道的请求列表。</p>
 */
public class AdListFactory {

    static {
        // Runs once, when the JVM first initializes this class, so AdsInitializer.enabled is
        // already true before any factory method below builds or loads a request.
        AdsInitializer.enabled = true;
    }

    /**
     * 编排广告渠道与广告配置目标的加载流程
     *
     * @param context 上下文
     * @param regionKey 地区键
     * @return 广告请求列表
     */
    public static ArrayList<AdRequest2> loadVideoAds(Context context, String regionKey) {
        // The AdPositionConfig built from this source is what buildVideoAdList passes, through
        // getText(), to SharedPrefs.readRewardedConfig.
        String source = "AD_VIDEO";
        // Arguments bind by position. The three RewardedConfig objects become commonPlan,
        // resultSlot and preloadedExtra. The builder adds the first two before the other channels
        // and the third after the context request.
        return buildVideoAdList(context, regionKey,
                new AdPositionConfig(source),
                new RewardedConfig(context, ""),
                new RewardedConfig(context, ""),
                new RewardedConfig(context, ""),
                new RewardAdConfig(context, ""),
                new StreamSlot(context, ""),
                new AccountHandle("", ""),
                new ContextAppOpenParams(context, "", ""));
    }

    /**
     * 编排广告渠道与广告配置目标的加载流程
     *
     * @param context 上下文
     * @param regionKey 地区键
     * @return 广告请求列表
     */
    public static ArrayList<AdRequest2> loadInterstitialAds(Context context, String regionKey) {
        // This source keys SharedPrefs.readInterstitialConfig. Its AdPositionConfig is also
        // handed, as key, to the interstitial placement builders, AdMobLoader and AdOrderLoader.
        String source = "AD_INTERSTITIAL";
        // The three InterstitialConfig objects become prizeRamp, ampMargin and
        // extrapolateIncrement. Only the third is added after the text, secondary and context
        // requests.
        return buildInterstitialAdList(context, regionKey,
                new AdPositionConfig(source),
                new InterstitialConfig(context, ""),
                new InterstitialConfig(context, ""),
                new InterstitialConfig(context, ""),
                new SplashAdConfig(context, ""),
                new TextSlot(context, ""),
                new AccountLink("", ""),
                new ContextInterstitialParams(context, "", ""));
    }

    /**
     * 编排广告渠道与广告配置目标的加载流程
     *
     * @param context 上下文
     * @param regionKey 地区键
     * @return 广告请求列表
     */
    public static ArrayList<AdRequest2> loadSplashAds(Context context, String regionKey) {
        // The AdPositionConfig built from this source keys SharedPrefs.readAppOpenConfig inside
        // buildSplashAdList.
        String source = "O_Splash01";
        // Splash takes no stream or text slot and no account object. The OpenIdProvider binds to
        // excludedCurrency and goes to AdRequestBuilder.addAppOpenAdRequest.
        return buildSplashAdList(context, regionKey,
                new AdPositionConfig(source),
                new AppOpenConfig(context, ""),
                new AppOpenConfig(context, ""),
                new AppOpenConfig(context, ""),
                new OpenIdProvider(context, "YOUR_SPLASH_AD_UNIT_ID"),
                new ContextSplashParams(context, "", ""));
    }

    /**
     * 编排广告渠道与广告配置目标的加载流程
     *
     * @param context 上下文
     * @param width 布局 id
     * @param regionKey 地区键
     * @return 广告配置类结果
     */
    public static FilterResult getBannerConfig(Context context, int width, String regionKey) {
        // Passes -1, widened to -1.0f, as aspectRatio, so the AdListener built in whichever branch
        // buildBannerConfig takes receives -1.
        return buildBannerConfig(context, width, regionKey, -1);
    }

    /**
     * 编排广告渠道与广告配置目标的加载流程
     *
     * @param context 上下文
     * @param width 布局 id
     * @param regionKey 地区键
     * @param aspectRatio 传给 AdListener 的参数，默认 -1
     * @return 广告配置类结果
     */
    public static FilterResult buildBannerConfig(Context context, int width, String regionKey, float aspectRatio) {
        // Branching uses the device country from CountryUtils, not regionKey. regionKey is only
        // carried into buildConfig for the RegionCheck decision and the filter key.
        String country = CountryUtils.getCountryCode(context);
        // A switch on a String throws NullPointerException if the code is null. Any code not
        // listed, for example "GB", falls to default.
        switch (country) {
            case "US":
            case "DE":
            case "CA":
            // US, DE, CA and FR share one argument set: BannerConfig in all three banner slots and
            // no SimpleSlot.
            case "FR": {
                String source = "";
                return buildConfig(context, width, regionKey,
                        new AdPositionConfig(source),
                        new AdListener(aspectRatio),
                        null,
                        null,
                        new BannerAdConfig(context, ""),
                        null,
                        new BannerConfig(context, ""),
                        new BannerConfig(context, ""),
                        new BannerConfig(context, ""),
                        null,
                        null,
                        null,
                        null,
                        new AccountRef("", ""),
                        null,
                        new ContextBannerParams(context, "", ""));
            }
            // IN fills only the third BannerConfig slot (vkBtnAsSlots). vkPlainColumn and
            // vkRowAsSlots are null, so the first two addBannerPlacement calls in buildConfig
            // receive null.
            case "IN": {
                String source = "B_N_Global_Yd";
                return buildConfig(context, width, regionKey,
                        new AdPositionConfig(source),
                        new AdListener(aspectRatio),
                        null,
                        null,
                        new BannerAdConfig(context, ""),
                        null,
                        null,
                        null,
                        new BannerConfig(context, ""),
                        null,
                        null,
                        null,
                        null,
                        new AccountRef("", ""),
                        null,
                        new ContextBannerParams(context, "", ""));
            }
            // Default is the only branch here that passes a SimpleSlot. buildConfig hands it to
            // VkRequestBuilder.addSimpleRequest as vkBannerList.
            default: {
                String source = "B_N_Global01";
                return buildConfig(context, width, regionKey,
                        new AdPositionConfig(source),
                        new AdListener(aspectRatio),
                        null,
                        null,
                        new BannerAdConfig(context, ""),
                        null,
                        new BannerConfig(context, ""),
                        new BannerConfig(context, ""),
                        new BannerConfig(context, ""),
                        null,
                        null,
                        new SimpleSlot(context, ""),
                        null,
                        new AccountRef("", ""),
                        null,
                        new ContextBannerParams(context, "", ""));
            }
        }
    }

    /**
     * 编排广告渠道与广告配置目标的加载流程
     *
     * @param context 上下文
     * @param width 布局 id
     * @param regionKey 地区键
     * @param aspectRatio 传给 AdListener 的参数
     * @return 广告配置类结果
     */
    public static FilterResult buildBannerConfigDefault(Context context, int width, String regionKey, float aspectRatio) {
        // Skips the country lookup and uses the same slot set as the default branch of
        // buildBannerConfig, with a different source string.
        String source = "";
        // The source is the only thing that changes the SharedPrefs key, so this path reads a
        // different stored string than any branch of buildBannerConfig.
        return buildConfig(context, width, regionKey,
                new AdPositionConfig(source),
                new AdListener(aspectRatio),
                null,
                null,
                new BannerAdConfig(context, ""),
                null,
                new BannerConfig(context, ""),
                new BannerConfig(context, ""),
                new BannerConfig(context, ""),
                null,
                null,
                new SimpleSlot(context, ""),
                null,
                new AccountRef("", ""),
                null,
                new ContextBannerParams(context, "", ""));
    }

    /**
     * 编排广告渠道与广告配置目标的加载流程
     *
     * @param context 上下文
     * @param width 布局 id
     * @param regionKey 地区键
     * @return 广告配置类结果
     */
    public static FilterResult getBannerConfigByRegion(Context context, int width, String regionKey) {
        // Same -1 aspect-ratio default as getBannerConfig, routed to the region variant.
        return buildBannerConfigByRegion(context, width, regionKey, -1);
    }

    /**
     * 编排广告渠道与广告配置目标的加载流程
     *
     * @param context 上下文
     * @param width 布局 id
     * @param regionKey 地区键
     * @param aspectRatio 传给 AdListener 的参数，默认 -1
     * @return 广告配置类结果
     */
    public static FilterResult buildBannerConfigByRegion(Context context, int width, String regionKey, float aspectRatio) {
        // Same country switch and same slot choices per branch as buildBannerConfig. Only the IN
        // and default source strings differ, which changes the SharedPrefs read and therefore the
        // filter key.
        String country = CountryUtils.getCountryCode(context);
        switch (country) {
            case "US":
            case "DE":
            case "CA":
            case "FR": {
                String source = "";
                return buildConfig(context, width, regionKey,
                        new AdPositionConfig(source),
                        new AdListener(aspectRatio),
                        null,
                        null,
                        new BannerAdConfig(context, ""),
                        null,
                        new BannerConfig(context, ""),
                        new BannerConfig(context, ""),
                        new BannerConfig(context, ""),
                        null,
                        null,
                        null,
                        null,
                        new AccountRef("", ""),
                        null,
                        new ContextBannerParams(context, "", ""));
            }
            case "IN": {
                String source = "";
                return buildConfig(context, width, regionKey,
                        new AdPositionConfig(source),
                        new AdListener(aspectRatio),
                        null,
                        null,
                        new BannerAdConfig(context, ""),
                        null,
                        null,
                        null,
                        new BannerConfig(context, ""),
                        null,
                        null,
                        null,
                        null,
                        new AccountRef("", ""),
                        null,
                        new ContextBannerParams(context, "", ""));
            }
            default: {
                // Default again adds the SimpleSlot, as in buildBannerConfig.
                String source = "B_N_Rest01";
                return buildConfig(context, width, regionKey,
                        new AdPositionConfig(source),
                        new AdListener(aspectRatio),
                        null,
                        null,
                        new BannerAdConfig(context, ""),
                        null,
                        new BannerConfig(context, ""),
                        new BannerConfig(context, ""),
                        new BannerConfig(context, ""),
                        null,
                        null,
                        new SimpleSlot(context, ""),
                        null,
                        new AccountRef("", ""),
                        null,
                        new ContextBannerParams(context, "", ""));
            }
        }
    }

    /**
     * 编排广告渠道与广告配置目标的加载流程
     *
     * @param context 上下文
     * @param width 布局 id
     * @param regionKey 地区键
     * @return 广告配置类结果
     */
    public static FilterResult getThirtyDayListConfig(Context context, int width, String regionKey) {
        // Same -1 aspect-ratio default, routed to the thirty-day variant.
        return buildThirtyDayListConfig(context, width, regionKey, -1);
    }

    /**
     * 编排广告渠道与广告配置目标的加载流程
     *
     * @param context 上下文
     * @param width 布局 id
     * @param regionKey 地区键
     * @param aspectRatio 传给 AdListener 的参数，默认 -1
     * @return 广告配置类结果
     */
    public static FilterResult buildThirtyDayListConfig(Context context, int width, String regionKey, float aspectRatio) {
        // Same slot layout per country as buildBannerConfig. Here the IN and default branches also
        // give BannerAdConfig a unit id string, which buildConfig passes to
        // AdRequestBuilder.addPlainAdRequest as viewBtnKey.
        String country = CountryUtils.getCountryCode(context);
        switch (country) {
            case "US":
            case "DE":
            case "CA":
            case "FR": {
                String source = "";
                return buildConfig(context, width, regionKey,
                        new AdPositionConfig(source),
                        new AdListener(aspectRatio),
                        null,
                        null,
                        new BannerAdConfig(context, ""),
                        null,
                        new BannerConfig(context, ""),
                        new BannerConfig(context, ""),
                        new BannerConfig(context, ""),
                        null,
                        null,
                        null,
                        null,
                        new AccountRef("", ""),
                        null,
                        new ContextBannerParams(context, "", ""));
            }
            case "IN": {
                // IN uses its own source, so its SharedPrefs key differs from the default branch
                // even though both carry a unit id.
                String source = "B_N_ThirtyDayList_Yd";
                return buildConfig(context, width, regionKey,
                        new AdPositionConfig(source),
                        new AdListener(aspectRatio),
                        null,
                        null,
                        new BannerAdConfig(context, "YOUR_THIRTY_DAY_LIST_YD_AD_UNIT_ID"),
                        null,
                        null,
                        null,
                        new BannerConfig(context, ""),
                        null,
                        null,
                        null,
                        null,
                        new AccountRef("", ""),
                        null,
                        new ContextBannerParams(context, "", ""));
            }
            default: {
                // Default keeps the SimpleSlot and all three BannerConfig slots, like the other
                // banner defaults.
                String source = "B_N_ThirtyDayList01";
                return buildConfig(context, width, regionKey,
                        new AdPositionConfig(source),
                        new AdListener(aspectRatio),
                        null,
                        null,
                        new BannerAdConfig(context, "YOUR_THIRTY_DAY_LIST_AD_UNIT_ID"),
                        null,
                        new BannerConfig(context, ""),
                        new BannerConfig(context, ""),
                        new BannerConfig(context, ""),
                        null,
                        null,
                        new SimpleSlot(context, ""),
                        null,
                        new AccountRef("", ""),
                        null,
                        new ContextBannerParams(context, "", ""));
            }
        }
    }

    /**
     * 编排广告渠道与广告配置目标的加载流程
     *
     * @param context 上下文
     * @param width 布局 id
     * @param regionKey 地区键
     * @param aspectRatio 传给 AdListener 的参数
     * @param coverRatio 传给 AdCover 的参数
     * @return 广告请求列表
     */
    public static ArrayList<AdRequest2> buildNativeAdsByRegion(Context context, int width, String regionKey, float aspectRatio, float coverRatio) {
        // Country comes from CountryUtils again. regionKey only reaches buildNativeAdList for
        // RegionCheck and the filter key.
        String country = CountryUtils.getCountryCode(context);
        // Unlike the banner switches, IT, JP and KR have their own cases here; in the banner
        // switches they fall to default. Every branch passes three NativeConfig objects, a
        // LayoutAdConfig, an AccountBinding and a ContextRewardParams. Branches differ only in
        // source string and in whether a NativeSlot is given.
        switch (country) {
            // aspectRatio and coverRatio go into a fresh AdListener and AdCover in each branch,
            // and buildNativeAdList stores both on its AdParams.
            case "US": {
                String source = "R_N_Splash04_mg";
                return buildNativeAdList(context, width, regionKey,
                        new AdPositionConfig(source),
                        new AdListener(aspectRatio),
                        new AdCover(coverRatio),
                        new NativeConfig(context, ""),
                        new NativeConfig(context, ""),
                        new NativeConfig(context, ""),
                        new LayoutAdConfig(context, ""),
                        null,
                        new AccountBinding("", ""),
                        new ContextRewardParams(context, "", ""));
            }
            case "IN": {
                String source = "R_N_Splash04_yd";
                return buildNativeAdList(context, width, regionKey,
                        new AdPositionConfig(source),
                        new AdListener(aspectRatio),
                        new AdCover(coverRatio),
                        new NativeConfig(context, ""),
                        new NativeConfig(context, ""),
                        new NativeConfig(context, ""),
                        new LayoutAdConfig(context, ""),
                        null,
                        new AccountBinding("", ""),
                        new ContextRewardParams(context, "", ""));
            }
            case "CA": {
                String source = "";
                return buildNativeAdList(context, width, regionKey,
                        new AdPositionConfig(source),
                        new AdListener(aspectRatio),
                        new AdCover(coverRatio),
                        new NativeConfig(context, ""),
                        new NativeConfig(context, ""),
                        new NativeConfig(context, ""),
                        new LayoutAdConfig(context, ""),
                        null,
                        new AccountBinding("", ""),
                        new ContextRewardParams(context, "", ""));
            }
            case "DE":
            case "IT":
            case "FR": {
                String source = "";
                return buildNativeAdList(context, width, regionKey,
                        new AdPositionConfig(source),
                        new AdListener(aspectRatio),
                        new AdCover(coverRatio),
                        new NativeConfig(context, ""),
                        new NativeConfig(context, ""),
                        new NativeConfig(context, ""),
                        new LayoutAdConfig(context, ""),
                        null,
                        new AccountBinding("", ""),
                        new ContextRewardParams(context, "", ""));
            }
            case "JP":
            case "KR": {
                String source = "";
                return buildNativeAdList(context, width, regionKey,
                        new AdPositionConfig(source),
                        new AdListener(aspectRatio),
                        new AdCover(coverRatio),
                        new NativeConfig(context, ""),
                        new NativeConfig(context, ""),
                        new NativeConfig(context, ""),
                        new LayoutAdConfig(context, ""),
                        null,
                        new AccountBinding("", ""),
                        new ContextRewardParams(context, "", ""));
            }
            // Default is the only branch with a NativeSlot, which reaches
            // VkRequestBuilder.addNativeRequest as vkRequest. Every other branch passes null
            // there, and unlisted codes such as "BR" land here.
            default: {
                String source = "R_N_Splash04";
                return buildNativeAdList(context, width, regionKey,
                        new AdPositionConfig(source),
                        new AdListener(aspectRatio),
                        new AdCover(coverRatio),
                        new NativeConfig(context, ""),
                        new NativeConfig(context, ""),
                        new NativeConfig(context, ""),
                        new LayoutAdConfig(context, ""),
                        new NativeSlot(context, ""),
                        new AccountBinding("", ""),
                        new ContextRewardParams(context, "", ""));
            }
        }
    }

    /**
     * Returns the same constant for any context. Every AdMobLoader call in this class passes its
     * result as the last argument.
     */
    public static String getPlacementPrefix(Context context) {
        return "";
    }

    /**
     * 组织视频广告清单数据结构
     */
    public static ArrayList<AdRequest2> buildVideoAdList(Context context, String regionKey,
                                                         AdPositionConfig key,
                                                         RewardedConfig commonPlan,
                                                         RewardedConfig resultSlot,
                                                         RewardedConfig preloadedExtra,
                                                         RewardAdConfig preloadedList,
                                                         StreamSlot adMobDestination,
                                                         AccountHandle adMobExtras,
                                                         ContextAppOpenParams extraToAppend) {
        // One AdParams instance is shared by every call below that takes p0. Video sets no layout
        // id, listener or cover on it.
        AdParams p0 = new AdParams();

        // All builders append into this one list, and the loaders receive it only after every
        // builder call has run.
        ArrayList<AdRequest2> requestList = new ArrayList<>();

        // Only commonPlan and resultSlot are placed here. preloadedExtra waits until after the
        // context request.
        AdPlacementBuilder.addRewardedPlacement(requestList, commonPlan, "", p0);
        AdPlacementBuilder.addRewardedPlacement(requestList, resultSlot, "", p0);

        // The StreamSlot bound to adMobDestination goes to VkRequestBuilder.addStreamRequest,
        // without AdParams.
        VkRequestBuilder.addStreamRequest(requestList, adMobDestination);

        // The AccountHandle goes to RequestBuilder.addTertiaryRequest, also without AdParams.
        RequestBuilder.addTertiaryRequest(requestList, adMobExtras);

        // The context rewarded request is the only non-placement builder here that gets p0.
        ContextRequestBuilder.addRewarded(requestList, extraToAppend, p0);

        AdPlacementBuilder.addRewardedPlacement(requestList, preloadedExtra, "", p0);

        // The RewardAdConfig is the last builder step and goes to
        // AdRequestBuilder.addOtherAdRequest with p0.
        AdRequestBuilder.addOtherAdRequest(requestList, preloadedList, "", p0);

        // Read after all builders have appended. This one string feeds the loaders, the
        // dispatchers and the filter key.
        String originKey = SharedPrefs.readRewardedConfig(context, key.getText());

        // Loaders run in this order, VkAdLoader, AdMobLoader, then AdOrderLoader, all on the full
        // list, regardless of regionKey.
        VkAdLoader.loadRewarded(context, requestList, originKey);

        AdMobLoader.loadRewarded(context, requestList, originKey, p0, getPlacementPrefix(context));

        AdOrderLoader.loadNativeOrders(context, requestList, originKey, p0);

        // Of the two dispatchers, only the context dispatcher receives p0.
        AdOrderDispatcher.enqueuePlainOrders(context, requestList, originKey, "");
        ContextOrderDispatcher.enqueueSplashOrders(context, requestList, originKey, "", p0);

        // 视频广告不做地区检查
        if (TextUtils.isEmpty(regionKey)) {
            // TextUtils.isEmpty treats both null and "" as empty, so either value filters by
            // originKey alone.
            return AdFilter.applyExcludeRules(originKey, requestList);
        }

        // regionKey goes first in the combine call. Every builder in this class uses this same
        // argument order.
        String originValue = UrlHelper.combine(regionKey, originKey);
        return AdFilter.applyExcludeRules(originValue, requestList);
    }

    /**
     * 组织插屏广告清单
     */
    private static ArrayList<AdRequest2> buildInterstitialAdList(Context context, String regionKey,
                                                                 AdPositionConfig key,
                                                                 InterstitialConfig prizeRamp,
                                                                 InterstitialConfig ampMargin,
                                                                 InterstitialConfig extrapolateIncrement,
                                                                 SplashAdConfig plainCompletion,
                                                                 TextSlot fastList,
                                                                 AccountLink fastResult,
                                                                 ContextInterstitialParams rawList) {
        // Interstitial sets nothing on p0 before the builders use it.
        AdParams p0 = new AdParams();

        ArrayList<AdRequest2> requestList = new ArrayList<>();

        // Unlike the other kinds, interstitial placements also receive key, the AdPositionConfig,
        // next to p0.
        AdPlacementBuilder.addInterstitialPlacement(requestList, prizeRamp, "", key, p0);
        AdPlacementBuilder.addInterstitialPlacement(requestList, ampMargin, "", key, p0);

        // The TextSlot bound to fastList goes to VkRequestBuilder.addTextRequest without AdParams.
        VkRequestBuilder.addTextRequest(requestList, fastList);

        // The AccountLink goes to RequestBuilder.addSecondaryRequest, also without AdParams.
        RequestBuilder.addSecondaryRequest(requestList, fastResult);

        ContextRequestBuilder.addInterstitial(requestList, rawList, p0);

        // The third InterstitialConfig is placed only after the Vk, secondary and context
        // requests.
        AdPlacementBuilder.addInterstitialPlacement(requestList, extrapolateIncrement, "", key, p0);

        // The SplashAdConfig bound to plainCompletion goes to
        // AdRequestBuilder.addPositionedAdRequest together with key.
        AdRequestBuilder.addPositionedAdRequest(requestList, plainCompletion, "", key, p0);

        // Read after all builders have appended. The string keys the loaders, dispatchers and
        // filter.
        String originKey = SharedPrefs.readInterstitialConfig(context, key.getText());

        VkAdLoader.loadInterstitial(context, requestList, originKey);

        // AdMobLoader.loadInterstitial also gets key, which no other AdMobLoader call here
        // receives.
        AdMobLoader.loadInterstitial(context, requestList, originKey, key, p0, getPlacementPrefix(context));

        AdOrderLoader.loadOrdersWithKey(context, requestList, originKey, key, p0);

        // enqueueSilentOrders takes no AdParams. The context dispatcher that follows does.
        AdOrderDispatcher.enqueueSilentOrders(context, requestList, originKey, "");
        ContextOrderDispatcher.enqueueInterstitialOrders(context, requestList, originKey, "", p0);

        if (TextUtils.isEmpty(regionKey)) {
            // 命中地区检查时清空请求列表
            if (RegionCheck.isRestricted(context)) {
                // Loaders and dispatchers have already run with the full list, so clearing only
                // changes what applyBlockRules receives.
                requestList.clear();
            }
            return AdFilter.applyBlockRules(originKey, requestList);
        }
        // A non-empty regionKey skips RegionCheck entirely and filters by the combined key.
        return AdFilter.applyBlockRules(UrlHelper.combine(regionKey, originKey), requestList);
    }

    /**
     * Shared by every banner-style entry point. Its sixteen config arguments bind by position to
     * the builder calls below. It returns the filtered list together with the JSON array handed to
     * the filter.
     */
    private static FilterResult buildConfig(Context context, int width, String regionKey,
                                            AdPositionConfig key,
                                            AdListener aarQuery,
                                            NativeConfig adKey,
                                            LayoutAdConfig nativePlainRequest,
                                            BannerAdConfig viewBtnKey,
                                            NativeConfig vkBtnKey,
                                            BannerConfig vkPlainColumn,
                                            BannerConfig vkRowAsSlots,
                                            BannerConfig vkBtnAsSlots,
                                            NativeConfig vkBannerKey,
                                            NativeSlot vkBannerRequest,
                                            SimpleSlot vkBannerList,
                                            AccountBinding nativeLibelLenDivSlot,
                                            AccountRef bannerRowSlot,
                                            ContextNativeParams nativeKeyList,
                                            ContextBannerParams bannerPlainList) {
        // width is stored as the layout id and aarQuery as the listener before any builder runs,
        // so every call taking p0 sees both.
        AdParams p0 = new AdParams();
        p0.setLayoutId(width);
        p0.setListener(aarQuery);

        ArrayList<AdRequest2> requestList = new ArrayList<>();
        // Builders run in pairs, a native-root placement then a banner placement: adKey with
        // vkPlainColumn, vkBtnKey with vkRowAsSlots, and later vkBannerKey with vkBtnAsSlots.
        AdPlacementBuilder.addNativeRootPlacement(requestList, adKey, "", p0);
        AdPlacementBuilder.addBannerPlacement(requestList, vkPlainColumn, "", p0);

        AdPlacementBuilder.addNativeRootPlacement(requestList, vkBtnKey, "", p0);
        AdPlacementBuilder.addBannerPlacement(requestList, vkRowAsSlots, "", p0);

        // The LayoutAdConfig goes to addRootLayoutAdRequest and the BannerAdConfig to
        // addPlainAdRequest, both with p0.
        AdRequestBuilder.addRootLayoutAdRequest(requestList, nativePlainRequest, "", p0);
        AdRequestBuilder.addPlainAdRequest(requestList, viewBtnKey, "", p0);

        // The AccountBinding layout request gets p0. The AccountRef simple request does not.
        RequestBuilder.addLayoutRequest(requestList, nativeLibelLenDivSlot, p0);
        RequestBuilder.addSimpleRequest(requestList, bannerRowSlot);

        // Native banner is added before plain banner, and both context requests receive p0.
        ContextRequestBuilder.addNativeBanner(requestList, nativeKeyList, p0);
        ContextRequestBuilder.addBanner(requestList, bannerPlainList, p0);

        AdPlacementBuilder.addNativeRootPlacement(requestList, vkBannerKey, "", p0);
        AdPlacementBuilder.addBannerPlacement(requestList, vkBtnAsSlots, "", p0);

        // Vk native request gets p0. The simple request takes only the SimpleSlot, which is null
        // in every caller branch except the defaults.
        VkRequestBuilder.addNativeAdRequest(requestList, vkBannerRequest, p0);
        VkRequestBuilder.addSimpleRequest(requestList, vkBannerList);

        // Read only after all builders have appended.
        String originKey = SharedPrefs.readBannerConfig(context, key.getText());

        // Each loader handles native banner before plain banner. Only the native-banner call to
        // VkAdLoader takes p0.
        VkAdLoader.loadNativeBanner(context, requestList, originKey, p0);
        VkAdLoader.loadBanner(context, requestList, originKey);

        AdMobLoader.loadNativeBanner(context, requestList, originKey, p0, getPlacementPrefix(context));
        AdMobLoader.loadBanner(context, requestList, originKey, p0, getPlacementPrefix(context));

        // The order loader runs its video and banner passes, each with p0.
        AdOrderLoader.loadVideoOrders(context, requestList, originKey, p0);
        AdOrderLoader.loadBannerOrders(context, requestList, originKey, p0);

        // Four dispatcher calls run in sequence. enqueueOrders is the only one without p0.
        AdOrderDispatcher.enqueueAdOrdersOnce(context, requestList, originKey, "", p0);
        AdOrderDispatcher.enqueueOrders(context, requestList, originKey, "");
        ContextOrderDispatcher.enqueueRewardOrders(context, requestList, originKey, "", p0);
        ContextOrderDispatcher.enqueueBannerOrders(context, requestList, originKey, "", p0);

        // Runs after every loader and dispatcher. In buildNativeAdList, by contrast,
        // OtherAdLoader.addNative runs before the config read.
        OtherAdLoader.addBanner(requestList, p0);

        // Starts empty and is passed both to applyRulesWithExtras and to the FilterResult
        // constructor. The filter call finishes before the constructor body runs.
        JSONArray completionList = new JSONArray();

        if (TextUtils.isEmpty(regionKey)) {
            if (RegionCheck.isRestricted(context)) {
                // Clearing happens after OtherAdLoader.addBanner too, so the filter sees an empty
                // list while the earlier calls already used the full one.
                requestList.clear();
            }
            return new FilterResult(completionList, AdFilter.applyRulesWithExtras(originKey, requestList, completionList));
        }

        // Same regionKey-first combine as the other builders. RegionCheck is never consulted on
        // this path.
        String originValue = UrlHelper.combine(regionKey, originKey);
        return new FilterResult(completionList, AdFilter.applyRulesWithExtras(originValue, requestList, completionList));
    }

    /**
     * Native builder: two NativeConfig placements, then the Vk, cover and context requests, then
     * the third NativeConfig and the layout request. After that come the loader and order passes,
     * and last applyLimitRules.
     */
    private static ArrayList<AdRequest2> buildNativeAdList(Context context, int width, String regionKey,
                                                           AdPositionConfig key,
                                                           AdListener aarQuery,
                                                           AdCover virtualPrizePullRatio,
                                                           NativeConfig adfKey,
                                                           NativeConfig dropKey,
                                                           NativeConfig vkKey,
                                                           LayoutAdConfig nativePlainRequest,
                                                           NativeSlot vkRequest,
                                                           AccountBinding vkRequestSlot,
                                                           ContextRewardParams vkRequestList) {
        // Native is the only kind that stores a cover on p0, in addition to layout id and
        // listener.
        AdParams p0 = new AdParams();
        p0.setLayoutId(width);
        p0.setCover(virtualPrizePullRatio);
        p0.setListener(aarQuery);

        ArrayList<AdRequest2> requestList = new ArrayList<>();
        // adfKey and dropKey go first. vkKey is added only after the Vk, cover and context
        // requests.
        AdPlacementBuilder.addNativePlacement(requestList, adfKey, "", p0);
        AdPlacementBuilder.addNativePlacement(requestList, dropKey, "", p0);

        // vkRequest is non-null only in the default branch of buildNativeAdsByRegion.
        VkRequestBuilder.addNativeRequest(requestList, vkRequest, p0);
        // The AccountBinding goes to RequestBuilder.addCoverRequest with p0.
        RequestBuilder.addCoverRequest(requestList, vkRequestSlot, p0);
        ContextRequestBuilder.addNative(requestList, vkRequestList, p0);

        AdPlacementBuilder.addNativePlacement(requestList, vkKey, "", p0);
        // The LayoutAdConfig is the last builder call before OtherAdLoader.
        AdRequestBuilder.addLayoutAdRequest(requestList, nativePlainRequest, "", p0);

        // Runs before the config read, unlike the banner builder, where OtherAdLoader runs after
        // all dispatchers.
        OtherAdLoader.addNative(requestList, p0);

        // Read after all request builders, including OtherAdLoader, have appended.
        String originKey = SharedPrefs.readNativeConfig(context, key.getText());

        VkAdLoader.loadNative(context, requestList, originKey, p0);

        AdMobLoader.loadNative(context, requestList, originKey, p0, getPlacementPrefix(context));

        // The native path runs loadInterstitialOrders, then the two dispatchers, all with p0.
        AdOrderLoader.loadInterstitialOrders(context, requestList, originKey, p0);
        AdOrderDispatcher.enqueueAdOrders(context, requestList, originKey, "", p0);
        ContextOrderDispatcher.enqueueNativeOrders(context, requestList, originKey, "", p0);

        if (TextUtils.isEmpty(regionKey)) {
            if (RegionCheck.isRestricted(context)) {
                // Clears after loaders and dispatchers, so only what applyLimitRules receives
                // changes.
                requestList.clear();
            }
            return AdFilter.applyLimitRules(originKey, requestList);
        }

        String originValue = UrlHelper.combine(regionKey, originKey);
        // Combined key, with no RegionCheck for a non-empty regionKey.
        return AdFilter.applyLimitRules(originValue, requestList);
    }

    /**
     * Splash builder. It has no VkAdLoader, VkRequestBuilder, RequestBuilder or AdOrderDispatcher
     * step, and ends with applyDelayRules.
     */
    private static ArrayList<AdRequest2> buildSplashAdList(Context context, String regionKey,
                                                           AdPositionConfig key,
                                                           AppOpenConfig toBeUsd,
                                                           AppOpenConfig prize,
                                                           AppOpenConfig todayCount,
                                                           OpenIdProvider excludedCurrency,
                                                           ContextSplashParams spreadSequence) {
        // No layout id, listener or cover is set for splash.
        AdParams p0 = new AdParams();

        ArrayList<AdRequest2> requestList = new ArrayList<>();

        // toBeUsd and prize go first. todayCount follows the OpenIdProvider and context requests.
        AdPlacementBuilder.addAppOpenPlacement(requestList, toBeUsd, "", p0);
        AdPlacementBuilder.addAppOpenPlacement(requestList, prize, "", p0);

        // The OpenIdProvider goes to AdRequestBuilder.addAppOpenAdRequest with p0.
        AdRequestBuilder.addAppOpenAdRequest(requestList, excludedCurrency, "", p0);

        // The context app-open request also uses p0.
        ContextRequestBuilder.addAppOpen(requestList, spreadSequence, p0);

        AdPlacementBuilder.addAppOpenPlacement(requestList, todayCount, "", p0);

        // Read after all builders have appended.
        String originKey = SharedPrefs.readAppOpenConfig(context, key.getText());

        // AdMobLoader is the only SDK loader called for splash.
        AdMobLoader.loadAppOpen(context, requestList, originKey, p0, getPlacementPrefix(context));

        // Overlay orders load before the context app-open dispatcher, both with p0.
        AdOrderLoader.loadOverlayOrders(context, requestList, originKey, p0);
        ContextOrderDispatcher.enqueueAppOpenOrders(context, requestList, originKey, "", p0);

        if (TextUtils.isEmpty(regionKey)) {
            if (RegionCheck.isRestricted(context)) {
                // Cleared after loading and dispatching, so only the list given to applyDelayRules
                // is emptied.
                requestList.clear();
            }
            return AdFilter.applyDelayRules(originKey, requestList);
        }

        String originValue = UrlHelper.combine(regionKey, originKey);
        // Non-empty regionKey skips RegionCheck and filters by the combined key.
        return AdFilter.applyDelayRules(originValue, requestList);
    }
}
