/*
 * Clicks are timed with elapsedRealtime, which counts from boot and ignores wall-clock changes. A
 * click that passes calls onSingleClick and then onViewClick.
 */
package click;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that lets one click through per {@link #MIN_INTERVAL_MS}: quick repeated taps
 * are dropped. Subclasses override the hook they use.
 */
public abstract class BaseClickListener implements View.OnClickListener {
    private static final long MIN_INTERVAL_MS = 500L;
    private long lastClickTime;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        // lastClickTime starts at 0, so the first tap passes. With taps at 0, 300 and 600 ms, the
        // 300 ms tap is dropped and does not move lastClickTime, so the 600 ms tap passes.
        if (now - lastClickTime < MIN_INTERVAL_MS) {
            return;
        }
        lastClickTime = now;
        onSingleClick(v);
        onViewClick(v);
    }

    public void onSingleClick(View view) {
    }

    public void onViewClick(View v) {
    }
}
