/*
 * Gathers the call-to-action, disclaimer, error and title string ids of the slider texts under
 * package-local names.
 */
package ads.sdk;

import pribemex.dailyyoga.go.weightloss.loseweight.R;

public final class TextResIds {
   public static final int textCta = R.string.slider_cta;
    public static final int textDisclaimer = R.string.slider_disclaimer;
    public static final int textError = R.string.slider_error;
    public static final int textTitle = R.string.slider_title;

}
