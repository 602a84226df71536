package app.ads2;

import app.paymonth.BillingHelper;

import app.prefs.SharedPrefs;
import adlisteners.AdCallback;
import adlisteners.AdCallback2;
import app.log.LogWriter2;
import app.strings.StringDecoder;
import rennelia.NetworkUtils;
import analytics.AppLog;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import org.json.JSONObject;

import pribemex.dailyyoga.go.weightloss.loseweight.utils.AnalyzeUtils;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.LogUtils;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.WorkoutUtils;
import com.google.android.material.snackbar.Snackbar;

public class AdLoader {
  public static final String LOG_TAG = StringDecoder.decode("", "");
  private Activity activity;
  private long requestTime;
  private boolean loadTimedOut = false;
  private boolean showTimedOut = false;
  // 100: rewarded ad load timed out, 101: interstitial show timed out
  private Handler handler = new Handler(Looper.getMainLooper()) {
    @Override
    public void handleMessage(@NonNull Message msg) {
      if (msg.what == 100) {
        AnalyzeUtils.logEventWithValue(
                activity,
            AppLog.EVENT_ADS,
            StringDecoder.decode("", "") + requestTime);
        LogUtils.log(StringDecoder.decode("", ""), StringDecoder.decode(""
                , ""));
        loadTimedOut = true;
        showAd(requestTime);
      } else if (msg.what == 101) {
        AnalyzeUtils.logEventWithValue(
                activity,
            AppLog.EVENT_ADS,
            StringDecoder.decode("", "") + requestTime);
        LogUtils.log(StringDecoder.decode("", ""), StringDecoder.decode("", "") +
            (listener == null));
        showTimedOut = true;
        if (listener != null) {
          listener.onAdLoaded();
          listener.onAdClosed();
        }
      }
    }
  };

  public interface Listener {
    void onAdFailed(boolean showError, boolean isNeedToast);

    void onAdLoaded();

    void onAdClosed();
  }

  private Listener listener;

  public static int getShowTimeoutMillis(Activity activity) {
    String json = SharedPrefs.getString(
        activity,
        StringDecoder.decode("", ""),
        "");
    int defaultTimeout = 10;
    try {
      if (!TextUtils.isEmpty(json)) {
        JSONObject object = new JSONObject(json);
        int timeout = object.optInt(StringDecoder.decode("", ""), 10);
        if (timeout > 0) defaultTimeout = timeout;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    LogUtils.log(
        StringDecoder.decode("", ""),
        StringDecoder.decode("", "") +
            (defaultTimeout * 1000));
    return defaultTimeout * 1000;
  }

  public static int getLoadTimeoutMillis(Activity activity) {
    String json = SharedPrefs.getString(
        activity,
        StringDecoder.decode("", ""),
        "");
    int defaultTimeout = 30;
    try {
      if (!TextUtils.isEmpty(json)) {
        JSONObject object = new JSONObject(json);
        int timeout = object.optInt(StringDecoder.decode("", ""), 30);
        if (timeout > 0) defaultTimeout = timeout;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    LogUtils.log(
        StringDecoder.decode("", ""),
        StringDecoder.decode("", "") +
            (defaultTimeout * 1000));
    return defaultTimeout * 1000;
  }

  private void showAd(long requestTime) {
    if (activity == null) {
      if (listener != null) {
        listener.onAdFailed(false, false);
      }
      return;
    }

    InterstitialAdManager.getInstance()
        .setListener(
            new AdCallback2() {
              @Override
              public void onAdFailed() {
                if (showTimedOut) {
                  return;
                }
                LogUtils.log(
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", ""));
                handler.removeMessages(101);
                AnalyzeUtils.logEventWithValue(
                        activity,
                    AppLog.EVENT_ADS,
                    StringDecoder.decode("", "") + requestTime);
                if (listener != null) {
                  listener.onAdFailed(true, false);
                }
              }

              @Override
              public void onAdShown() {
                if (showTimedOut) {
                  return;
                }
                LogUtils.log(
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", ""));
                handler.removeMessages(101);
                AnalyzeUtils.logEventWithValue(
                        activity,
                    AppLog.EVENT_ADS,
                    StringDecoder.decode("", "") + requestTime);
                if (listener != null) {
                  listener.onAdLoaded();
                }
              }

              @Override
              public void onAdClose() {
                if (listener != null) {
                  listener.onAdClosed();
                }
                LogUtils.log(
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", ""));
              }
            });
    InterstitialAdManager.getInstance().show(activity);
    showTimedOut = false;
    handler.sendEmptyMessageDelayed(101, getShowTimeoutMillis(activity));
  }

  public void loadAd(final Activity activity, View snackRoot, final long requestTime) {
    if (activity == null) {
      return;
    }
    this.requestTime = requestTime;
    this.activity = activity;
    if (!NetworkUtils.isNetworkAvailable(activity)) {
      AnalyzeUtils.logEventWithValue(
          activity, AppLog.EVENT_ADS, StringDecoder.decode("", "") + requestTime);
      if (snackRoot != null) {
        WorkoutUtils.showSnackbarWithIcon(
            snackRoot, this.activity.getString(2131953323), Snackbar.LENGTH_LONG);
      }
      if (listener != null) {
        listener.onAdFailed(false, true);
      }
      return;
    }

    RewardedAdManager.getInstance()
        .setListener(
            new RewardedAdManager.RewardedAdCallback() {
              @Override
              public void onAdClosed() {
                boolean rewardEarned = RewardedAdManager.getInstance().isRewardEarned();
                LogWriter2.logActivity(StringDecoder.decode(
                        "", ""));
                LogUtils.log(StringDecoder.decode("", ""),
                        StringDecoder.decode("", ""));
                AnalyzeUtils.logEventWithValue(
                    activity,
                    AppLog.EVENT_ADS,
                    StringDecoder.decode("", "")
                        + rewardEarned
                        + StringDecoder.decode("", "")
                        + requestTime);
                if (!rewardEarned) {
                  if (listener != null) {
                    if (RewardedAdManager.getInstance().premiumFlag) {
                      LogWriter2.logActivity(StringDecoder.decode("", ""));
                      LogUtils.log(StringDecoder.decode("", ""),
                              StringDecoder.decode("", ""));
                      listener.onAdLoaded();
                    } else {
                      listener.onAdFailed(false, true);
                    }
                  }
                } else {
                  if (listener != null) {
                    listener.onAdClosed();
                  }
                }
              }

              @Override
              public void onRewarded() {
                // The reward is read when the ad closes (isRewardEarned above).
              }

              public void onAdFailedToShow() {
                LogWriter2.logActivity(
                    StringDecoder.decode(
                        "",
                        ""));
                LogUtils.log(
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", ""));
                AnalyzeUtils.logEventWithValue(
                    activity,
                    AppLog.EVENT_ADS,
                    StringDecoder.decode("", "")
                        + requestTime);
                if (listener != null) {
                  listener.onAdLoaded();
                }
              }

              @Override
              public void onLoadResult(boolean success) {
                if (loadTimedOut) {
                  return;
                }
                LogWriter2.logActivity(
                    StringDecoder.decode(
                            "", "")
                        + success);
                AnalyzeUtils.logEventWithValue(
                    activity,
                    AppLog.EVENT_ADS,
                    StringDecoder.decode("", "")
                        + success
                        + StringDecoder.decode("", "")
                        + requestTime);
                handler.removeMessages(100);
                if (!success) {
                  LogUtils.log(
                      StringDecoder.decode("", ""),
                      StringDecoder.decode(
                          "",
                          ""));
                  showAd(requestTime);
                } else {
                  if (listener != null) {
                    LogUtils.log(
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", ""));
                    listener.onAdFailed(true, true);
                  }
                }
              }
            });
    RewardedAdManager.getInstance().show(activity);
    loadTimedOut = false;
    handler.sendEmptyMessageDelayed(100, getLoadTimeoutMillis(activity));
  }

  public void destroy(Activity activity) {
    handler.removeCallbacksAndMessages(null);
    AdManager.resetListeners();
    RewardedAdManager.getInstance().clearAll(activity);
    listener = null;
  }

  public void setListener(Listener listener) {
    this.listener = listener;
  }

  public void show(final Activity activity) {
    if (BillingHelper.hasRemoveAds(activity)) {
      LogUtils.log(
          StringDecoder.decode("", ""),
          StringDecoder.decode("", ""));
      if (listener != null) {
        listener.onAdLoaded();
      }
      return;
    }
    RewardedAdManager.getInstance()
        .load(
            this.activity,
            new AdCallback() {
              @Override
              public void onResult(boolean success) {
                AnalyzeUtils.logEventWithValue(
                    activity,
                    AppLog.EVENT_ADS,
                    StringDecoder.decode("", "")
                        + success);
                if (!success) {
                  LogUtils.log(
                      StringDecoder.decode("", ""),
                      StringDecoder.decode(
                          "",
                          ""));
                  AdManager.showInterstitialWithCallback(
                      AdLoader.this.activity,
                      StringDecoder.decode(
                          "", ""),
                      null,
                      new AdCallback() {
                        @Override
                        public void onResult(boolean success) {
                          AnalyzeUtils.logEventWithValue(
                              activity,
                              AppLog.EVENT_ADS,
                              StringDecoder.decode("", "") + success);
                          if (success) {
                            LogUtils.log(
                                StringDecoder.decode("", ""),
                                StringDecoder.decode(
                                    "",
                                    ""));
                            if (listener != null) {
                              listener.onAdLoaded();
                            }
                          } else {
                            LogUtils.log(
                                StringDecoder.decode("", ""),
                                StringDecoder.decode(
                                    "",
                                    ""));
                          }
                        }
                      });
                }
              }
            });
  }
}
