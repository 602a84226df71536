package app.ads2;

import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs;

import app.paymonth.BillingHelper;

import app.strings.StringDecoder;

import app.adcallback.InterstitialCallback;

import app.ads4.WorkoutNotifier;

import app.ads6.AdError2;

import app.ads6.AdInfo;

import ad.video.VideoAd;

import app.prefs.SharedPrefs;

import loader.AdLoader;

import adlisteners.AdCallback;

import adlisteners.AdCallback2;

import app.check.AppFlags;

import adapter.BaseAdapter2;

import app.prefs.AdHelper;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import org.json.JSONObject;

import pribemex.dailyyoga.go.weightloss.loseweight.utils.AnalyzeUtils;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.DebugToast;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.LogUtils;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.RemoteConfigHelper;

public class InterstitialManager {
    private static InterstitialManager instance;
    private VideoAd ad;
    private long loadTime;
    private long requestTime;
    public AdCallback2 adListener;
    private int showFlag = -1;
    private int timeoutMillis = 0;
    private int loadFlag = -1;

    public Boolean adCached = false;

    private InterstitialManager() {
    }

    public static InterstitialManager getInstance() {
        if (instance == null) {
            instance = new InterstitialManager();
        }
        return instance;
    }

    private String readConfig(Context context) {
        String cfg = SharedPrefs.getConfig(context);
        if (!cfg.equals("")) {
            try {
                return new JSONObject(cfg).getJSONObject(StringDecoder.decode("", "")).toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    private boolean hasCachedAd(Activity activity) {
        if (activity == null || BillingHelper.hasRemoveAds(activity)) return false;
        if (needsReset) {
            resetAd(activity);
            needsReset = false;
        }
        if (requestTime != 0)
            if (System.currentTimeMillis() - requestTime > AdIntervalConfig.getSecondIntervalMillis(activity)) {
                resetAd(activity);
            }
        return ad != null;
    }

    private void loadConfig(Context context) {
        try {
            timeoutMillis = 4000;
            String cfg = readConfig(context);
            if (!TextUtils.isEmpty(cfg)) {
                JSONObject json = new JSONObject(cfg);
                timeoutMillis = json.optInt(StringDecoder.decode("", ""), 4000);
                showFlag = json.optInt(StringDecoder.decode("", ""), 0);
                loadFlag = json.optInt(StringDecoder.decode("", ""), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void resetAd(Activity activity) {
        try {
            LogUtils.log(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            if (ad != null) {
                ad.destroy(activity);
                ad = null;
            }
            adCached = false;
            adListener = null;
            needsReset = false;
            loadTime = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final String prefKey = StringDecoder.decode("", "");

    public int getShowIntervalMillis(Context context) {
        String str = SharedPrefs.getString(context, StringDecoder.decode("", ""), "");
        boolean isDefault = true;
        int interval = 10;
        if (!TextUtils.isEmpty(str)) {
            try {
                JSONObject json = new JSONObject(str);
                isDefault = json.optBoolean(StringDecoder.decode("", ""), true);
                interval = json.optInt(StringDecoder.decode("", ""), 10);
                if (interval <= 0) interval = 10;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (isDefault) {
            return interval * 1000;
        }
        if (timeoutMillis == 0) {
            loadConfig(context);
        }
        return timeoutMillis;
    }

    public int getRequestTimeout(Context context) {
        if (timeoutMillis == 0) {
            loadConfig(context);
        }
        return timeoutMillis;
    }

    public boolean isAdValid(Activity activity) {
        if (ad != null && ad.isLoaded()) {
            if ((System.currentTimeMillis() - loadTime) > AdHelper.getFullAdExpireTime(activity)) {
                LogUtils.log(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                resetAd(activity);
                return false;
            }
            return true;
        }
        return false;
    }

    public boolean isAdAvailable(Activity activity) {
        return isAdValid(activity) || hasCachedAd(activity);
    }

    public boolean isLoadEnabled(Context context) {
        if (loadFlag == -1) {
            loadConfig(context);
        }
        return loadFlag != 1;
    }

    public void loadAd(Activity activity, Boolean loadPlan) {
        if (activity == null) {
            LogUtils.log(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            return;
        }
        if (BillingHelper.hasRemoveAds(activity)) {
            LogUtils.log(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            return;
        }
        if (AdManager.isAdShowing(activity)) {
            LogUtils.log(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            return;
        }
        if (needsReset) {
            LogUtils.log(StringDecoder.decode("", ""), StringDecoder.decode("", "") + System.currentTimeMillis());
            resetAd(activity);
            needsReset = false;
        }
        if (isAdValid(activity)) {
            LogUtils.log(StringDecoder.decode("", ""), StringDecoder.decode("", "") + System.currentTimeMillis());
            return;
        }
        if (requestTime != 0)
            if (System.currentTimeMillis() - requestTime > AdIntervalConfig.getSecondIntervalMillis(activity)) {
                LogUtils.log(StringDecoder.decode("", ""), StringDecoder.decode("", "") + System.currentTimeMillis());
                resetAd(activity);
            }

        if (ad != null) {
            LogUtils.log(StringDecoder.decode("", ""), StringDecoder.decode("", "") + System.currentTimeMillis());
            return;
        }
        DebugToast.show(StringDecoder.decode("", ""));
        AdLoader adLoader = new AdLoader(new InterstitialCallback() {
            @Override
            public void preloadAd(Context context) {
                DebugToast.show(StringDecoder.decode("", ""));
                LogUtils.log(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                requestTime = 0;
                if (adListener != null) adListener.onAdClose();
                resetAd(activity);

            }

            @Override
            public void loadAd(Context context, @NonNull AdInfo adInfo) {
                loadTime = System.currentTimeMillis();
                requestTime = 0;
                DebugToast.show(StringDecoder.decode("", ""));
                LogUtils.log(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                if (adListener != null) adListener.onAdShown();

                adCached = adInfo.getAdSource().equals(StringDecoder.decode("", ""));
            }

            @Override
            public void initAd(Context context, @NonNull AdInfo adInfo) {
                WorkoutNotifier.sendReminderBroadcast(context);
            }


            @Override
            public void setListener(AdError2 error) {
                DebugToast.show(StringDecoder.decode("", ""));
                LogUtils.log(StringDecoder.decode("", ""), StringDecoder.decode("", "") + error);
                requestTime = 0;
                if (adListener != null) adListener.onAdFailed();
                resetAd(activity);
            }
        });
        adCached = false;
        LogUtils.log(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        requestTime = System.currentTimeMillis();
        ad = new VideoAd();
        ad.load(activity, AdHelper.addAdaptiveAds(activity, adLoader), AppFlags.adsEnabled);
    }

    public boolean isShowEnabled(Context context) {
        if (showFlag == -1) {
            loadConfig(context);
        }
        return showFlag != 1;
    }

    public void setAdListener(AdCallback2 listener) {
        adListener = listener;
    }

    public void showAd(Activity activity, String name, AdCallback callback) {
        if (activity == null) {
            LogUtils.log(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            if (callback != null) {
                callback.onResult(false);
            }
            return;
        }
        if (BillingHelper.hasRemoveAds(activity)) {
            LogUtils.log(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            if (callback != null) {
                callback.onResult(false);
            }
            return;
        }
        if (!isAdValid(activity)) {
            LogUtils.log(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            if (callback != null)
                callback.onResult(false);
            return;
        }
        if (needsReset) {
            LogUtils.log(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            if (callback != null)
                callback.onResult(false);
            resetAd(activity);
            return;
        }

        if (AppFlags.debugMode) {
            if (!AppPrefs.getBooleanPref(activity, name, true)) {
                if (callback != null) callback.onResult(false);
                LogUtils.log(StringDecoder.decode("", ""), StringDecoder.decode("", "") + AdManager.describeEvent(name) + StringDecoder.decode("", ""));
                return;
            }
        }
        // Enforce the minimum gap since the last interstitial was shown
        if (System.currentTimeMillis() - RemoteConfigHelper.fetchTimeout < RemoteConfigHelper.getFetchTimeout(activity)) {
            LogUtils.log(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            if (callback != null)
                callback.onResult(false);
            return;
        }
        ad.show(activity, new BaseAdapter2.LoadCallback() {
            @Override
            public void onResult(boolean result) {
                DebugToast.show(StringDecoder.decode("", "") + result);
                AnalyzeUtils.logEventWithValue(activity, StringDecoder.decode("", ""), name + StringDecoder.decode("", "") + result);
                if (result) {
                    LogUtils.log(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                    needsReset = true;
                    loadTime = 0;
                    RemoteConfigHelper.fetchTimeout = System.currentTimeMillis();
                }
                if (callback != null)
                    callback.onResult(result);
            }
        });

    }

    static void setNeedsReset(InterstitialManager interstitialManager, boolean b) {
        interstitialManager.needsReset = b;
    }


    static void setRequestTime(InterstitialManager interstitialManager, long l) {
        interstitialManager.requestTime = l;
    }

    static void setLoadTime(InterstitialManager interstitialManager, long l) {
        interstitialManager.loadTime = l;
    }

    private boolean needsReset = false;
}
