/*
 * Loads a VK native video ad and wraps it in an Android view for the mediation listener, along the
 * same path as the native banner adapter but with a different ad type. load takes layout ids and
 * the choices position from the slot extras and builds u8.d_2 for the slot. It then sets s(0), r
 * and the callbacks through t, and calls l(). onLoad builds the view with createAdView. The log
 * tags and the description use the VKNativeBanner prefix.
 */
package ads.vk;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.ArrayList;

import app.prefs.SharedPrefs;

import reporting.ErrorReporter;

import adapter.AbstractAdAdapter.AdCallbackListener;
import app.ads6.AdConfig;
import app.ads6.AdError2;
import app.ads6.AdInfo;
import app.ads6.AdRequest2;

import adapter.AbstractAdAdapter;

public class VkNativeVideoAdapter extends AbstractAdAdapter {

    u8.d_2 nativeAd;
    String slotId;
    /**
     * Passed to r() on each load; it is 0 when the extras give no value.
     */
    int adChoicesPosition = 0;
    /**
     * The ad content layout. It must contain every ViewIds entry that createAdView looks up except
     * adContainer.
     */
    int layoutId = LayoutIds.layoutDefault;
    /**
     * The outer layout, whose adContainer receives the filled ad layout.
     */
    int rootLayoutId = LayoutIds.layoutAlt;
    AdConfig adSlot;

    @Override
    public void resume() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void load(final Activity activity, AdRequest2 request, final AdCallbackListener listener) {
        ErrorReporter.getInstance().log(activity, "VKNativeBanner:load");

        // Throws only for a missing listener; every other missing argument is reported through
        // onAdFailed.
        if (activity == null || request == null || request.getAdConfig() == null || listener == null) {
            if (listener == null) {
                throw new IllegalArgumentException("VKNativeBanner:Please check MediationListener is right.");
            }
            listener.onAdFailed(activity, new AdError2("VKNativeBanner:Please check params is right."));
            return;
        }

        VkAdapterRegistry.init(activity);

        try {
            adSlot = request.getAdConfig();
            // Extras may set any of the three values. Without extras, values from an earlier load
            // on the same instance are reused.
            if (adSlot.getExtras() != null) {
                layoutId = adSlot.getExtras().getInt("layout_id", LayoutIds.layoutDefault);
                adChoicesPosition = adSlot.getExtras().getInt("ad_choices_position", 0);
                rootLayoutId = adSlot.getExtras().getInt("root_layout_id", LayoutIds.layoutAlt);
            }

            slotId = adSlot.getId();

            // The slot id must parse as an int; otherwise the catch reports a load failure and
            // logs the exception.
            nativeAd = new u8.d_2(Integer.parseInt(adSlot.getId()), activity.getApplicationContext());

            nativeAd.s(0);

            // Set ad choices icon position
            nativeAd.r(adChoicesPosition);

            nativeAd.t(new u8.d_2.c_2() {
                @Override
                public void onLoad(@NonNull v8.b_2 videoAdData, @NonNull u8.d_2 nativeVideoAd) {

                    // createAdView runs on every onLoad. A null view, as when the ad text is
                    // blocked or destroy ran first, becomes onAdFailed instead of onAdLoaded.
                    View containerView = createAdView(activity);
                    if (listener != null) {
                        if (containerView != null) {
                            listener.onAdLoaded(activity, containerView, createAdInfo());
                            ErrorReporter.getInstance().log(activity, "VKNativeBanner:onLoad");
                        } else {
                            listener.onAdFailed(activity, new AdError2("VKNativeBanner:getAdView failed"));
                        }
                    }
                }

                @Override
                public void onNoAd(@NonNull r8.c_2 iAdLoadingError, u8.d_2 nativeVideoAd) {
                    if (listener != null) {
                        listener.onAdFailed(activity, new AdError2("VKNativeBanner:onNoAd errorCode:" + iAdLoadingError.a() + " " + iAdLoadingError.getMessage()));
                    }
                    ErrorReporter.getInstance().log(activity, "VKNativeBanner:onNoAd errorCode:" + iAdLoadingError.a() + " " + iAdLoadingError.getMessage());
                }

                @Override
                public void onShow(u8.d_2 nativeVideoAd) {
                    ErrorReporter.getInstance().log(activity, "VKNativeBanner:onShow");
                    if (listener != null) {
                        listener.onAdShown(activity, createAdInfo());
                    }
                }

                @Override
                public void onClick(u8.d_2 nativeVideoAd) {
                    ErrorReporter.getInstance().log(activity, "VKNativeBanner:onClick");
                    if (listener != null) {
                        listener.onAdClicked(activity);
                    }
                }

                // These three video events are only logged and never reach the mediation listener.
                @Override
                public void onVideoPlay(u8.d_2 nativeVideoAd) {
                    ErrorReporter.getInstance().log(activity, "VKNativeBanner:onVideoPlay");
                }

                @Override
                public void onVideoPause(u8.d_2 nativeVideoAd) {
                    ErrorReporter.getInstance().log(activity, "VKNativeBanner:onVideoPause");
                }

                @Override
                public void onVideoComplete(u8.d_2 nativeVideoAd) {
                    ErrorReporter.getInstance().log(activity, "VKNativeBanner:onVideoComplete");
                }
            });
            nativeAd.l();
        } catch (Throwable e) {
            // Any Throwable from setup or from l() ends load with one generic onAdFailed.
            listener.onAdFailed(activity, new AdError2("VKNativeBanner:load exception, please check log"));

            ErrorReporter.getInstance().logException(activity, e);
        }
    }

    @Override
    public synchronized void destroy(Activity activity) {
        try {
            if (nativeAd != null) {
                nativeAd.t(null);
                nativeAd = null;
            }
        } catch (Throwable e) {
            ErrorReporter.getInstance().logException(activity, e);
        }
    }

    @Override
    public String getDescription() {
        return "VKNativeBanner@" + formatAdId(slotId);
    }

    /**
     * Builds the view the same way as the native banner adapter. It returns null if nativeAd is
     * null, the text is blocked or a step throws; otherwise it returns the root layout wrapping
     * the ad layout.
     */
    private synchronized View createAdView(Context context) {
        View rootView = null;
        if (nativeAd == null) {
            return null;
        }

        try {
            // Ad content is read from nativeAd.i(), not from the onLoad argument.
            v8.a_2 nativeBannerAd = nativeAd.i();
            // The blocked check concatenates the title and description text: "Sale" and "Now"
            // yield the key "SaleNow".
            if (SharedPrefs.isAdBlocked(context, nativeBannerAd.n() + nativeBannerAd.f())) {
                return null;
            }

            View adView = LayoutInflater.from(context).inflate(layoutId, null);
            TextView adTitle = (TextView) adView.findViewById(ViewIds.title);
            TextView adDescription = (TextView) adView.findViewById(ViewIds.description);
            // findViewById results are cast directly. A layout that lacks one of these ids, or
            // holds a different view type, throws into the catch and yields null.
            TextView ctaButton = (Button) adView.findViewById(ViewIds.actionButton);
            ImageView adIcon = (ImageView) adView.findViewById(ViewIds.iconImage);
            adIcon.setVisibility(View.GONE);

            LinearLayout wrapper = (LinearLayout) adView.findViewById(ViewIds.iconContainer);
            wrapper.setVisibility(View.VISIBLE);

            adTitle.setText(nativeBannerAd.n());
            adDescription.setText(nativeBannerAd.f());
            ctaButton.setText(nativeBannerAd.e());

            x8.a_2 icon = w8.a_2.a(context);
            // The icon is square, with both sides set to this dimension in pixels.
            int iconSize = context.getResources().getDimensionPixelSize(IconDimens.iconSize);
            wrapper.addView(icon, new LinearLayout.LayoutParams(iconSize, iconSize));

            ArrayList<View> mediaViews = new ArrayList<View>();
            mediaViews.add(adTitle);
            mediaViews.add(adDescription);
            mediaViews.add(ctaButton);
            mediaViews.add(icon);
            // These are the clickable views
            nativeAd.n(adView, mediaViews);

            // The root layout is inflated last, only after the ad layout is filled and registered.
            rootView = LayoutInflater.from(context).inflate(rootLayoutId, null);
            LinearLayout adContainer = (LinearLayout) rootView.findViewById(ViewIds.adContainer);
            adContainer.addView(adView);
        } catch (Throwable e) {
            ErrorReporter.getInstance().logException(context, e);
        }

        return rootView;
    }

    public AdInfo createAdInfo() {
        // Uses the same "NB" type code as the native banner adapter.
        return new AdInfo("VK", "NB", slotId, null);
    }
}
