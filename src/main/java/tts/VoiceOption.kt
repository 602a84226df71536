/*
 * Holds name and tip lists with a timestamp that outside code can only read.
 */
package tts

class VoiceOption(timestamp: Long, val nameList: List<String>, val tipList: List<String>) {
	var timestamp: Long = timestamp
		private set
}
