/*
 * Names three static drawable ids for Java callers: a frame watermark and two tip icons.
 */
package app.res;

import pribemex.dailyyoga.go.weightloss.loseweight.R;

/** The art a 2D exercise player lays over its frames, and the marks of a top tip (SnackbarHelper). */
public final class AdType {
    public static final int watermark = R.drawable.action_watermark;
    public static final int SUCCESS = R.drawable.snackbar_icon_success;
    public static final int ERROR = R.drawable.snackbar_icon_error;
}
