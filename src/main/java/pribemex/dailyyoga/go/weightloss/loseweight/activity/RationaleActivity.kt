package pribemex.dailyyoga.go.weightloss.loseweight.activity

import android.graphics.Color
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.strings.StringDecoder
import pribemex.dailyyoga.go.weightloss.loseweight.R

/**
 * Opens the policy page and closes itself right away.
 */
class RationaleActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        PolicyCompatActivity.startPolicy(this, getString(R.string.send_noti_rationale_title), Color.BLACK, StringDecoder.decode("", ""), false)
        finish()
    }
}
