/*
 * Holds the WorkoutAlertTheme style id under the name the dialogs use.
 */
package res;

import pribemex.dailyyoga.go.weightloss.loseweight.R;

/** Themes of the workout screens' dialogs. */
public final class ThemeIds {
    public static final int alertTheme = R.style.WorkoutAlertTheme;
}
