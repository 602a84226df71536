/*
 * Finds a view by a fixed tag anywhere under the activity window's decor view and switches it
 * between visible and gone.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.utils;

import android.app.Activity;
import android.view.View;

/** Shows or hides the screen's floating view, the one tagged TAG, when the screen has one. */
public final class FloatingViewUtils {
    public static final String TAG = "floating_view";

    private FloatingViewUtils() {
    }

    public static void setFloatingVisible(Activity activity, boolean visible) {
        // Returns the first view with the tag; if there is none, the call does nothing.
        View view = activity.getWindow().getDecorView().findViewWithTag(TAG);
        if (view != null) {
            // GONE rather than INVISIBLE, so the hidden view also gives up its space in the
            // layout.
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
