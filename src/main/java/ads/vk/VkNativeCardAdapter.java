/*
 * Loads one VK native ad for a placement whose id must parse as an integer, and turns the SDK's
 * callbacks into calls on the mediation listener. load reads the layout, ad-choices position and
 * video ban from the request extras into fields, builds a ViewRegistry, attaches a listener and
 * starts the load. When the load succeeds and the listener wants a view, getAdView inflates the
 * layout, fills it from the ad data and registers the clickable parts with the SDK object. destroy
 * detaches the listener and drops the ad, after which getAdView returns null; destroy and
 * getAdView are synchronized on the adapter.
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

import adapter.AbstractAdAdapter;
import ads.vendor.error.AdSdkError;
import ads.vendor.factory.ViewFactory;
import ads.vendor.view.NativeIconView;
import ads.vendor.view.NativeMediaView;
import adapter.AbstractAdAdapter.AdCallbackListener;
import app.ads6.AdConfig;
import app.ads6.AdError2;
import app.ads6.AdInfo;
import app.ads6.AdRequest2;
import app.config3.NativeAdData;
import reporting.ErrorReporter;
import app.prefs.SharedPrefs;
import app.view.ViewRegistry;

public class VkNativeCardAdapter extends AbstractAdAdapter {

    String placementId;
    ViewRegistry nativeAd;
    AdConfig adRequest;
    /**
     * These defaults apply until a request with extras arrives; a later request without extras
     * keeps whatever the previous load stored.
     */
    int adChoicesPosition = 0;
    int layoutId = LayoutIds.layoutDefault;
    boolean banVideo = false;

    @Override
    public synchronized void destroy(Activity activity) {
        try {
            if (nativeAd != null) {
                // The listener is detached before the reference is dropped, so this adapter stops
                // forwarding events from the old ad object.
                nativeAd.setListener(null);
                nativeAd = null;
            }
        } catch (Throwable t) {
            ErrorReporter.getInstance().logException(activity, t);
        }
    }

    @Override
    public String getDescription() {
        return "VKNativeCard@" + formatAdId(placementId);
    }

    @Override
    public void load(final Activity activity, AdRequest2 request, final AdCallbackListener listener) {
        ErrorReporter.getInstance().log(activity, "VKNativeCard:load");

        // A null listener throws because there is nowhere to report the failure; the other bad
        // inputs are reported through onAdFailed, with activity possibly null.
        if (activity == null || request == null || request.getAdConfig() == null || listener == null) {
            if (listener == null) {
                throw new IllegalArgumentException("VKNativeCard:Please check MediationListener is right.");
            }

            listener.onAdFailed(activity, new AdError2("VKNativeCard:Please check params is right."));
            return;
        }

        // The registry is initialised before any SDK object is created below.
        VkAdapterRegistry.init(activity);

        final Context appContext = activity.getApplicationContext();
        try {
            // The extras keys match those written by VkRequestBuilder.addNativeRequestWithTag;
            // ban_video falls back to the current banVideo value when absent.
            adRequest = request.getAdConfig();

            if (adRequest.getExtras() != null) {
                layoutId = adRequest.getExtras().getInt("layout_id", LayoutIds.layoutDefault);

                adChoicesPosition = adRequest.getExtras().getInt("ad_choices_position", 0);
                banVideo = adRequest.getExtras().getBoolean("ban_video", banVideo);

            }
            placementId = adRequest.getId();

            // parseInt throws for a non-numeric id such as "abc" ("12345" gives 12345); the
            // exception is caught below and reported as a load failure.
            nativeAd = new ViewRegistry(Integer.parseInt(adRequest.getId()), appContext);
            nativeAd.setCachePolicy(0);
            nativeAd.setAdChoicesPosition(adChoicesPosition);
            nativeAd.setListener(new ViewRegistry.Listener() {
                @Override
                public void onClick(ViewRegistry ad) {
                    ErrorReporter.getInstance().log(appContext, "VKNativeCard:onClick");
                    if (listener != null) {
                        listener.onAdClicked(appContext);
                    }
                }

                @Override
                public void onLoad(@NonNull NativeAdData data, @NonNull ViewRegistry ad) {
                    ErrorReporter.getInstance().log(appContext, "VKNativeCard:onLoad");
                    if (listener != null) {
                        if (listener.needsAdView()) {
                            // A null view, from a blocked title, a banned video or an error during
                            // inflation, becomes a load failure instead of a success.
                            View view = getAdView(activity, layoutId, -1);
                            if (view != null) {
                                listener.onAdLoaded(activity, view, getAdConfig());
                            } else {
                                listener.onAdFailed(activity, new AdError2("VKNativeCard:getAdView failed"));
                            }
                        } else {
                            // Listeners that build their own view get the load with a null view.
                            listener.onAdLoaded(activity, null, getAdConfig());
                        }
                    }
                }

                @Override
                public void onNoAd(@NonNull AdSdkError adSdkError, ViewRegistry ad) {
                    if (listener != null) {
                        listener.onAdFailed(activity, new AdError2("VKNativeCard:onNoAd errorCode:" + adSdkError.getCode() + " " + adSdkError.getMessage()));
                    }
                    ErrorReporter.getInstance().log(appContext, "VKNativeCard:onNoAd errorCode:" + adSdkError.getCode() + " " + adSdkError.getMessage());
                }

                @Override
                public void onShow(ViewRegistry ad) {
                    ErrorReporter.getInstance().log(appContext, "VKNativeCard:onShow");
                    if (listener != null) {
                        listener.onAdShown(appContext, getAdConfig());
                    }
                }

                // Video events are only logged and are not forwarded to the listener.
                @Override
                public void onVideoComplete(ViewRegistry ad) {
                    ErrorReporter.getInstance().log(appContext, "VKNativeCard:onVideoComplete");
                }

                @Override
                public void onVideoPause(ViewRegistry ad) {
                    ErrorReporter.getInstance().log(appContext, "VKNativeCard:onVideoPause");
                }

                @Override
                public void onVideoPlay(ViewRegistry ad) {
                    ErrorReporter.getInstance().log(appContext, "VKNativeCard:onVideoPlay");
                }
            });
            nativeAd.load();

        } catch (Throwable t) {
            // Any exception while setting up or starting the load ends here; listener is known to
            // be non-null after the checks above.
            listener.onAdFailed(appContext, new AdError2("VKNativeCard:load exception, please check log"));
            ErrorReporter.getInstance().logException(activity, t);
        }
    }

    /**
     * A new AdInfo is built on each call, so it carries whatever placementId the last load stored.
     */
    public AdInfo getAdConfig() {
        return new AdInfo("VK", "NC", placementId, null);
    }

    /**
     * Returns null when there is no ad, no ad data, a blocked title, a banned video, or any
     * exception while building the view.
     */
    public synchronized View getAdView(@NonNull Activity activity, int layoutId, int nativeType) {
        final Context appContext = activity.getApplicationContext();

        ErrorReporter.getInstance().log(appContext, "VKNativeCard:getAdView");
        if (nativeAd == null) {
            return null;
        }

        try {
            NativeAdData data = nativeAd.getAdData();

            if (data == null) {
                return null;
            }

            // skip ads whose title and description are blocked
            if (SharedPrefs.isAdBlocked(appContext, data.getTitle() + data.getDescription())) {
                return null;
            }

            // A video ad is dropped if either the request banned video or the video preference for
            // the app is disabled.
            if (data.hasVideo() && (banVideo || SharedPrefs.isVideoDisabled(appContext))) {
                return null;
            }

            // The layout must contain every id looked up below; a missing one throws when it is
            // used, and the catch turns that into a null result.
            View adView = LayoutInflater.from(activity).inflate(layoutId, null);

            TextView title = adView.findViewById(ViewIds.title);
            TextView desc = adView.findViewById(ViewIds.description);
            Button action = adView.findViewById(ViewIds.callToAction);

            // icon
            ImageView iconImage = adView.findViewById(ViewIds.iconImage);
            // The static icon image is hidden and an SDK icon view is placed in the container
            // instead, as a square whose side is the iconSize dimension.
            iconImage.setVisibility(View.GONE);

            LinearLayout iconLayout = adView.findViewById(ViewIds.iconContainer);
            iconLayout.setVisibility(View.VISIBLE);
            NativeIconView iconView = ViewFactory.createIconView(appContext);
            int iconSize = appContext.getResources().getDimensionPixelSize(IconDimens.iconSize);
            iconLayout.addView(iconView, new LinearLayout.LayoutParams(iconSize, iconSize));

            // These views are handed to registerView as the ad's clickable parts: title,
            // description, call to action, icon and media.
            ArrayList<View> clickableArray = new ArrayList<>();
            clickableArray.add(title);
            clickableArray.add(desc);
            clickableArray.add(action);
            clickableArray.add(iconView);

            // media
            ImageView coverImage = adView.findViewById(ViewIds.coverImage);
            // As with the icon, the static cover image is hidden and the SDK media view is added
            // to the media container.
            coverImage.setVisibility(View.GONE);
            LinearLayout mediaLayout = adView.findViewById(ViewIds.mediaContainer);
            mediaLayout.setVisibility(View.VISIBLE);
            NativeMediaView mediaView = ViewFactory.createMediaView(appContext);
            mediaLayout.addView(mediaView);
            clickableArray.add(mediaView);

            title.setText(data.getTitle());
            desc.setText(data.getDescription());
            action.setText(data.getCallToAction());

            // Registration happens last, after all texts are set and both SDK views are in the
            // layout.
            nativeAd.registerView(adView, clickableArray);

            return adView;
        } catch (Throwable t) {
            ErrorReporter.getInstance().logException(appContext, t);
        }

        // Reached only when the try block threw.
        return null;

    }
}
