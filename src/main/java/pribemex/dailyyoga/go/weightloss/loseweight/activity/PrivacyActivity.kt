package pribemex.dailyyoga.go.weightloss.loseweight.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import base2.BaseActivity
import app.explore.DebouncedClickListener
import app.strings.StringDecoder
import consent.gdpr.ConsentManager
import windowstyle.WindowStyleHelper
import screenlock.ScreenLockHelper
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.utils.NAVIGATION_BARS_TYPE
import pribemex.dailyyoga.go.weightloss.loseweight.utils.applyTopInsetMargin

class PrivacyActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_privacy

    override fun getPageName(): String = StringDecoder.decode("", "")

    override fun getStatusBarMode(): Int = NAVIGATION_BARS_TYPE

    override fun initViews() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            ConsentManager.requestConsentWithDialog(this)
        }
    }

    override fun initData() {
        ScreenLockHelper.apply(this)
        WindowStyleHelper.apply(this)

        val close = findViewById<ImageView>(R.id.image_close)
        close.applyTopInsetMargin()

        close.setOnClickListener(object : DebouncedClickListener() {
            override fun onNoDoubleClick(v: View?) {
                finish()
            }
        })

        findViewById<View>(R.id.textview_privacy_policy_button).setOnClickListener(object : DebouncedClickListener() {
            override fun onNoDoubleClick(v: View?) {
                openPolicyScreen()
            }
        })

        findViewById<View>(R.id.textview_consent).setOnClickListener(object : DebouncedClickListener() {
            override fun onNoDoubleClick(v: View?) {
                ConsentManager.showDialog(this@PrivacyActivity, false)
            }
        })
    }

    override fun initListeners() {
    }

    private fun openPolicyScreen() {
        PolicyCompatActivity.startPolicy(
            this,
            getString(R.string.app_privacy_policy),
            Color.BLACK,
            StringDecoder.decode(
                "",
                ""
            ),
            false,
        )
    }

    companion object {

        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, PrivacyActivity::class.java))
        }
    }
}
