/*
 * Holds the view ids of the TTS guide dialog's two buttons for this package.
 */
package app.tts2;

import pribemex.dailyyoga.go.weightloss.loseweight.R;

/** The two buttons of the TTS guide dialog. */
class IdRes {
    static final int firstButton = R.id.firstButton;
    static final int secondButton = R.id.secondButton;
}
