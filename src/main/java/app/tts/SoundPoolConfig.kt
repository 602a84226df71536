/*
 * Bundles stream count, usage and content-type codes for a sound pool, each with a default.
 */
package app.tts

data class SoundPoolConfig(
    val maxStream: Int = 1,
    val usage: Int = 1,
    val contentType: Int = 2,
)
