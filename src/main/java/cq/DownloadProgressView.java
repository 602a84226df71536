/*
 * Keeps the state as a plain number and shows the 0-100 bar only in state 2. Any other number,
 * including values besides 0 and 1, hides it.
 */
package cq;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A horizontal bar for a workout's download. State 0: done, 1: failed, 2: downloading; the bar
 * shows only while downloading.
 */
public class DownloadProgressView extends ProgressBar {
    private int state;

    public DownloadProgressView(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setMax(100);
    }

    public boolean isDownloading() {
        return state == 2;
    }

    public void setState(int state) {
        this.state = state;
        // Entering state 2 resets the bar to 0, so a new download does not start from the previous
        // one's progress.
        if (state == 2) {
            setProgress(0);
        }
        setVisibility(state == 2 ? VISIBLE : GONE);
    }
}
