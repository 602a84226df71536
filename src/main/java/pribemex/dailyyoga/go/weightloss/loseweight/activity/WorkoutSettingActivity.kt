package pribemex.dailyyoga.go.weightloss.loseweight.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.Insets
import androidx.fragment.app.Fragment
import base2.BaseActivity
import app.log.LogWriter2
import app.paymonth.BillingHelper
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs
import app.prefs.ScreenUtils
import app.settings.WorkoutFragment
import app.strings.StringDecoder
import app.tts2.SoundEffectPlayer
import app.tts2.TtsManager
import app.feedback2.ClickListener
import locale.LocaleUtils
import logging.Logger
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.data.ResourceGate
import pribemex.dailyyoga.go.weightloss.loseweight.data.TeacherBean
import pribemex.dailyyoga.go.weightloss.loseweight.data.WorkoutCatalog
import pribemex.dailyyoga.go.weightloss.loseweight.fragment.WeightPickerBottomSheet
import pribemex.dailyyoga.go.weightloss.loseweight.utils.EdgeToEdgeUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.TimestampCache
import pribemex.dailyyoga.go.weightloss.loseweight.utils.VoiceSelectUtils
import pribemex.dailyyoga.go.weightloss.loseweight.views.TeacherItemView

class WorkoutSettingActivity : BaseActivity() {

    private var iconView: ImageView? = null
    private var contentLayout: LinearLayout? = null
    private var labelView: TextView? = null
    private var subLabelView: TextView? = null
    private var voiceButton: ImageView? = null
    private var downloadButton: ImageView? = null
    private var volumeSeekBar: SeekBar? = null
    private var workoutId: Long = 0


    private val topLayout: ConstraintLayout by lazy { findViewById(R.id.constraintLayout3) }
    private val durationText: TextView by lazy { findViewById(R.id.tv_time_num) }
    private val arrowIcon: ImageView by lazy { findViewById(R.id.iv_arror) }
    private val labelText: TextView by lazy { findViewById(R.id.tv_tag_time) }
    private val teacherItemOne: TeacherItemView by lazy { findViewById(R.id.cl_bg_teacher1) }
    private val teacherItemTwo: TeacherItemView by lazy { findViewById(R.id.rl_teacher2) }
    private var wasMuted: Boolean = SoundEffectPlayer.isMuted()
    private val timeContainer: ConstraintLayout by lazy { findViewById(R.id.cl_time) }
    private val titleView: TextView by lazy { findViewById(R.id.tv_title) }

    override fun getStatusBarMode(): Int = EdgeToEdgeUtils.NO_TYPE

    companion object {

        fun start(context: Activity, from: String, workoutId: Long, coachIndex: Int, levelIndex: Int, requestCode: Int) {

            val intent = Intent(context, WorkoutSettingActivity::class.java)
            intent.putExtra(StringDecoder.decode("", ""), from)

            intent.putExtra(StringDecoder.decode("", ""), workoutId)
            intent.putExtra(StringDecoder.decode("", ""), coachIndex)
            intent.putExtra(StringDecoder.decode("", ""), levelIndex)


            if (requestCode == -1) {
                context.startActivity(intent)
            } else {
                context.startActivityForResult(intent, requestCode)
            }

            context.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_still)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_workout_setting
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {

        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        super.onDestroy()
        teacherItemOne.releasePlayer()
        teacherItemTwo.releasePlayer()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        if (item.itemId == android.R.id.home) {

            onBackPressed()

            return true
        }

        return super.onOptionsItemSelected(item)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        try {
            TtsManager.getInstance(this).onVoiceCheckResult(this, requestCode, resultCode, data)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        super.onActivityResult(requestCode, resultCode, data)
    }



    override fun handleBack() {

        // Let the visible download page consume the back action first
        val fragment = supportFragmentManager.findFragmentByTag(StringDecoder.decode("", ""))
        if (fragment != null && fragment.isVisible && fragment is WorkoutFragment) {
            if (fragment.handleBackPressed()) {
                return
            }
        }

        super.handleBack()
    }



    override fun getPageName(): String {

        return StringDecoder.decode("", "")
    }

    override fun onResume() {
        super.onResume()
        updateVoiceInfo()
    }

    override fun initViews() {

        iconView = findViewById(R.id.iv_voice)
        contentLayout = findViewById(R.id.fl_voice_container)
        labelView = findViewById(R.id.tv_label)
        subLabelView = findViewById(R.id.tv_sub_label)
        voiceButton = findViewById(R.id.iv_selected)
        downloadButton = findViewById(R.id.iv_volume)
        volumeSeekBar = findViewById(R.id.sb_volume)
        top_space = findViewById(R.id.topspace)
        rl_toolbar = findViewById(R.id.rl_toolbar)
    }
    var rl_toolbar : View? = null

    var top_space : View? = null
    private fun applyHeightFromInsets(view: View, child: View, insets: Insets) {
        val lp = view.layoutParams as ConstraintLayout.LayoutParams
        lp.height = insets.top
        view.
        layoutParams = lp
    }

    override fun initData() {
        timeContainer.setOnClickListener(object : ClickListener() {
            override fun onViewClick(view: View) {
                showTimeDialog()
            }
        })
        teacherItemTwo.setOnClickListener(object : ClickListener() {
            override fun onViewClick(view: View) {
                if (!isItemLocked()) {
                    ResourceGate.saveMode(this@WorkoutSettingActivity, 1)
                    teacherItemOne.updateSelectedState(0)
                    teacherItemTwo.updateSelectedState(1)
                }
            }
        })
        teacherItemOne.setOnClickListener(object : ClickListener() {
            override fun onViewClick(view: View) {
                if (!isItemLocked()) {
                    ResourceGate.saveMode(this@WorkoutSettingActivity, 0)
                    teacherItemOne.updateSelectedState(1)
                    teacherItemTwo.updateSelectedState(0)
                }
            }
        })


        BillingHelper.getUnlockAllState().observe(this) {
            if (it == true) {
                updateVoiceInfo()
                volumeSeekBar?.progress = (TtsManager.getVolume() * 100).toInt()
            }
        }
        workoutId = intent.getLongExtra(StringDecoder.decode("", ""), 0)



        // Calculate card width based on screen width
        val cardWidth = (ScreenUtils.getScreenWidth(this) - resources.getDimensionPixelSize(
            R.dimen.dp_15
        )) / 2
        if (!ResourceGate.isAllowed(workoutId)) {
            teacherItemTwo.visibility = View.GONE
            val lp= teacherItemOne.layoutParams as ConstraintLayout.LayoutParams
            lp.endToStart = ConstraintLayout.LayoutParams.UNSET
            lp.width = cardWidth
            teacherItemOne.layoutParams = lp
            teacherItemOne.bind(TeacherBean(getString(R.string.dscm_4), 0, 1), workoutId)
        } else if (WorkoutCatalog.isUnlocked(workoutId)) {
            teacherItemOne.visibility = View.GONE
            val lp= teacherItemTwo.layoutParams as ConstraintLayout.LayoutParams
            lp.startToEnd = ConstraintLayout.LayoutParams.UNSET
            lp.endToEnd = ConstraintLayout.LayoutParams.UNSET
            lp.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            lp.setMarginStart(resources.getDimensionPixelOffset(R.dimen.dp_9))
            lp.width = cardWidth

            teacherItemTwo.layoutParams = lp
            teacherItemTwo.setActivity(this)
            teacherItemTwo.bind(TeacherBean(getString(R.string.tranzr), 1, 1), workoutId)
        } else {



            val mode = ResourceGate.getMode(this)
            teacherItemOne.bind(TeacherBean(getString(R.string.dscm_4), 0, if (mode == 0) 1 else 0), workoutId)
            teacherItemTwo.setActivity(this )
            teacherItemTwo.bind(TeacherBean(getString(R.string.tranzr), 1, if (mode == 1) 1 else 0), workoutId)


            if (LocaleUtils.isRtlLanguage(this)){

                var lp = arrowIcon.layoutParams as ConstraintLayout.LayoutParams
                lp.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                lp.endToEnd = ConstraintLayout.LayoutParams.UNSET
                arrowIcon.layoutParams = lp
                arrowIcon.scaleX = -1f

                lp = durationText.layoutParams as ConstraintLayout.LayoutParams
                lp.endToStart = 2131364022
                lp.startToEnd = R.id.iv_arror
                durationText.layoutParams = lp


                lp = labelText.layoutParams as ConstraintLayout.LayoutParams
                 lp.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                 lp.startToStart =  ConstraintLayout.LayoutParams.UNSET
                lp.endToStart =  ConstraintLayout.LayoutParams.UNSET

                lp.startToEnd =  2131364022

                labelText.layoutParams = lp



                lp = teacherItemOne.layoutParams as ConstraintLayout.LayoutParams
                lp.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                lp.startToStart =  ConstraintLayout.LayoutParams.UNSET
                lp.endToStart = ConstraintLayout.LayoutParams.UNSET

                lp.startToEnd =  R.id.rl_teacher2
                teacherItemOne.layoutParams = lp


                lp = teacherItemTwo.layoutParams as ConstraintLayout.LayoutParams
                lp.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                lp.endToEnd =  ConstraintLayout.LayoutParams.UNSET
                lp.startToEnd =  ConstraintLayout.LayoutParams.UNSET
                lp.endToStart =  R.id.cl_bg_teacher1
                lp.setMarginStart(0)
                lp.setMarginEnd(resources.getDimensionPixelOffset(R.dimen.dp_5))
                teacherItemTwo.layoutParams = lp
            }
        }
        setupControls()
        updateDurationText()
        top_space?.let {
            EdgeToEdgeUtils.applyInsetsWithBlock(it, EdgeToEdgeUtils.DEFAULT_INSETS_TYPE, false) { child, insets ->
                applyHeightFromInsets(it, child, insets)
            }
        }
    }

    override fun initListeners() {
        val toolbar = findViewById<View>(R.id.toolbar)
        toolbar.outlineProvider = null
        supportActionBar?.setBackgroundDrawable(getDrawable(2131099867))
        supportActionBar?.title = getString(R.string.Settings)
        // 显示后退键（返回箭头）
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }


    private fun updateVoiceInfo() {
        val voiceLabel = VoiceSelectUtils.getVoiceLabel(this)
        val iconRes = VoiceSelectUtils.getVoiceIconRes(this)
        iconView?.setImageResource(iconRes)
        if (voiceLabel == getString(R.string.tts_speed)){
            labelView?.text = getString(R.string.tts_speeds)
            subLabelView?.text = voiceLabel

        }else if (voiceLabel == getString(R.string.voice_low)){
            labelView?.text =  voiceLabel
            subLabelView?.text = getString(R.string.Festive)

        } else {
            labelView?.text = voiceLabel

            if (!LocaleUtils.isSupportedLanguage(this)) {
                subLabelView?.visibility = View.GONE
            } else {
                subLabelView?.text = getString(R.string.talk_subtitle)
                subLabelView?.visibility = View.VISIBLE
            }
        }
    }

    private fun setupControls() {
        volumeSeekBar?.progress = (TtsManager.getVolume() * 100).toInt()
        volumeSeekBar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {}
            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                val progress = (seekBar?.progress ?: 0) / 100f
                Logger.log("volume=$progress")
                TtsManager.setVolume(progress)
                TimestampCache.recordTime(StringDecoder.decode("", ""))
                SoundEffectPlayer.pauseAll()
                TtsManager.getInstance(this@WorkoutSettingActivity).speakToTts(
                    this@WorkoutSettingActivity, getString(R.string.tts_low), true
                )
            }
        })

        downloadButton?.setOnClickListener(object : ClickListener() {
            override fun onViewClick(view: View) {
                SoundEffectPlayer.pauseAll()
                TtsManager.getInstance(this@WorkoutSettingActivity).speakToTts(this@WorkoutSettingActivity, "", true)

                val fragment: Fragment = WorkoutFragment()
                val bundle = Bundle()
                val src = this@WorkoutSettingActivity.intent
                if (src != null) {
                    bundle.putString(StringDecoder.decode("", ""), src.getStringExtra(StringDecoder.decode("", "")))
                    bundle.putLong(StringDecoder.decode("", ""), src.getLongExtra(StringDecoder.decode("", ""), 0))
                    bundle.putInt(StringDecoder.decode("", ""), src.getIntExtra(StringDecoder.decode("", ""), -1))
                    bundle.putInt(StringDecoder.decode("", ""), src.getIntExtra(StringDecoder.decode("", ""), 0))
                }
                fragment.arguments = bundle

                supportFragmentManager.beginTransaction()
                    .add(2131362359, fragment, StringDecoder.decode("", ""))
                    .addToBackStack(StringDecoder.decode("", ""))
                    .commit()
            }
        })

        voiceButton?.setOnClickListener(object : ClickListener() {
            override fun onViewClick(view: View) {
                TtsManager.getInstance(this@WorkoutSettingActivity).speakToTts(this@WorkoutSettingActivity, "", true)
                handleTtsType(AppPrefs.getTtsCoachVoiceSelectType(this@WorkoutSettingActivity)!!)
            }
        })

        voiceButton?.visibility = View.VISIBLE

    }

    private fun showTimeDialog() {
        try {
            if (supportFragmentManager.isStateSaved) {
                LogWriter2.logActivity(
                    StringDecoder.decode("", ""))
                return
            }

            val bottomSheet = WeightPickerBottomSheet()
            bottomSheet.setOnDismissCallback {
                updateDurationText()
            }
            bottomSheet.show(supportFragmentManager, StringDecoder.decode("", ""))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun updateDurationText() {
        val time = if (AppPrefs.hasRestTimeSet(this)) {
            AppPrefs.getRestTime(this)
        } else {
            30
        }
        durationText.text = "$time ${getString(R.string.sec)}"
    }

    private fun isItemLocked(): Boolean {
        return WorkoutCatalog.isUnlocked(workoutId) || !ResourceGate.isAllowed(workoutId)
    }

    fun handleTtsType(ttsType: String) {



        when (ttsType) {
            StringDecoder.decode("", "") -> {
                SoundEffectPlayer.pauseAll()
                if (wasMuted) {
                    // 音量静音状态下：先解静音再预览音效，预览声实际能听见
                    SoundEffectPlayer.setMuted(false)
                    SoundEffectPlayer.playSound(9)
                    SoundEffectPlayer.setMuted(true)
                } else {
                    SoundEffectPlayer.playSound(9)
                }

            }
            StringDecoder.decode("", "") -> {
                SoundEffectPlayer.pauseAll()
                if (wasMuted) {
                    SoundEffectPlayer.setMuted(false)
                    SoundEffectPlayer.playSound(10)
                    SoundEffectPlayer.setMuted(true)
                } else {
                    SoundEffectPlayer.playSound(10)
                }

            }
            StringDecoder.decode("", "") -> {
                SoundEffectPlayer.pauseAll()
                if (wasMuted) {
                    SoundEffectPlayer.setMuted(false)
                    SoundEffectPlayer.playSound(4)
                    SoundEffectPlayer.setMuted(true)
                } else {
                    SoundEffectPlayer.playSound(4)
                }

            }
            StringDecoder.decode("", "") -> {
                SoundEffectPlayer.pauseAll()
                if (wasMuted) {
                    SoundEffectPlayer.setMuted(false)
                    SoundEffectPlayer.playSound(5)
                    SoundEffectPlayer.setMuted(true)
                } else {
                    SoundEffectPlayer.playSound(5)
                }

            }
            StringDecoder.decode("", "") -> {




                TtsManager.getInstance(this).speakSimple(
                    getString(R.string.tts_low)
                )
            }

            StringDecoder.decode("", "") -> {

                if (LocaleUtils.isSupportedLanguage(this)) {
                    SoundEffectPlayer.pauseAll()
                    if (wasMuted) {
                        SoundEffectPlayer.setMuted(false)
                        SoundEffectPlayer.playSound(8)
                        SoundEffectPlayer.setMuted(true)
                    } else {
                        SoundEffectPlayer.playSound(8)
                    }
                } else {
                    TtsManager.getInstance(this).speakToTts(
                        this, getString(R.string.tts_low), true
                    )
                }


            }
            StringDecoder.decode("", "") -> {
                SoundEffectPlayer.pauseAll()
                if (wasMuted) {
                    SoundEffectPlayer.setMuted(false)
                    SoundEffectPlayer.playSound(6)
                    SoundEffectPlayer.setMuted(true)
                } else {
                    SoundEffectPlayer.playSound(6)
                }

            }
            StringDecoder.decode("", "") -> {
                SoundEffectPlayer.pauseAll()
                if (wasMuted) {
                    SoundEffectPlayer.setMuted(false)
                    SoundEffectPlayer.playSound(7)
                    SoundEffectPlayer.setMuted(true)
                } else {
                    SoundEffectPlayer.playSound(7)
                }

            }
        }
    }
}
