package app.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import app.ads4.DownloadAskHelper
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.views.DebugNumSetView

/**
 * 调试参数设置对话框
 */
class DebugSettingsDialog(context: Context) : BaseDialog2(context) {

    override fun getLayoutId(): Int = R.layout.dialog_debug_settings

    private val swPrimary by lazy { findViewById<SwitchCompat>(R.id.sw_primary) }
    private val numFirst by lazy { findViewById<DebugNumSetView>(R.id.num_first) }
    private val numSecond by lazy { findViewById<DebugNumSetView>(R.id.num_second) }
    private val numThird by lazy { findViewById<DebugNumSetView>(R.id.num_third) }
    private val numFourth by lazy { findViewById<DebugNumSetView>(R.id.num_fourth) }

    private val swSecond by lazy { findViewById<SwitchCompat>(R.id.sw_second) }
    private val numFifth by lazy { findViewById<DebugNumSetView>(R.id.num_fifth) }
    private val numSixth by lazy { findViewById<DebugNumSetView>(R.id.num_sixth) }
    private val numSeventh by lazy { findViewById<DebugNumSetView>(R.id.num_seventh) }
    private val numEighth by lazy { findViewById<DebugNumSetView>(R.id.num_eighth) }

    private val cancelButton by lazy { findViewById<TextView>(R.id.tv_cancel) }
    private val confirmButton by lazy { findViewById<TextView>(R.id.tv_confirm) }


    override fun initViews() {
        super.initViews()
        swPrimary.isChecked = DownloadAskHelper.isRemoteConfigEnabled(context)
        numFirst.num = DownloadAskHelper.getRetryCount(context)
        numSecond.num = DownloadAskHelper.getStageInterval(context)
        numThird.num = DownloadAskHelper.getFirstCheckProgressConfig(context)
        numFourth.num = DownloadAskHelper.getMaxProgress(context)

        numFifth.num = DownloadAskHelper.getDebugFirstStage(context)
        numSixth.num = DownloadAskHelper.getDebugSecondStage(context)
        numSeventh.num = DownloadAskHelper.getDebugThirdStage(context)
        numEighth.num = DownloadAskHelper.getProgressThreshold(context)

        swSecond.isChecked = DownloadAskHelper.isDebugConfigEnabled(context)

        cancelButton.setOnClickListener { onCancelClick(it) }
        confirmButton.setOnClickListener { onConfirmClick(it) }
    }
    private fun onCancelClick(view: View) {
        dismiss()
    }
    private fun onConfirmClick(view: View) {
        saveSettings()
        dismiss()
    }
    private fun saveSettings() {
        DownloadAskHelper.setRemoteAskEnabled(context, swPrimary.isChecked)
        DownloadAskHelper.setDismissCount(context, numFirst.num)
        DownloadAskHelper.setLastShownTime(context, numSecond.num)
        DownloadAskHelper.setShowCount(context, numThird.num)
        DownloadAskHelper.setCancelCount(context, numFourth.num)

        DownloadAskHelper.setAskEnabled(context, swSecond.isChecked)
        DownloadAskHelper.setSkipCount(context, numFifth.num)
        DownloadAskHelper.setDownloadIndex(context, numSixth.num)
        DownloadAskHelper.saveFirstCheckProgress(context, numSeventh.num)
        DownloadAskHelper.setAnimCount(context, numEighth.num)
    }


}
