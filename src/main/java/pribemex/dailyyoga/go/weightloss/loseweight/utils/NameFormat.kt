package pribemex.dailyyoga.go.weightloss.loseweight.utils

import app.strings.StringDecoder

class NameFormat {

    companion object {

        // True when every character of the word is one of the listed letters
        private fun isKeptAsWritten(s: String): Boolean {
            return s.split("").all {
                it == "" || it == StringDecoder.decode("", "") || it == StringDecoder.decode("", "") || it == StringDecoder.decode("", "") || it == StringDecoder.decode("", "") || it == StringDecoder.decode("", "") || it == StringDecoder.decode("", "") || it == StringDecoder.decode("", "")
            }
        }

        fun formatName(nameString: String): String {
            var newName = ""
            nameString.split(" ").forEach {
                if (isKeptAsWritten(it)) {
                    newName += "$it "
                } else newName += "${it.toTitleCase()} "
            }
            return newName
        }
    }
}
