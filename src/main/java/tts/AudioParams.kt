package tts

import android.text.TextUtils

/**
 * @param generatedSource the Audio generated source
 * @param useZoeDecode whether decode audio with zoe or not
 * @param audioMan if true use MAN voicer,if false use GIRL voicer
 * @param samplingRate sampling rate, appended to the audio path
 * @param rate speaking rate, appended to the audio path
 * @param pitch speaking tone
 * @param baseDataVersion base data version
 * @param fileNameCommonRule if true, [text] is returned trimmed and with escaped characters unescaped
 */
class AudioParams(
	var ttsType: TtsType = TtsType.MICROSOFT,
	var generatedSource: GeneratedSource = GeneratedSource.MICROSOFT,
	var useZoeDecode: Boolean = true,
	var baseDataVersion: Int = -1,
	var samplingRate: String = "",
	var audioMan: Boolean = true,
	var rate: String = "",
	var pitch: String = "sara",
	var fileNameCommonRule: Boolean = true
) {
	/**
	 * The stored value never changes. Cleanup runs on every read and only when fileNameCommonRule
	 * is true and the text is non-empty.
	 */
	var text: String = ""
		get() {
			// For example, "  a\\nb " is trimmed first, then the two-character escape becomes a
			// real line break, giving "a" + newline + "b".
			return if (TextUtils.isEmpty(field) || !fileNameCommonRule)
				field
			else
				field.replace("(^\\s*)|(\\s*$)".toRegex(), "")
					.replace("\\n", "\n")
					.replace("\\'", "'")
					.replace("\\’", "’")
					.replace("\\\"", "\"")
		}

	/**
	 * The gender segment is always added, because every value maps to either "/man" or "/woman".
	 */
	fun getGenderPath(): String {
		return if (audioMan) "/man" else "/woman"
	}

	fun getSourcePath(): String {
		// AMAZON has an empty sourceName, so it adds no segment here.
		return if (generatedSource.sourceName.isEmpty()) "" else "/" + generatedSource.sourceName
	}

	fun getRatePath(): String {
		return if (rate.isNotEmpty()) "/$rate" else ""
	}

	fun getSamplingRatePath(): String {
		return if (samplingRate.isEmpty()) "" else "/$samplingRate"
	}

	fun getTtsPath(): String {
		return if (ttsType.prefix.isEmpty()) "" else "/" + ttsType.prefix
	}

	fun isAi(): Boolean {
		return ttsType == TtsType.AI
	}

	fun isAmazon(): Boolean {
		return ttsType == TtsType.AMAZON
	}

	/**
	 * text is not compared, so two params that differ only in text are equal. hashCode uses the
	 * same fields to stay consistent with this.
	 */
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is AudioParams) return false

		if (ttsType != other.ttsType) return false
		if (generatedSource != other.generatedSource) return false
		if (useZoeDecode != other.useZoeDecode) return false
		if (baseDataVersion != other.baseDataVersion) return false
		if (samplingRate != other.samplingRate) return false
		if (audioMan != other.audioMan) return false
		if (rate != other.rate) return false
		if (pitch != other.pitch) return false
		if (fileNameCommonRule != other.fileNameCommonRule) return false

		return true
	}

	override fun hashCode(): Int {
		var result = ttsType.hashCode()
		result = 31 * result + generatedSource.hashCode()
		result = 31 * result + useZoeDecode.hashCode()
		result = 31 * result + baseDataVersion.hashCode()
		result = 31 * result + samplingRate.hashCode()
		result = 31 * result + audioMan.hashCode()
		result = 31 * result + rate.hashCode()
		result = 31 * result + pitch.hashCode()
		result = 31 * result + fileNameCommonRule.hashCode()
		return result
	}

	override fun toString(): String {
		return "AudioParams(ttsType=$ttsType, generatedSource=$generatedSource, useZoeDecode=$useZoeDecode,"+
				" base_data_version=$baseDataVersion, samplingRate=$samplingRate, isAudioMan=$audioMan, rate=$rate,"+
				" pitch=$pitch, fileNameCommonRule=$fileNameCommonRule)"
	}
}
