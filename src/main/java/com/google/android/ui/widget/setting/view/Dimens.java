/*
 * Converts dp to whole pixels for the settings rows, rounding to the nearest pixel.
 */
package com.google.android.ui.widget.setting.view;

import android.content.Context;

/** dp to px for the settings rows. */
public class Dimens {

    public static int toPx(Context context, float dp) {
        // Adding 0.5 before the cast rounds to nearest for positive values; for example, 10 dp at
        // density 2.625 gives 26.25 + 0.5, which truncates to 26.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The value as it is when it is already in px, else converted from dp. */
    public static int toPxOrDp(Context context, int value, boolean isPx) {
        return isPx ? value : toPx(context, value);
    }
}
