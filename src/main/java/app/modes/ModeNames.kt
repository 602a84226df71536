package app.modes

import app.strings.StringDecoder

object ModeNames {
    @JvmStatic
    fun getModeName(i: Int): String {
        return when (i) {
            0 -> StringDecoder.decode("", "")
            1 -> StringDecoder.decode("", "")
            2 -> StringDecoder.decode("", "")
            3 -> StringDecoder.decode("", "")
            4 -> StringDecoder.decode("", "")
            99 -> StringDecoder.decode("", "")
            else -> StringDecoder.decode("", "")
        }
    }

}
