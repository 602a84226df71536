package tts

/**
 * speech generated source
 * @param sourceName the source name, used as a part of the audio path
 */
enum class GeneratedSource(val sourceName: String) {
	/**
	 * An empty name means getSourcePath adds no source segment for this value.
	 */
	AMAZON(""),
	MICROSOFT("app"),
	GEMINI("gemini")
}
