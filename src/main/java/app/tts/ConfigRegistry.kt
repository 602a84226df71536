/*
 * Receives sound configs and reset requests from SpeechFacade when TtsConfig.enabled is false;
 * backed by an integer-keyed concurrent map.
 */
package app.tts

import tts.SoundConfig
import java.util.concurrent.ConcurrentHashMap

object ConfigRegistry {
    private var configs = ConcurrentHashMap<Int, SoundConfig>()

    fun reset() {
    }

    fun registerConfig(config: SoundConfig) {
    }
}
