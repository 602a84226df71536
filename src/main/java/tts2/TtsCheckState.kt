/*
 * TTS check steps, in the order TtsChecker advances through them.
 */
package tts2

enum class TtsCheckState {
    CHECK_ENGINE_EXIST,

    CHECK_DATA,

    CHECK_COMPLETE
}
