package pribemex.dailyyoga.go.weightloss.loseweight.utils;

import androidx.appcompat.app.AppCompatActivity;


import app.prefs.RateCountStore;

import rating.RateDialog;

import app.strings.StringDecoder;

import pribemex.dailyyoga.go.weightloss.loseweight.base.MyBaseApp;

public class AdDisplayHelper {
    /**
     * Shows the dialog unless the stored count has reached ten; returns whether it was shown
     */
    public boolean showInterstitialAd(AppCompatActivity activity, RatingCallback callback) {
        RateCountStore store = new RateCountStore(activity);
        int count = store.getRateCount();
        LogUtils.log(StringDecoder.decode("", ""), count + StringDecoder.decode("", ""));
        if (count >= 10) {
            return false;
        }
        if (WorkoutPrefs.INSTANCE.getSavedIndex() != 1
                && count != 4
                && count != 9) {
            boolean ready = MyBaseApp.Companion.isReady();
            if (!ready) {
                return false;
            }
            store.setRateCount(count + 1);
            MyBaseApp.Companion.setReadyFlag(false);
            return false;
        }
        boolean loaded = false;
        try {
            RateDialog loader = new RateDialog(activity, false, false);
            loader.setCancelable(true);
            loader.show(activity, callback);
            AnalyzeUtils.logEventWithValue(activity, StringDecoder.decode("", ""), "");
            loaded = true;
        } catch (Exception e) {
            e.printStackTrace();
            RateDialog loader = new RateDialog(activity, false, false);
            loader.setCancelable(true);
            loader.show(activity, callback);
        }
        store.setRateCount(count + 1);
        MyBaseApp.Companion.setReadyFlag(false);
        if (WorkoutPrefs.INSTANCE.getSavedIndex() == 1) {
            WorkoutPrefs.INSTANCE.setSavedIndex(2);
        }
        return loaded;
    }

    /**
     * Shows the dialog only when the saved index is 1
     */
    public boolean showRewardedAd(AppCompatActivity activity, RatingCallback callback) {
        boolean loaded = false;
        if (WorkoutPrefs.INSTANCE.getSavedIndex() != 1) {
            return false;
        }
        try {
            RateDialog loader = new RateDialog(activity, false, false);
            loader.setCancelable(true);
            loader.show(activity, callback);
            AnalyzeUtils.logEventWithValue(activity, StringDecoder.decode("", ""), "");
            loaded = true;
        } catch (Exception e) {
            e.printStackTrace();
            RateDialog loader = new RateDialog(activity, false, false);
            loader.setCancelable(true);
            loader.show(activity, callback);
        }
        return loaded;
    }
}
