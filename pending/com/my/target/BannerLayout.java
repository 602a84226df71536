/*
 * Sizes and positions the children of a video banner. setBanner records the media width and height
 * from the request. onMeasure uses them to fit the media into the given box while keeping its
 * aspect ratio, measures the fixed-size buttons, then runs the portrait or landscape pass.
 * onLayout makes the same width-versus-height choice, then places the progress bar and the icon
 * over the media box. That box is the overlay when one exists, otherwise the content view. If
 * setBanner has not set a positive size, the media box gets the whole measured space.
 */
package com.my.target;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import ads.AdConfig;
import app.ads5.DisplayUtils;
import app.ads5.Request;
import app.ads5.TrackedItem;
import app.ads5.VideoAdSection;
import media.ImageData;
import media.MediaStats;

public class BannerLayout extends BaseBannerLayout {

    /**
     * The addView order sets default drawing order, so containerView, added last here, draws above
     * the sound button, icon, label and progress bar.
     */
    public BannerLayout(View videoView, View containerView, BannerOverlay.Listener listener, View onlyView, AdConfig adConfig, Context context) {
        super(videoView, containerView, listener, onlyView, adConfig, context);
        addView(soundButton);
        addView(iconContainer);
        addView(iconLabel);
        addView(progressBar);
        addView(containerView);
    }

    /**
     * Title, description and bottom view are hidden in landscape. When isWideLayout(w) holds, the
     * side view is shown and the text block gets the width left of the media; otherwise the media
     * view is shown and the text block may use the whole box.
     */
    private void measureLandscape(int w, int h) {
        titleView.setVisibility(GONE);
        descriptionView.setVisibility(GONE);
        bottomView.setVisibility(GONE);
        textBlock.setVisibility(View.VISIBLE);
        if (isWideLayout(w)) {
            sideView.setVisibility(VISIBLE);
            mediaView.setVisibility(GONE);
            DisplayUtils.measure(sideView, w, h, View.MeasureSpec.AT_MOST);
            // Example: w = 1920 with overlay measured 1080 wide and content 1000 gives a text
            // block of at most 840 by 840.
            int textWidth = w - DisplayUtils.max(overlay != null ? overlay.getMeasuredWidth() : 0, contentView.getMeasuredWidth());
            DisplayUtils.measure(textBlock, textWidth, textWidth, View.MeasureSpec.AT_MOST);
        } else {
            sideView.setVisibility(GONE);
            mediaView.setVisibility(VISIBLE);
            DisplayUtils.measure(textBlock, w, h, View.MeasureSpec.AT_MOST);
        }
        // The media view is forced to exactly the text block's measured size.
        DisplayUtils.measure(mediaView, textBlock.getMeasuredWidth(), textBlock.getMeasuredHeight(), View.MeasureSpec.EXACTLY);
    }

    private void layoutLandscape(int left, int top, int right, int bottom) {
        int spaceLeft;
        int mainLeft;
        int adChoicesLeft;
        // The skip button is measured innerPadding larger on every side in onMeasure, so both its
        // top offset and right edge are moved out by innerPadding to keep its icon on the
        // edgeMargin line.
        if (skipButton.getVisibility() == VISIBLE) {
            View skipButtonView = skipButton;
            int edge = edgeMargin;
            int padding = innerPadding;
            DisplayUtils.setHorizontal(skipButtonView, top + (edge - padding), ((right - left) - edge) + padding);
        } else {
            DisplayUtils.setHorizontal(ctaButton, top + edgeMargin, (right - left) - edgeMargin);
        }
        // Wide case: the media is pinned to the left at full height, the text block fills from the
        // media's right edge to the right side, the bottom view collapses to zero size and the
        // controller is hidden.
        if (isWideLayout(right - left)) {
            DisplayUtils.layout(contentView, left, top, contentView.getMeasuredWidth() + left, bottom);
            DisplayUtils.layout(overlay, left, top, (overlay != null ? overlay.getMeasuredWidth() : 0) + left, bottom);
            int onlyViewLeft = (overlay == null ? contentView : overlay).getLeft();
            int onlyViewRight = (overlay == null ? contentView : overlay).getRight();
            int onlyViewBottom = (overlay == null ? contentView : overlay).getBottom();
            int onlyViewTop = (overlay == null ? contentView : overlay).getTop();
            DisplayUtils.arrange(edgeMargin, edgeMargin + DisplayUtils.max(onlyViewRight, contentView.getRight()), DisplayUtils.max(image.getMeasuredHeight(), sideView.getMeasuredHeight()) + innerPadding, innerPadding, image, sideView);
            clickArea.layout(onlyViewLeft, onlyViewTop, onlyViewRight, onlyViewBottom);
            textBlock.layout(DisplayUtils.max(onlyViewRight, contentView.getRight()), top, right, bottom);
            bottomView.layout(0, 0, 0, 0);
            int userSpaceRight = Math.max(contentView.getRight(), onlyViewRight);
            DisplayUtils.setVertical(soundButton, bottom - (edgeMargin - innerPadding), userSpaceRight - (edgeMargin - innerPadding));
            controller.setVisible(false);
            DisplayUtils.setPosition(mediaView, bottom, textBlock.getLeft());
            // fixedImage spans from edgeMargin up to a margin before the skip button (widened by
            // innerPadding), else before the CTA button, else up to edgeMargin from the right
            // edge.
            if (skipButton.getVisibility() == VISIBLE) {
                spaceLeft = edgeMargin;
                mainLeft = skipButton.getLeft() - margin + innerPadding;
            } else if (ctaButton.getVisibility() == VISIBLE) {
                spaceLeft = edgeMargin;
                mainLeft = ctaButton.getLeft() - margin;
            } else {
                spaceLeft = edgeMargin;
                mainLeft = right - spaceLeft;
            }
            DisplayUtils.setHorizontal(fixedImage, spaceLeft, mainLeft);
            return;
        }
        // Narrow case: the media fills the whole box, the text block is pinned to the bottom, and
        // the sound button and fixedImage are stacked up its right side with the controller shown.
        DisplayUtils.setPosition(image, edgeMargin, edgeMargin);
        DisplayUtils.setPositionEnd(textBlock, bottom - top, left);
        adChoicesLeft = right;
        spaceLeft = left;
        DisplayUtils.layout(contentView, left, top, adChoicesLeft, bottom);
        DisplayUtils.layout(overlay, spaceLeft, top, adChoicesLeft, bottom);
        clickArea.layout(contentView.getLeft(), contentView.getTop(), contentView.getRight(), contentView.getBottom());
        bottomView.layout(0, 0, 0, 0);
        DisplayUtils.setPosition(mediaView, textBlock.getTop(), textBlock.getLeft());
        DisplayUtils.setVertical(soundButton, textBlock.getTop() - (margin - innerPadding), adChoicesLeft - (edgeMargin - innerPadding));
        DisplayUtils.setVertical(fixedImage, soundButton.getTop() - (margin - innerPadding), adChoicesLeft - edgeMargin);
        controller.setVisible(true);
    }

    /**
     * The text block is measured narrower by buttonSize, and the bottom view is then given exactly
     * the text block's height.
     */
    private void measurePortrait(int w, int h) {
        textBlock.setVisibility(View.VISIBLE);
        bottomView.setVisibility(View.VISIBLE);
        mediaView.setVisibility(View.VISIBLE);
        sideView.setVisibility(View.GONE);
        DisplayUtils.measure(textBlock, w - buttonSize, h, View.MeasureSpec.AT_MOST);
        DisplayUtils.measure(bottomView, w, textBlock.getMeasuredHeight(), View.MeasureSpec.EXACTLY);

        // Not enough room below the media: only the description is shown
        if (DisplayUtils.max(overlay != null ? overlay.getMeasuredHeight() : 0, contentView.getMeasuredHeight()) * 1.6d > h) {
            // Example: media measured 1000 high in a 1500 high box gives 1600 > 1500, so the title
            // is hidden. In this branch an empty description keeps whatever visibility it had.
            titleView.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(descriptionView.getText())) {
                descriptionView.setVisibility(View.VISIBLE);
            }
        } else {
            if (!TextUtils.isEmpty(titleView.getText())) {
                titleView.setVisibility(View.VISIBLE);
            } else {
                titleView.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(descriptionView.getText())) {
                descriptionView.setVisibility(View.VISIBLE);
            } else {
                descriptionView.setVisibility(View.GONE);
            }
        }

        int iconWidth = image.getMeasuredWidth();
        // Example: w = 1080, margin = 20, fixedImage 64 wide and image 96 wide give a bottom bar
        // of at most 1080 - 80 - 64 - 96 = 840, at exactly bottomBarHeight.
        int widthToBottomBar = margin * 4;
        int m4 = margin;
        int bottomBarWidthSpec = (w - widthToBottomBar) - fixedImage.getMeasuredWidth() - iconWidth;
        int bottomBarWidthSpec2 = w - (m4 * 2);
        bottomBar.measure(View.MeasureSpec.makeMeasureSpec(bottomBarWidthSpec, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(bottomBarHeight, View.MeasureSpec.EXACTLY));
        
        // Title and description may each take the full width less a margin per side.
        DisplayUtils.measure(titleView, bottomBarWidthSpec2, h - (margin * 2), View.MeasureSpec.AT_MOST);
        DisplayUtils.measure(descriptionView, bottomBarWidthSpec2, h - (margin * 2), View.MeasureSpec.AT_MOST);
        DisplayUtils.measure(mediaView, w, h, View.MeasureSpec.EXACTLY);
    }

    private void layoutPortrait(int left, int top, int right, int bottom) {
        if (skipButton.getVisibility() == VISIBLE) {
            DisplayUtils.setHorizontal(skipButton, top + (margin - innerPadding), (right - left) - (margin - innerPadding));
        } else {
            DisplayUtils.setHorizontal(ctaButton, top + margin, (right - left) - margin);
        }
        DisplayUtils.setPosition(textBlock, top, left);
        // The bottom bar spans the whole width and ends bottomMargin above the bottom edge.
        DisplayUtils.layout(bottomBar, 0, (bottom - bottomMargin) - bottomBar.getMeasuredHeight(), right, bottom - bottomMargin);
        DisplayUtils.layout(overlay, left, top, right, bottom);
        // contentView is laid out only when it has a positive measured size, so an empty one keeps
        // its previous bounds.
        if (contentView.getMeasuredWidth() > 0 && contentView.getMeasuredHeight() > 0) {
            DisplayUtils.layout(contentView, left, top, right, bottom);
        }
        int onlyViewLeft = overlay != null ? overlay.getLeft() : 0;
        int onlyViewTop = overlay != null ? overlay.getTop() : 0;
        int onlyViewRight = DisplayUtils.max(overlay != null ? overlay.getRight() : 0, contentView.getRight());
        int onlyViewBottom = DisplayUtils.max(overlay != null ? overlay.getBottom() : 0, contentView.getBottom());
        clickArea.layout(onlyViewLeft, onlyViewTop, onlyViewRight, onlyViewBottom);
        // Text height is the description plus half a margin, plus the title and a full margin when
        // the title is visible.
        int totalTextHeight = descriptionView.getMeasuredHeight() + (margin / 2);
        if (titleView.getVisibility() == VISIBLE) {
            totalTextHeight += titleView.getMeasuredHeight() + margin;
        }
        // Centers each text view between the side margins. Example: width 1080, margin 20, title
        // 600 wide gives 20 + (1040 - 600) / 2 = 240.
        int titleLeft = margin + (((right - left) - (margin * 2)) - titleView.getMeasuredWidth()) / 2;
        int descriptionLeft = margin + (((right - left) - (margin * 2)) - descriptionView.getMeasuredWidth()) / 2;
        int mediaBottom = DisplayUtils.max(contentView.getBottom(), onlyViewBottom);
        int spaceBelowMedia = bottomBar.getTop() - mediaBottom;
        if (totalTextHeight < spaceBelowMedia) {
            // Center the text block between the media and the bottom bar
            int titleTop = mediaBottom + ((spaceBelowMedia - totalTextHeight) / 2);
            DisplayUtils.setPosition(titleView, titleTop, titleLeft);
            DisplayUtils.setPosition(descriptionView, DisplayUtils.max(titleView.getBottom() + titleGap, titleTop), descriptionLeft);
        } else {
            // Without room, the description is pinned a margin above the bottom bar and the title
            // collapses to zero size.
            DisplayUtils.setPositionEnd(descriptionView, bottomBar.getTop() - margin, descriptionLeft);
            titleView.layout(0, 0, 0, 0);
        }
        // Uses the first positive top among title, description and bottom bar, minus a margin; a
        // collapsed title has top 0, so the check falls through to the next view.
        int mediaTop = (titleView.getTop() > 0 ? titleView.getTop() : descriptionView.getTop() > 0 ? descriptionView.getTop() : bottomBar.getTop()) - margin;
        DisplayUtils.setPosition(bottomView, textBlock.getTop(), textBlock.getLeft());
        DisplayUtils.setPosition(mediaView, mediaTop, left);
        DisplayUtils.setVertical(soundButton, Math.min(mediaView.getTop(), Math.max(onlyViewBottom, contentView.getBottom())) - (margin - innerPadding), right - (margin - innerPadding));
        // Example: content 1000 high ending at 1000 with mediaView top at 850 gives 150 > 100, so
        // the controller is shown.
        controller.setVisible(((double) (contentView.getBottom() - mediaView.getTop())) > ((double) contentView.getMeasuredHeight()) * 0.1d);
        int localBottom = bottom;
        // fixedImage and image sit a margin above the ad-choices view when it is visible,
        // otherwise a margin above the bottom edge.
        if (adChoicesView.getVisibility() == VISIBLE) {
            localBottom = adChoicesView.getTop();
        }
        DisplayUtils.setVertical(fixedImage, localBottom - margin, right - margin);
        DisplayUtils.setPositionEnd(image, localBottom - margin, margin);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Placed first so that layoutPortrait can read the ad-choices view's top.
        if (adChoicesView.getVisibility() == VISIBLE) {
            DisplayUtils.setPositionEnd(adChoicesView, bottom - top, left);
        }
        // Only a box strictly narrower than tall counts as portrait; a square box takes the
        // landscape path, matching the test in onMeasure.
        if (right - left < bottom - top) {
            layoutPortrait(left, top, right, bottom);
        } else {
            layoutLandscape(left, top, right, bottom);
        }
        // Media box: left and top come from the overlay, or contentView when there is no overlay;
        // right and bottom are the larger of the two views' edges.
        int onlyViewLeft = (overlay == null ? contentView : overlay).getLeft();
        int onlyViewTop = (overlay == null ? contentView : overlay).getTop();
        int onlyViewRight = DisplayUtils.max(overlay == null ? 0 : overlay.getRight(), contentView.getRight());
        int onlyViewBottom = DisplayUtils.max(overlay == null ? 0 : overlay.getBottom(), contentView.getBottom());
        if (progressBar.getVisibility() == VISIBLE) {
            DisplayUtils.layout(progressBar, onlyViewLeft, onlyViewTop, onlyViewRight, onlyViewBottom);
        }
        if (iconContainer.getVisibility() != VISIBLE) {
            return;
        }
        // Without a label, the icon container is stretched over the whole media box.
        if (iconLabel.getVisibility() != VISIBLE) {
            DisplayUtils.layout(iconContainer, onlyViewLeft, onlyViewTop, onlyViewRight, onlyViewBottom);
            return;
        }
        // Icon and label are centered together over the media
        int iconLeft = onlyViewLeft + (onlyViewRight - onlyViewLeft - (iconContainer.getMeasuredWidth() + margin + this.iconLabel.getMeasuredWidth())) / 2;
        int iconTop = onlyViewTop + (onlyViewBottom - onlyViewTop - this.iconContainer.getMeasuredHeight()) / 2;
        // Example: media box 0..1000, icon 100, margin 20, label 200 give iconLeft = (1000 - 320)
        // / 2 = 340, with the label 20 past the icon's right edge.
        DisplayUtils.setPosition(iconContainer, iconTop, iconLeft);
        DisplayUtils.setPosition(iconLabel, iconTop, this.iconContainer.getRight() + margin);
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        // Only the spec sizes are used and the mode is ignored, so the view always claims the full
        // offered size.
        int adjustedWidth = View.MeasureSpec.getSize(widthSpec);
        int adjustedHeight = View.MeasureSpec.getSize(heightSpec);
        int overlayWidth = adjustedWidth;
        int overlayHeight = adjustedHeight;
        
        // Fit the media into the available space keeping its aspect ratio
        if (mediaWidth > 0 && mediaHeight > 0) {
            float widthF = mediaWidth;
            float heightF = mediaHeight;
            float aspectRatio = widthF / heightF;
            float scaleUp = Math.min(adjustedWidth / widthF, adjustedHeight / heightF);
            float scaleNormal = adjustedWidth / widthF;
            // When the width scale is the smaller one, height follows from width, else width
            // follows from height. Example: media 1920x1080 in a 1080x1920 box gives scales 0.5625
            // and 1.78, so height = 1080 / 1.78 ≈ 607. Media 720x1280 in 1920x1080 gives width =
            // 1080 × 0.5625 ≈ 607.
            if (!(scaleUp != scaleNormal || aspectRatio <= 0.0f)) {
                overlayHeight = (int) (adjustedWidth / aspectRatio);
            } else {
                overlayWidth = (int) (adjustedHeight * aspectRatio);
            }
        }
        
        DisplayUtils.measure(overlay, overlayWidth, overlayHeight, View.MeasureSpec.AT_MOST);
        DisplayUtils.measure(contentView, overlayWidth, overlayHeight, View.MeasureSpec.AT_MOST);
        DisplayUtils.measure(clickArea, overlayWidth, overlayHeight, View.MeasureSpec.EXACTLY);
        // Fixed-size children are measured before the portrait or landscape pass because
        // measurePortrait reads the image and fixedImage widths. Sound, skip and fixedImage are
        // buttonSize plus innerPadding per side; the CTA button is exactly buttonSize.
        DisplayUtils.measure(image, imageSize, imageSize, View.MeasureSpec.AT_MOST);
        DisplayUtils.measure(soundButton, (innerPadding * 2) + buttonSize, buttonSize + (innerPadding * 2), View.MeasureSpec.EXACTLY);
        DisplayUtils.measure(skipButton, (innerPadding * 2) + buttonSize, buttonSize + (innerPadding * 2), View.MeasureSpec.EXACTLY);
        DisplayUtils.measure(ctaButton, buttonSize, buttonSize, View.MeasureSpec.EXACTLY);
        DisplayUtils.measure(fixedImage, buttonSize + (innerPadding * 2), buttonSize + (innerPadding * 2), View.MeasureSpec.EXACTLY);
        
        if (adjustedWidth < adjustedHeight) {
            measurePortrait(adjustedWidth, adjustedHeight);
        } else {
            measureLandscape(adjustedWidth, adjustedHeight);
        }

        if (iconContainer.getVisibility() == VISIBLE) {
            DisplayUtils.measure(iconContainer, iconSize, iconSize, View.MeasureSpec.EXACTLY);
            if (iconLabel.getVisibility() == VISIBLE) {
                // The label may take the full width but must match the icon container's height, so
                // the two line up when centered in onLayout.
                iconLabel.measure(View.MeasureSpec.makeMeasureSpec(adjustedWidth, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(iconContainer.getMeasuredHeight(), View.MeasureSpec.EXACTLY));
            }
        }
        DisplayUtils.measure(progressBar, iconSize, iconSize, View.MeasureSpec.EXACTLY);
        DisplayUtils.measure(adChoicesView, adjustedWidth, adChoicesHeight, View.MeasureSpec.EXACTLY);
        setMeasuredDimension(adjustedWidth, adjustedHeight);
    }

    @Override
    public void setBanner(@NonNull Request request) {
        // Everything below runs only when the request has a VideoAdSection; otherwise no view and
        // no stored media size changes.
        VideoAdSection videoBanner = request.getListener();
        if (videoBanner != null) {
            adChoicesView.setVisibility(View.VISIBLE);
            soundButton.setVisibility(View.VISIBLE);
            soundButton.setOnClickListener(this);
            // The icon and content description reflect the section's muted state when the banner
            // is set.
            if (videoBanner.isMuted()) {
                soundButton.setIcon(soundOffIcon, false);
                soundButton.setContentDescription("sound_off");
            } else {
                soundButton.setIcon(soundOnIcon, false);
                soundButton.setContentDescription("sound_on");
            }
            iconContainer.setImageBitmap(placeholderBitmap);
            // Resets the click state for the new banner.
            clickState = 0;
            if (overlay != null) {
                overlay.setOnClickListener(this);
            }
            clickArea.setOnClickListener(this);
            // The stats result is cast to MediaStats, so any other type throws ClassCastException.
            TrackedItem rawImage = (MediaStats) videoBanner.getStats();
            TrackedItem videoBannerImage = videoBanner.getFallbackItem();
            Bitmap originalBitmap = null;
            // The media size is cleared, then taken from the first source giving both sides
            // positive: the stats item (getPriority as width, getState as height), then the
            // fallback item, then the request image, then that image's bitmap.
            mediaWidth = 0;
            mediaHeight = 0;
            if (rawImage != null) {
                mediaWidth = rawImage.getPriority();
                mediaHeight = rawImage.getState();
            }
            if ((mediaWidth <= 0 || mediaHeight <= 0) && videoBannerImage != null) {
                mediaWidth = videoBannerImage.getPriority();
                mediaHeight = videoBannerImage.getState();
            }
            // Last resort: the banner image size, then its bitmap size
            if (mediaWidth <= 0 || mediaHeight <= 0) {
                ImageData image = request.getImage();
                if (image != null) {
                    mediaWidth = image.getWidth();
                    mediaHeight = image.getHeight();
                    if (mediaWidth <= 0 || mediaHeight <= 0) {
                        originalBitmap = image.getBitmap();
                        if (originalBitmap != null) {
                            mediaWidth = originalBitmap.getWidth();
                            mediaHeight = originalBitmap.getHeight();
                        }
                    }
                }
            }
        }
    }
}
