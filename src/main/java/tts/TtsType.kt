package tts

/**
 * @param prefix used as a part of the audio path
 */
enum class TtsType(val prefix: String) {
	/**
	 * Every prefix is non-empty, so getTtsPath always adds a segment.
	 */
	AMAZON("tts"),
	MICROSOFT("mstts"),
	AI("aitts")
}
