/*
 * Puts a SourceData into an Intent extra and fetches one out, naming the extra through
 * StringDecoder.decode on each call.
 */
@file:JvmName("IntentSourceDataKt")

package pribemex.dailyyoga.go.weightloss.loseweight.data

import android.content.Intent
import app.strings.StringDecoder

fun Intent.putSourceData(sourceData: SourceData) {
    putExtra(StringDecoder.decode("Jm8TclRlOmQHdGE=", "8mUf7esf"), sourceData)
}

fun Intent.getSourceData(): SourceData {
    val intentData = getParcelableExtra<SourceData?>(StringDecoder.decode("RG8McihlLGQSdGE=", "7o75O9G6"))
    // A missing extra yields a new default SourceData(), not null.
    return intentData ?: SourceData()
}
