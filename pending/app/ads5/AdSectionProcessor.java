/*
 * Prepares a parsed section result for display: it turns on caching for the images it carries and
 * starts background loads for images and cacheable videos. processResult casts the generic result
 * to SectionResult and hands it to process. When there are no sections, an active media object
 * gets a listener from attachTimestamp and the result is returned; otherwise NO_SECTIONS is
 * reported and null is returned. The request's media type decides what is queued: 0 queues images
 * and videos, 1 queues images only, 2 queues videos only. Icons are queued whatever the type.
 */
package app.ads5;

import android.content.Context;

import com.my.target.AdType;
import com.my.target.IconMapper;
import com.my.target.ImageLoader;
import com.my.target.NativeAdData;

import java.util.ArrayList;
import java.util.List;

import media.ImageData;
import media.VideoData;

public class AdSectionProcessor extends AdResultProcessor {

    public final AdType sectionHelper = AdType.INSTANCE;

    public static AdSectionProcessor create() {
        return new AdSectionProcessor();
    }

    @Override
    public AdResult processResult(AdResult result, AdRequest2 request, ErrorReporter report, Context context) {
        // The cast throws ClassCastException if any other AdResult subtype is passed in.
        return process((SectionResult) result, request, report, context);
    }

    public SectionResult process(SectionResult result, AdRequest2 request, ErrorReporter report, Context context) {
        List<AdSection> sectionList = result.getSections();
        // An empty result is still usable when its media is active; the timestamp is applied
        // later, when the listener sees a successful outcome.
        if (sectionList.isEmpty()) {
            final AdMedia adMedia = result.getMedia();
            if (adMedia != null && adMedia.isActive()) {
                attachTimestamp(adMedia, result.getTimestamp());
                return result;
            }
            report.onError(AdErrorCode.NO_SECTIONS);
            // Null tells the caller the result failed, after the error has already been reported.
            return null;
        }

        List<LiveActionExoPlayer> imageDataList = new ArrayList<>();
        List<LiveActionExoPlayer> videoDataList = new ArrayList<>();

        int mediaType = request.getMediaType();
        // Images need type 0 or 1 and videos need type 0 or 2. For example, type 1 queues images
        // and skips every video, and type 3 queues only icons.
        boolean doLoadImages = mediaType == 0 || mediaType == 1;

        // The timestamp is applied to every section before any asset is collected.
        sectionHelper.applyTimestamp(sectionList, result.getTimestamp());

        for (AdSection section : sectionList) {
            VideoAdSection videoAdSection = section.getVideoSection();
            if (videoAdSection != null) {
                VideoData videoData = (VideoData) videoAdSection.getMediaData();
                // A video is queued only when the media type allows video and its data reports
                // itself cacheable.
                if (videoData != null && ((mediaType == 0 || mediaType == 2))
                        && videoData.isCacheable()) {
                    videoDataList.add(new LiveActionExoPlayer(videoData, section.getConfig()));
                }
            }

            final ImageData imageData = section.getImage();

            if (imageData != null) {
                // Caching is turned on even when doLoadImages is false; only the queueing depends
                // on the media type. The preview, banner and native images below follow the same
                // pattern.
                imageData.setCacheEnabled(true);
                if (doLoadImages) {
                    imageDataList.add(new LiveActionExoPlayer(imageData, section.getConfig()));
                }
            }

            final ImageData previewData = section.getPreview();
            if (previewData != null) {
                previewData.setCacheEnabled(true);
                if (doLoadImages) {
                    imageDataList.add(new LiveActionExoPlayer(previewData, section.getConfig()));
                }
            }

            final List<AdBannerData> adBannerDataList = section.getBanners();
            for (AdBannerData adBannerData : adBannerDataList) {
                final ImageData adImageData = adBannerData.getImage();
                if (adImageData != null) {
                    adImageData.setCacheEnabled(true);
                    if (doLoadImages) {
                        imageDataList.add(new LiveActionExoPlayer(adImageData, section.getConfig()));
                    }
                }
            }

            final NativeAdData nativeAdData = section.getNativeAdData();
            if (nativeAdData != null) {
                // The native image is optional; it is cached and loaded only when present.
                final ImageData image = nativeAdData.getImage();
                if (image != null) {
                    image.setCacheEnabled(true);
                    if (doLoadImages) {
                        imageDataList.add(new LiveActionExoPlayer(image, section.getConfig()));
                    }
                }
            }

            final ImageData icon = section.getIcon();
            // Unlike the other images, the icon is queued without a media-type check and without
            // setCacheEnabled.
            if (icon != null) {
                imageDataList.add(new LiveActionExoPlayer(icon, section.getConfig()));
            }
        }

        // A loader is built only for a non-empty list. Images load with the request's load params;
        // videos go through IconMapper.
        if (imageDataList.size() > 0) {
            ImageLoader.create(imageDataList).withParams(request.getLoadParams(), null).load(context);
        }
        if (videoDataList.size() > 0) {
            IconMapper.create(videoDataList).load(context);
        }

        return result;
    }

    public final void attachTimestamp(AdMedia adMedia, long timestamp) {
        // The value is cast to Outcome, so any other value type throws. Sections are stamped only
        // for a successful outcome whose result is a SectionResult.
        adMedia.addListener(value -> {
            Outcome forComputing = (Outcome) value;
            if (forComputing.isSuccess() && forComputing.getResult() instanceof SectionResult) {
                SectionResult result = (SectionResult) forComputing.getResult();
                sectionHelper.applyTimestamp(result.getSections(), timestamp);
            }
        });
    }
}
