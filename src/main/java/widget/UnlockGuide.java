/*
 * Sets up a guide view so that its first tap completes the guide. The listener removes itself and
 * makes the view unclickable before it calls the callback, so the callback runs only once.
 */
package widget;

import android.view.View;

import cq.Callback;

/**
 * The purchase guide laid over a workout's intro screen: one tap on it ends the guide and tells
 * the host, which then clears it.
 */
public class UnlockGuide {

    public UnlockGuide(View guideView, Callback callback) {
        guideView.setOnClickListener(v -> {
            // The guide's container outlives the guide, so it stops taking taps once done.
            v.setOnClickListener(null);
            v.setClickable(false);
            callback.onComplete();
        });
    }
}
