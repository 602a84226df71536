/*
 * Declares one callback that receives the id of the utterance it concerns.
 */
package app.callback;

/** Told when the TTS engine has finished (or failed) speaking an utterance. */
public interface SpeechCallback {
    void onUtterance(String utteranceId);
}
