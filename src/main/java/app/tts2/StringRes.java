/*
 * Collects the string resource ids the TTS dialogs show: engine choice, install and confirm
 * prompts, loading text, and the unavailable or missing voice data messages. The fields are
 * package-private, so only classes in app.tts2 read them.
 */
package app.tts2;

import pribemex.dailyyoga.go.weightloss.loseweight.R;

/** The strings the TTS dialogs show. */
class StringRes {
    static final int cancel = R.string.cancel;
    static final int cannot_hear_voice = R.string.cannot_hear_voice;
    static final int choose_tts_engine = R.string.choose_tts_engine;
    static final int confirm = R.string.confirm;
    static final int confirm_manual = R.string.confirm_manual;
    static final int install = R.string.install;
    static final int loading = R.string.loading;
    static final int more_tts_engines = R.string.more_tts_engines;
    static final int ok = R.string.ok;
    static final int tts_init_title = R.string.tts_init_title;
    static final int tts_unavailable = R.string.tts_unavailable;
    static final int tts_unavailable_title = R.string.tts_unavailable_title;
    static final int voice_data_missing = R.string.voice_data_missing;
}
