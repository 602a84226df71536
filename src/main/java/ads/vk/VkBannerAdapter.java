/*
 * Loads a VK banner for one slot and turns its callbacks into calls on the mediation listener.
 * load checks its arguments and reads the slot id from the request's AdConfig. It then builds the
 * banner view, attaches a listener and calls h(). destroy detaches that listener and drops the
 * view. The slot id kept by load also feeds getDescription and the AdInfo sent with load and show
 * events.
 */
package ads.vk;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import app.prefs.SharedPrefs;

import reporting.ErrorReporter;

import adapter.AbstractAdAdapter.AdCallbackListener;
import app.ads6.AdConfig;
import app.ads6.AdError2;
import app.ads6.AdInfo;
import app.ads6.AdRequest2;

import adapter.AbstractAdAdapter;

public class VkBannerAdapter extends AbstractAdAdapter {

    /**
     * Set by load and cleared by destroy, so a second destroy skips the release block.
     */
    o8.f_2 bannerView;
    String slotId;
    AdConfig adSlot;

    @Override
    public void resume() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void load(final Activity activity, AdRequest2 request, final AdCallbackListener listener) {
        ErrorReporter.getInstance().log(activity, "VKBanner:load");

        // A null listener leaves nothing to report to, so it throws IllegalArgumentException. Any
        // other missing argument is reported through onAdFailed, and loading stops.
        if (activity == null || request == null || request.getAdConfig() == null || listener == null) {
            if (listener == null) {
                throw new IllegalArgumentException("VKBanner:Please check MediationListener is right.");
            }
            listener.onAdFailed(activity, new AdError2("VKBanner:Please check params is right."));
            return;
        }

        VkAdapterRegistry.init(activity);
        adSlot = request.getAdConfig();
        final Context applicationContext = activity.getApplicationContext();

        try {
            slotId = adSlot.getId();
            bannerView = new o8.f_2(activity.getApplicationContext());
            bannerView.setRefreshAd(SharedPrefs.getBoolean(applicationContext, "vk_b_refresh", true));
            // Integer.parseInt turns "123456" into 123456, but throws NumberFormatException for an
            // id such as "abc". That throw lands in the catch below as a generic load failure.
            bannerView.setSlotId(Integer.parseInt(slotId));
            // The listener is attached before h() is called, so any callback that h() triggers
            // finds it in place.
            bannerView.setListener(new o8.f_2.b_2() {
                @Override
                public void onLoad(@NonNull o8.f_2 banner) {
                    if (listener != null) {
                        // The loaded banner view itself goes to onAdLoaded as the view to display.
                        // The other callbacks report with the application context rather than the
                        // activity.
                        listener.onAdLoaded(activity, banner, createAdInfo());
                    }
                    ErrorReporter.getInstance().log(applicationContext, "VKBanner:onLoad");

                }

                @Override
                public void onNoAd(@NonNull r8.c_2 error, @NonNull o8.f_2 banner) {
                    if (listener != null) {
                        listener.onAdFailed(applicationContext, new AdError2("VKBanner:onNoAd errorCode:" + error.a() + " " + error.getMessage()));
                    }
                    ErrorReporter.getInstance().log(applicationContext, "VKBanner:onNoAd errorCode:" + error.a() + " " + error.getMessage());

                }

                @Override
                public void onShow(@NonNull o8.f_2 banner) {
                    if (listener != null) {
                        listener.onAdShown(applicationContext, createAdInfo());
                    }
                    ErrorReporter.getInstance().log(applicationContext, "VKBanner:onShow");
                }

                @Override
                public void onClick(@NonNull o8.f_2 banner) {
                    if (listener != null) {
                        listener.onAdClicked(applicationContext);
                    }
                    ErrorReporter.getInstance().log(applicationContext, "VKBanner:onClick");
                }
            });
            bannerView.h();
        } catch (Throwable e) {
            // Any Throwable from building or starting the banner, parse errors included, becomes
            // one onAdFailed plus a logged exception.
            listener.onAdFailed(applicationContext, new AdError2("VKBanner:load exception, please check log"));
            ErrorReporter.getInstance().logException(applicationContext, e);
        }
    }

    @Override
    public void destroy(Activity activity) {
        try {
            if (bannerView != null) {
                // Clearing the listener first means the adapter's callbacks are no longer
                // registered when g() runs.
                bannerView.setListener(null);
                bannerView.g();
                bannerView = null;
            }
            ErrorReporter.getInstance().log(activity.getApplicationContext(), "VKBanner:destroy");
        } catch (Throwable e) {
            ErrorReporter.getInstance().logException(activity.getApplicationContext(), e);
        }
    }

    @Override
    public String getDescription() {
        return "VKBanner@" + formatAdId(slotId);
    }

    public AdInfo createAdInfo() {
        // "B" marks banner events, against "I" and "NB" in the other VK adapters. slotId is null
        // until load sets it.
        return new AdInfo("VK", "B", slotId, null);
    }
}
