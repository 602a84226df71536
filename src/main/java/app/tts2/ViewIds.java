/*
 * Holds the ids of the progress bar and its text in the TTS init dialog.
 */
package app.tts2;

import pribemex.dailyyoga.go.weightloss.loseweight.R;

/** The views of the TTS init progress dialog. */
class ViewIds {
    static final int progress_bar = R.id.progress_bar;
    static final int progress_text = R.id.progress_text;
}
