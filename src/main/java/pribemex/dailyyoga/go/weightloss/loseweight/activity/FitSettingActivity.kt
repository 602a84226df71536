package pribemex.dailyyoga.go.weightloss.loseweight.activity

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import base2.BaseActivity
import app.prefs.ScreenUtils
import app.strings.StringDecoder
import pribemex.dailyyoga.go.weightloss.loseweight.R

class FitSettingActivity : BaseActivity() {
    private var closeButton: ImageView? = null
    private var titleText: TextView? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_module_settings
    }

    override fun initViews() {
        this.closeButton = findViewById<ImageView?>(R.id.closeButton)
        this.titleText = findViewById<TextView?>(R.id.titleText)
    }

    override fun initData() {
        val closeButtonLayoutParams =
            closeButton?.getLayoutParams() as ConstraintLayout.LayoutParams?
        if (closeButtonLayoutParams != null) {
            closeButtonLayoutParams.topMargin = ScreenUtils.dpToPx(this, 26f)
        }
        this.closeButton?.setLayoutParams(closeButtonLayoutParams)
        this.closeButton?.setOnClickListener { v: View? ->
            onCloseClick(this, v)
        }

        titleText?.setText(
            getString(
                R.string.app_suggested,
                getString(R.string.app_name),
                getString(R.string.module_settings)
            )
        )
    }

    override fun getPageName(): String {
        return StringDecoder.decode("", "")
    }

    override fun initListeners() {

    }

    private fun onCloseClick(activity: FitSettingActivity, v: View?) {
        activity.finish()
    }
}
