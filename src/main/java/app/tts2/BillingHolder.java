/*
 * Holds the drawable id of the TTS guide dialog's background for classes in this package.
 */
package app.tts2;

import pribemex.dailyyoga.go.weightloss.loseweight.R;

/** Background of the TTS guide dialog window. */
class BillingHolder {
    static final int dialogBackground = R.drawable.bg_tts_guide_dialog;
}
