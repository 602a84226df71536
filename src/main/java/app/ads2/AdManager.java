package app.ads2;

import android.app.Activity;

import adlisteners.AdCallback;

import adlisteners.AdCallback2;

import app.strings.StringDecoder;

import pribemex.dailyyoga.go.weightloss.loseweight.utils.LogUtils;

/**
 * introduce:广告管理
 */
public class AdManager {

    public static final String eventName1 = StringDecoder.decode("", "");
    public static final String eventName2 = StringDecoder.decode("", "");
    public static final String eventName3 = StringDecoder.decode("", "");
    public static final String eventName4 = StringDecoder.decode("", "");
    public static final String eventName5 = StringDecoder.decode("", "");
    public static final String eventName6 = StringDecoder.decode("", "");
    public static final String eventName7 = StringDecoder.decode("", "");
    public static final String eventName8 = StringDecoder.decode("", "");
    public static final String eventName9 = StringDecoder.decode("", "");
    public static final String eventName10 = StringDecoder.decode("", "");
    public static final String eventName11 = StringDecoder.decode("", "");
    public static final String eventName12 = StringDecoder.decode("", "");
    public static final String eventName13 = StringDecoder.decode("", "");
    public static final String eventName14 = StringDecoder.decode("", "");
    public static final String eventName15 = StringDecoder.decode("", "");
    public static final String eventName16 = StringDecoder.decode("", "");
    public static final String eventName17 = StringDecoder.decode("", "");
    public static final String eventName18 = StringDecoder.decode("", "");
    public static final String eventName19 = StringDecoder.decode("", "");
    public static final String eventName20 = StringDecoder.decode("", "");
    public static final String eventName21 = StringDecoder.decode("", "");
    public static final String eventName22 = StringDecoder.decode("", "");
    public static final String eventName23 = StringDecoder.decode("", "");
    public static final String eventName24 = StringDecoder.decode("", "");
    public static final String eventName25 = StringDecoder.decode("", "");
    public static final String eventName26 = StringDecoder.decode("", "");
    public static final String eventName27 = StringDecoder.decode("", "");
    public static final String eventName28 = StringDecoder.decode("", "");
    public static final String eventName29 = StringDecoder.decode("", "");
    public static final String eventName30 = StringDecoder.decode("", "");
    public static final String eventName31 = StringDecoder.decode("", "");
    public static final String eventName32 = StringDecoder.decode("", "");

    public static boolean showInterstitial(Activity activity, String eventName, AdCallback callback) {
        boolean isLoaded;
        if (InterstitialManager.getInstance().isAdValid(activity)) {
            isLoaded = true;
            InterstitialManager.getInstance().showAd(activity, eventName, callback);
        } else if (InterstitialAdManager.getInstance().isReady(activity)) {
            isLoaded = true;
            InterstitialAdManager.getInstance().load(activity, eventName, callback);
        } else {
            isLoaded = false;
        }
        if (!isLoaded) {
            // 没有广告，检测出哪里过滤的
            LogUtils.log(StringDecoder.decode("", ""), StringDecoder.decode("", "") + describeEvent(eventName));
        }
        return isLoaded;
    }

    public static boolean showInterstitialWithCallback(Activity activity, String eventName, AdCallback2 callback2, AdCallback callback) {
        boolean isLoaded;
        if (InterstitialManager.getInstance().isAdValid(activity)) {
            isLoaded = true;
            InterstitialManager.getInstance().setAdListener(callback2);
            InterstitialManager.getInstance().showAd(activity, eventName, callback);
        } else if (InterstitialAdManager.getInstance().isReady(activity)) {
            isLoaded = true;
            InterstitialAdManager.getInstance().setListener(callback2);
            InterstitialAdManager.getInstance().load(activity, eventName, callback);
        } else {
            isLoaded = false;
        }
        if (!isLoaded) {
            // 没有广告，检测出哪里过滤的
            LogUtils.log(StringDecoder.decode("", ""), StringDecoder.decode("", "") + describeEvent(eventName));
        }
        return isLoaded;
    }

    public static String describeEvent(String eventName) {
        if (eventName1.equals(eventName)) {
            return StringDecoder.decode("", "");
        } else if (eventName3.equals(eventName)) {
            return StringDecoder.decode("", "");
        } else if (eventName5.equals(eventName)) {
            return StringDecoder.decode("", "");
        } else if (eventName2.equals(eventName)) {
            return StringDecoder.decode("", "");
        } else if (eventName8.equals(eventName)) {
            return StringDecoder.decode("", "");
        } else if (eventName4.equals(eventName)) {
            return StringDecoder.decode("", "");
        } else if (eventName7.equals(eventName)) {
            return StringDecoder.decode("", "");
        } else if (eventName6.equals(eventName)) {
            return StringDecoder.decode("", "");
        } else {
            return "";
        }
    }

    public static Boolean hasLoadedAd() {
        return InterstitialManager.getInstance().adCached ||
                InterstitialAdManager.getInstance().premiumFlag;
    }

    /** True while the open-screen native ad is on screen. */
    public static boolean isAdShowing(Activity activity) {
        return AdPreloader.INSTANCE.isPending();
    }

    public static void resetListeners() {
        InterstitialAdManager.getInstance().setListener(null);
        InterstitialManager.getInstance().setAdListener(null);
    }
}
