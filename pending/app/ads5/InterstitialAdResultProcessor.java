/*
 * Checks an obtained ad result before it is used. A result with no payload must carry valid media,
 * and a result with a payload must pass processing that depends on the payload's runtime type.
 * process casts the result to PayloadHolder and hands it to validate, which reports NO_MEDIA or
 * BAD_PAYLOAD to the error reporter and returns null on failure. processAd sends Request payloads
 * to processHtmlAd, NativeAdGroup to processVideoAd and NativeAd to cacheImages, and processHtmlAd
 * calls processAd again for a parent payload. Each path builds an image list in a fixed order and
 * passes it on with the request slot and the payload params.
 */
package app.ads5;

import android.content.Context;
import android.graphics.Point;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.my.target.L0_2;
import com.my.target.n;

import java.util.ArrayList;
import java.util.List;

import r8.ImageData;
import app.prefs.DebugPrefs;

/**
 * Obtained ad banner processing rules.
 * <p>
 * The resulting banner must either carry a payload that passes processing
 * or contain a valid {@link AdMedia} object.
 */
public class InterstitialAdResultProcessor extends AdResultProcessor {

    /**
     * Create InterstitialAdResultProcessor instance
     *
     * @return InterstitialAdResultProcessor instance
     */
    @NonNull
    public static InterstitialAdResultProcessor create() {
        return new InterstitialAdResultProcessor();
    }

    /**
     * Process banner by applying rules
     * <p>
     * Returns the holder if all checks pass, otherwise null.
     */
    @Override
    @Nullable
    public AdResult process(@NonNull AdResult adResult, @NonNull AdRequest2 adRequest, @NonNull ErrorReporter errorReporter, @NonNull Context context) {
        // The cast expects every result passed here to be a PayloadHolder; any other AdResult
        // throws ClassCastException.
        return validate((PayloadHolder) adResult, adRequest, errorReporter, context);
    }

    @Nullable
    public PayloadHolder validate(@NonNull PayloadHolder payloadHolder, @NonNull AdRequest2 adRequest, @NonNull ErrorReporter errorReporter, @NonNull Context context) {

        AdBase payload = payloadHolder.getPayload();
        // Media is checked only when there is no payload, so a present payload is judged by
        // processAd alone and its media is never looked at.
        if (payload == null) {
            AdMedia media = payloadHolder.getMedia();

            if ((media == null) || !media.isValid()) {
                // no any media data found
                errorReporter.report(AdErrorCode.NO_MEDIA);
                return null;
            }
        } else if (!processAd(context, adRequest, payload)) {
            errorReporter.report(AdErrorCode.BAD_PAYLOAD);
            return null;
        }

        return payloadHolder;
    }

    /**
     * Returns the image that covers the largest area when fitted into a w by h box without scaling
     * above its own size. The scan stops at the first image that gives no more area, so a larger
     * image later in the list is never reached unless the list grows in size order.
     */
    @Nullable
    public final ImageData selectBestSize(@NonNull List<ImageData> images, int w, int h) {
        if (images.size() == 0) {
            return null;
        }
        // Both a zero width and a zero height give null, which keeps the screen ratio free of
        // division by zero.
        if ((h == 0) || (w == 0)) {
            Log2.log("InterstitialAdResultProcessor: Display size is zero");
            return null;
        }
        float screenRatio = (float) w / (float) h;
        float imageRatio;
        ImageData image = null;
        // Starts at 0 so that the first image with positive dimensions is always taken.
        float space = 0;
        float width, height, space2;
        for (ImageData imageData : images) {
            // Images with zero or negative dimensions are skipped before their ratio is computed,
            // so they neither win nor end the scan.
            if ((imageData.getWidth() <= 0) || (imageData.getHeight() <= 0)) {
                continue;
            }
            imageRatio = (float) imageData.getWidth() / (float) imageData.getHeight();

            // In a 1080x1920 box (ratio 0.5625), a 1200x600 image (ratio 2.0) is bound by width:
            // 1080 wide, 540 high, area 583200. A 600x1200 image (ratio 0.5) is bound by height:
            // 1200 high, 600 wide, area 720000.
            if (screenRatio < imageRatio) {
                width = imageData.getWidth();
                if (width > w) {
                    width = w;
                }
                height = width / imageRatio;
            } else {
                height = imageData.getHeight();
                if (height > h) {
                    height = h;
                }
                width = height * imageRatio;
            }

            space2 = width * height;
            if (space2 > space) {
                image = imageData;
                space = space2;
            } else {
                break; // stop at the first image that does not enlarge the displayed area
            }
        }

        return image;
    }

    /**
     * Collects the video banner's image first and the main image second, skipping whichever source
     * is null. Both go to com.my.target.b_2 with the request slot and the ad params, even when the
     * list is empty.
     */
    public final void cacheImages(@NonNull NativeAd nativeAd, @NonNull AdRequest2 adRequest, @NonNull Context context) {

        List<ImageData> imageDataList = new ArrayList<>();

        n banner = nativeAd.getVideoBanner();
        if (banner != null) {
            imageDataList.add(banner.e());
        }

        // main image
        ImageData imageData = nativeAd.getImage();
        if (imageData != null) {
            imageDataList.add(imageData);
        }

        com.my.target.b_2.c(imageDataList).a(adRequest.getSlot(), nativeAd.getParams()).f(context);
    }

    /**
     * Payloads of any other type return false, which makes validate report BAD_PAYLOAD. NativeAd
     * payloads always succeed once their images are handed off.
     */
    public final boolean processAd(@NonNull Context context, @NonNull AdRequest2 adRequest, @NonNull AdBase payload) {
        if (payload instanceof Request) {
            return processHtmlAd((Request) payload, adRequest, context);

        }
        if (payload instanceof NativeAdGroup) {
            return processVideoAd((NativeAdGroup) payload, adRequest, context);

        }
        if (payload instanceof NativeAd) {
            cacheImages((NativeAd) payload, adRequest, context);
            return true;
        }

        return false;
    }

    /**
     * The main image is fitted to a portrait box and the companion image to a landscape box built
     * from the same screen. For a 1920x1080 screen, the main image gets w=1080, h=1920 and the
     * companion gets w=1920, h=1080.
     */
    public final boolean processVideoAd(@NonNull NativeAdGroup nativeAd, @NonNull AdRequest2 adRequest, @NonNull Context context) {

        List<ImageData> imageDataList = new ArrayList<>();

        // get screen size
        Point screenSize = DisplayUtils.getScreenSize(context);

        // select main image
        ImageData imageData = selectBestSize(nativeAd.getImages(),
                Math.min(screenSize.x, screenSize.y), Math.max(screenSize.x, screenSize.y));
        if (imageData != null) {
            imageDataList.add(imageData);

            // set main image to use after caching
            nativeAd.setPrimaryImage(imageData);
        }

        // select companion image
        ImageData companionImage = selectBestSize(nativeAd.getCompanions(),
                Math.max(screenSize.x, screenSize.y), Math.min(screenSize.x, screenSize.y));
        if (companionImage != null) {
            imageDataList.add(companionImage);

            // set companion image to use after caching
            nativeAd.setSecondaryImage(companionImage);
        }

        // main image, only when one of the sized images was selected
        if ((imageData != null) || (companionImage != null)) {
            ImageData mainImage = nativeAd.getMainImage();
            if (mainImage != null) {
                imageDataList.add(mainImage);
            }
        }

        // banner companion
        n banner = nativeAd.getBannerImage();
        if (banner != null) {
            imageDataList.add(banner.e());
        }

        // caching list of chosen images
        if (imageDataList.size() > 0) {
            b_2Cache(imageDataList, adRequest, nativeAd.getParams(), context);

            // succeed only if a selected image has a bitmap
            if ((imageData != null) && (imageData.getBitmap() != null)) {
                return true;
            }
            // Reached when no main image was selected or it has no bitmap, so the companion image
            // alone decides the result.
            return (companionImage != null) && (companionImage.getBitmap() != null);
        }

        // With no images collected, nothing is passed to b_2Cache and the ad fails.
        return false;
    }

    /**
     * Adds images in a fixed order: the listener section image, icon, preview, banner, config,
     * banner companion, the state's primary image, then each item's image. If the listener stats
     * are active, they are passed to L0_2 first.
     */
    public final boolean processHtmlAd(@NonNull Request payload, @NonNull AdRequest2 adRequest, @NonNull Context context) {

        List<ImageData> imageDataList = new ArrayList<>();
        VideoAdSection stats = payload.getListener();

        if (stats != null) {
            ImageData image = stats.getImage();
            if (image != null) {
                imageDataList.add(image);
            }
            DebugPrefs items = (DebugPrefs) stats.getStats();
            if ((items != null) && items.isActive()) {
                L0_2.b(items).c(context);

                // A cancelled payload whose active stats have no link fails here, before any image
                // is collected or handed off.
                if ((items.getLink() == null) && payload.isCancelled()) {
                    return false;
                }
            }
        }

        ImageData image = payload.getIconImage();
        if (image != null) {
            imageDataList.add(image);
        }
        image = payload.getPreviewImage();
        if (image != null) {
            imageDataList.add(image);
        }
        image = payload.getBanner();
        if (image != null) {
            imageDataList.add(image);
        }
        image = payload.getConfig();
        if (image != null) {
            imageDataList.add(image);
        }

        n banner = payload.getBannerImage();
        if (banner != null) {
            imageDataList.add(banner.e());
        }

        image = payload.getState().getPrimary();

        if (image != null) {
            imageDataList.add(image);
        }

        List<NativeAdItem> adItems = payload.getItems();
        if (!adItems.isEmpty()) {
            for (NativeAdItem adItem : adItems) {
                image = adItem.getImage();
                if (image != null) {
                    imageDataList.add(image);
                }
            }
        }

        // In case of complex banner, try to process parent
        AdBase parent = payload.getParent();
        // A parent that fails processing is detached instead of failing this payload. Because
        // processAd can recurse, a parent's own images are handed off before this payload's
        // images.
        if (parent != null) {
            if (!processAd(context, adRequest, parent)) {
                payload.setParent(null);
            }
        }

        if (imageDataList.size() > 0) {
            com.my.target.b_2.c(imageDataList).a(adRequest.getSlot(), payload.getParams()).f(context);
        }

        // After the early return for cancelled stats, this path always succeeds, whether or not
        // any image was found.
        return true;
    }
}
