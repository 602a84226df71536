/*
 * Gathers the button, default and dialog ad theme style ids under package-local constant names.
 */
package ads.sdk;

import pribemex.dailyyoga.go.weightloss.loseweight.R;

public final class StyleResIds {
    public static final int styleButton = R.style.Theme_Yoba_Ad_Button;
    public static final int styleDefault = R.style.Theme_Yoba_Ad;
    public static final int styleDialog = R.style.Theme_Yoba_Ad_Dialog;

}
