/*
 * Loads a VK native banner, builds the Android view that shows it, and hands that view to the
 * mediation listener. load reads layout choices from the slot extras, creates the ad object, sets
 * its options and callbacks, and calls k(). When callback d runs, createAdView fills a layout with
 * the ad's texts and an icon and registers those views with the ad. destroy and createAdView share
 * the instance lock, and a view is built only while nativeAd is still set.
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

public class VkNativeBannerAdapter extends AbstractAdAdapter {

    u8.g_2 nativeAd;
    String slotId;
    /**
     * Read from the slot extras on each load and passed to q(); it is 0 unless the extras set it.
     */
    int adChoicesPosition = 0;
    /**
     * Inflated for the ad itself. It must hold the title, description, actionButton, iconImage and
     * iconContainer ids that createAdView reads.
     */
    int layoutId = LayoutIds.layoutDefault;
    /**
     * Inflated as the outer wrapper. It must hold an adContainer LinearLayout, which receives the
     * ad layout.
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
            // Without extras, the three fields keep their current values, which on a fresh adapter
            // are the initializers' values. With extras, each getInt call is given those same
            // initial values as its fallback.
            if (adSlot.getExtras() != null) {
                layoutId = adSlot.getExtras().getInt("layout_id", LayoutIds.layoutDefault);
                adChoicesPosition = adSlot.getExtras().getInt("ad_choices_position", 0);
                rootLayoutId = adSlot.getExtras().getInt("root_layout_id", LayoutIds.layoutAlt);
            }

            slotId = adSlot.getId();

            // A non-numeric slot id makes parseInt throw, and the catch reports that as a load
            // failure.
            nativeAd = new u8.g_2(Integer.parseInt(adSlot.getId()), activity.getApplicationContext());

            nativeAd.r(1);

            // Set ad choices icon position
            nativeAd.q(adChoicesPosition);

            nativeAd.s(new u8.g_2.c_2() {
                @Override
                public void d(@NonNull v8.a_2 adData, @NonNull u8.g_2 nativeBannerAd2) {

                    // The view is built before the listener hears anything. A null result, from a
                    // blocked ad, a destroyed adapter or a build error, is reported as onAdFailed.
                    // The onLoad log is written only on success.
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
                public void c(@NonNull r8.c_2 error, @NonNull u8.g_2 nativeBannerAd) {
                    if (listener != null) {
                        listener.onAdFailed(activity, new AdError2("VKNativeBanner:onNoAd errorCode:" + error.a() + " " + error.getMessage()));
                    }
                    ErrorReporter.getInstance().log(activity, "VKNativeBanner:onNoAd errorCode:" + error.a() + " " + error.getMessage());
                }

                @Override
                public void b(@NonNull u8.g_2 nativeBannerAd) {
                    ErrorReporter.getInstance().log(activity, "VKNativeBanner:onShow");
                    if (listener != null) {
                        listener.onAdShown(activity, createAdInfo());
                    }
                }

                @Override
                public void a(@NonNull u8.g_2 nativeBannerAd) {
                    ErrorReporter.getInstance().log(activity, "VKNativeBanner:onClick");
                    if (listener != null) {
                        listener.onAdClicked(activity);
                    }
                }
            });
            nativeAd.k();
        } catch (Throwable e) {
            listener.onAdFailed(activity, new AdError2("VKNativeBanner:load exception, please check log"));

            ErrorReporter.getInstance().logException(activity, e);
        }
    }

    @Override
    public synchronized void destroy(Activity activity) {
        try {
            if (nativeAd != null) {
                // Only the callbacks are cleared and the reference dropped. Once nativeAd is null,
                // any later createAdView call returns null.
                nativeAd.s(null);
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
     * Returns the filled root layout, or null when nativeAd is gone, the ad is blocked or a step
     * before the root inflate throws. It is synchronized with destroy, so nativeAd cannot be
     * cleared mid-build.
     */
    private synchronized View createAdView(Context context) {
        View rootView = null;
        if (nativeAd == null) {
            return null;
        }

        try {
            v8.a_2 nativeBannerAd = nativeAd.i();
            // The block key joins the two strings later shown as title and description, with no
            // separator: "Title" and "Body" give "TitleBody".
            if (SharedPrefs.isAdBlocked(context, nativeBannerAd.n() + nativeBannerAd.f())) {
                return null;
            }

            View adView = LayoutInflater.from(context).inflate(layoutId, null);
            TextView adTitle = (TextView) adView.findViewById(ViewIds.title);
            TextView adDescription = (TextView) adView.findViewById(ViewIds.description);
            TextView ctaButton = (Button) adView.findViewById(ViewIds.actionButton);
            ImageView adIcon = (ImageView) adView.findViewById(ViewIds.iconImage);
            // The layout's own ImageView is hidden and the icon container shown instead; the
            // container receives the view returned by w8.a_2.a.
            adIcon.setVisibility(View.GONE);

            LinearLayout wrapper = (LinearLayout) adView.findViewById(ViewIds.iconContainer);
            wrapper.setVisibility(View.VISIBLE);

            adTitle.setText(nativeBannerAd.n());
            adDescription.setText(nativeBannerAd.f());
            ctaButton.setText(nativeBannerAd.e());

            x8.a_2 icon = w8.a_2.a(context);
            // getDimensionPixelSize turns the dimension resource into whole pixels, used for both
            // the width and the height of the icon.
            int iconSize = context.getResources().getDimensionPixelSize(IconDimens.iconSize);
            wrapper.addView(icon, new LinearLayout.LayoutParams(iconSize, iconSize));

            ArrayList<View> mediaViews = new ArrayList<View>();
            mediaViews.add(adTitle);
            mediaViews.add(adDescription);
            mediaViews.add(ctaButton);
            mediaViews.add(icon);
            // These are the clickable views
            nativeAd.m(adView, mediaViews);

            // Both layouts are inflated with a null parent, so the returned view has no parent.
            rootView = LayoutInflater.from(context).inflate(rootLayoutId, null);
            LinearLayout adContainer = (LinearLayout) rootView.findViewById(ViewIds.adContainer);
            adContainer.addView(adView);
        } catch (Throwable e) {
            ErrorReporter.getInstance().logException(context, e);
        }

        return rootView;
    }

    public AdInfo createAdInfo() {
        // "NB" marks native banner events in AdInfo.
        return new AdInfo("VK", "NB", slotId, null);
    }
}
