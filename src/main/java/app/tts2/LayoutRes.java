/*
 * Holds the layout ids of the progress dialog and the TTS guide fragment.
 */
package app.tts2;

import pribemex.dailyyoga.go.weightloss.loseweight.R;

/** The layouts of the TTS dialogs. */
class LayoutRes {
    static final int progress_dialog = R.layout.progress_dialog;
    static final int guideFragment = R.layout.fragment_tts_guide;
}
