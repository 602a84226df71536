package pribemex.dailyyoga.go.weightloss.loseweight.data

import org.json.JSONObject
import app.strings.StringDecoder.decode

class FlagPayloads {

    companion object {

        private  var primaryPayload: String = ""
        private  var secondaryPayload: String = ""

        init {
            buildSecondaryPayload()
            buildPrimaryPayload()
        }


        fun getSecondaryPayload() = secondaryPayload

        private fun buildPrimaryPayload() {
            try {
                val jsonObject = JSONObject()
                jsonObject.put(decode("", ""), 1)
                jsonObject.put(decode("", ""), 1)
                jsonObject.put(decode("", ""), 1)
                jsonObject.put(decode("", ""), 1)
                jsonObject.put(decode("", ""), 1)
                jsonObject.put(decode("", ""), 1)
                jsonObject.put(decode("", ""), 1)
                jsonObject.put(decode("", ""), 1)
                jsonObject.put(decode("", ""), 1)
                jsonObject.put(decode("", ""), 1)
                jsonObject.put(decode("", ""), 1)
                jsonObject.put(decode("", ""), 1)
                jsonObject.put(decode("", ""), 1)
                setPrimaryPayload(jsonObject.toString())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        private fun buildSecondaryPayload() {
            try {
                val jsonObject2 = JSONObject()
                jsonObject2.put(decode("", ""), 1)
                jsonObject2.put(decode("", ""), 1)
                jsonObject2.put(decode("", ""), 1)
                jsonObject2.put(decode("", ""), 1)
                jsonObject2.put(decode("", ""), 1)
                jsonObject2.put(decode("", ""), 1)
                jsonObject2.put(decode("", ""), 1)
                jsonObject2.put(decode("", ""), 1)
                jsonObject2.put(decode("", ""), 1)
                jsonObject2.put(decode("", ""), 1)
                jsonObject2.put(decode("", ""), 1)
                jsonObject2.put(decode("", ""), 1)
                jsonObject2.put(decode("", ""), 1)
                jsonObject2.put(decode("", ""), 1)
                setSecondaryPayload(jsonObject2.toString())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        fun setPrimaryPayload(p: String) {
            primaryPayload = p
        }

        fun setSecondaryPayload(s: String) {
            secondaryPayload = s
        }

    }
}
