package pribemex.dailyyoga.go.weightloss.loseweight.activity

import pribemex.dailyyoga.go.weightloss.loseweight.utils.AnalyzeUtils

import base2.BaseActivity
import app.dialog.DurationPickerDialog
import app.dialog.TeacherBottomSheet
import app.feedback2.ClickListener
import app.prefs.ProgressUtils
import helper.ActivityHelper
import app.language.MultiLanguageUtil
import locale.LocaleUtils
import app.log.LogWriter2
import logging.Logger
import app.music.MusicSettingFragment
import app.paymonth.BillingHelper
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs
import app.prefs.TestAbHelper
import app.prefs.ThemeResources
import app.settings.WorkoutFragment
import app.settings2.PlayerSettings
import theme.ThemeInitializer
import app.tts2.ActivityStack
import app.tts2.SoundEffectPlayer
import app.tts2.TtsManager
import app.tts2.TtsPreferences
import app.util3.MusicConfig
import app.strings.StringDecoder

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.graphics.drawable.AnimationDrawable
import android.media.AudioManager
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

import android.animation.ObjectAnimator
import android.animation.ValueAnimator

import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.app.ForwardingAppCompatDelegate
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group

import com.bumptech.glide.Glide
import com.zaldadex.music_lib.model.MusicData
import com.zaldadex.music_lib.player.MusicPlayer
import com.cylalor.thirtydaylib.views.CircleImageView

import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.data.ResourceGate
import pribemex.dailyyoga.go.weightloss.loseweight.utils.CoachHelper
import pribemex.dailyyoga.go.weightloss.loseweight.utils.EdgeToEdgeUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.LogUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.NetworkHelper
import pribemex.dailyyoga.go.weightloss.loseweight.utils.ThemeManager
import pribemex.dailyyoga.go.weightloss.loseweight.utils.TimestampCache
import pribemex.dailyyoga.go.weightloss.loseweight.utils.VoiceSelectUtils
import pribemex.dailyyoga.go.weightloss.loseweight.views.ShadowConstraintLayout

open class SoundOptionsActivityV2 : BaseActivity(),
    MusicSettingFragment.OnCloseListener,
    TeacherBottomSheet.SheetListener {

    private var backIcon: AppCompatImageView? = null
    private var optionOneLayout: ConstraintLayout? = null
    private var optionTwoLayout: ConstraintLayout? = null
    private var ivVoiceGuideNew: ImageView? = null
    private var ivMusicSettings: ImageView? = null
    private var tvRestSeconds: TextView? = null

    private var optionOne: ShadowConstraintLayout? = null
    private var optionTwo: ShadowConstraintLayout? = null

    private var backText: TextView? = null
    private var title: TextView? = null

    private var bgMusicLayout: ConstraintLayout? = null
    private var musicCover: CircleImageView? = null
    private var musicAnimation: ImageView? = null
    private var musicNameText: TextView? = null
    private var durationText: TextView? = null
    private var musicChooseButton: ImageView? = null

    // 当前音效是否处于静音状态
    private val initialSoundMuted: Boolean
        get() = SoundEffectPlayer.isMuted()


    private var delegate3: AppCompatDelegate? = null
    override fun getDelegate(): AppCompatDelegate {
        var delegate = delegate3
        if (delegate == null) {
            delegate = ForwardingAppCompatDelegate(super.getDelegate())
            delegate3 = delegate
        }
        return delegate
    }

    override fun handleBack() {
        //检测tts设置界面是否打开
        val ttsFragment =
            supportFragmentManager.findFragmentByTag(StringDecoder.decode("", ""))
        if (ttsFragment != null && ttsFragment.isVisible && ttsFragment is WorkoutFragment) {
            val handled = ttsFragment.handleBackPressed()
            if (handled) {
                // 子页面已处理返回，不再关闭 Activity
                return
            }
        }
        // 检测音乐设置Fragment
        val fragment =
            supportFragmentManager.findFragmentByTag(StringDecoder.decode("", ""))
        if (fragment != null && fragment.isVisible && fragment is MusicSettingFragment) {
            val handled = fragment.tryClose()
            if (handled) {
                // 子页面已处理返回，不再关闭 Activity
                return
            }
        }
        // 没有子页面，正常返回
        super.handleBack()


    }

    private var ttsContainer: LinearLayout? = null
    private var ivMusicIcon: ImageView? = null
    private var ttsSettings: ImageView? = null
    override fun initViews() {
        ThemeInitializer.setup(this)
        ActivityHelper.setup(this)
        optionOneLayout = findViewById(R.id.cl_voice_open)
        optionTwoLayout = findViewById(R.id.cl_voice_close)

        // 初始化音乐相关的 View
        bgMusicLayout = findViewById(R.id.cl_bg_music)
        soundVolumeGroup = findViewById(2131362946)
        voiceVolumeGroup = findViewById(R.id.seekbar_voice_group)
        include_setting_play_des_container = findViewById(R.id.include_setting_play_des_container)
        backIcon = findViewById(R.id.ivBackIcon2)
        ivMusicSettings = findViewById(2131363285)
        musicCover = findViewById(R.id.iv_cover)
        musicAnimation = findViewById(R.id.iv_music_animation)
        ivMusicIcon = findViewById(R.id.iv_music_icon)
        ivVoiceGuideNew = findViewById(R.id.ivVoiceGuideNew)
        ttsContainer = findViewById(R.id.ll_tts_container)
        musicSeekBar = findViewById(R.id.seekbar_music)
        soundSeekBar = findViewById(R.id.seekbar_sound)
        voiceSeekBar = findViewById(R.id.seekbar_voice)

        // Initialize switches
        musicSwitch = findViewById(R.id.switch_music)
        soundSwitch = findViewById(R.id.switch_sound)
        voiceSwitch = findViewById(R.id.switch_voice)

        backText = findViewById(R.id.tvTitle)
        durationText = findViewById(R.id.tv_duration)
        musicNameText = findViewById(R.id.tv_music_name)
        tvVoiceTitle = findViewById(R.id.tvTitle1)
        tvVoiceRegionCountry = findViewById(R.id.tvTitle2)
        musicChooseButton = findViewById(R.id.iv_music_choose_button)
        ttsSettings = findViewById(R.id.iv_tts_settings)
        rl_toolbar = findViewById(R.id.rlToolbar)

        optionOne = findViewById(R.id.shadowLayoutOne)
        optionTwo = findViewById(R.id.shadowLayoutTwo)
        coachImage = findViewById(2131362340)
        tvRestSeconds = findViewById(R.id.tv_rest_seconds)
        title = findViewById(R.id.tvSoundTitle2)
        tvDescribeHead = findViewById(R.id.tvDescribe)

        optionOneText = findViewById(R.id.tvOption1)
        optionTwoText = findViewById(R.id.tvOption2)
        statusText = findViewById(R.id.tvStatus)
    }

    // include_setting_play_des_container
    var include_setting_play_des_container: android.view.View? = null

    var rl_toolbar: android.view.View? = null


    override fun getStatusBarMode(): Int {
        return EdgeToEdgeUtils.NAVIGATION_BARS_TYPE
    }

    override fun getLayoutId(): Int {
        val type = intent?.getIntExtra(extraTypeKey, 0)?:0

        var isRtl= MultiLanguageUtil.isRightToLeft(this)
        return if (type == 2277) {
            R.layout.activity_immersion_sound_options
        }else {
            if (isRtl){
                R.layout.activity_sound_options_v2_rtl
            }else {
                R.layout.activity_sound_options_v2
            }
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        try {
            TtsManager.getInstance(this).onVoiceCheckResult (this,requestCode, resultCode, data)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        Logger.log (StringDecoder.decode("", ""))
    }

    private var isDarkTheme = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // 获取当前主题
        val themeManager = ThemeManager.getInstance(this)
        val themeColor = themeManager.getThemeResId()
        setTheme(themeColor)
        isDarkTheme= themeColor==R.style.AppBaseTheme_ImmersiveSpeaker_Dark
        super.onCreate(savedInstanceState)
        Logger.log (StringDecoder.decode("", ""))
    }

    private val activityTypeLazy: Lazy<Int> = lazy {
        intent?.getIntExtra(StringDecoder.decode("", ""), 0) ?: 0
    }

    override fun initListeners() {
        EdgeToEdgeUtils.enableEdgeToEdgeDialog(this)
        EdgeToEdgeUtils.setAppearanceLightStatusBars(this, true)
        EdgeToEdgeUtils.setAppearanceLightNavigationBars(this, true)
    }

    private val activityType: Int
        get() = activityTypeLazy.value

    private var lastTtsType=0
    private var coachImage: ImageView? =null
    override fun onViewDestroyed() {
        val newTtsType: Int = ResourceGate.getMode(this)
        if (lastTtsType != newTtsType) {
            lastTtsType=newTtsType
            updateCoachImage()
        }
    }
    override fun onDestroy() {
        super.onDestroy()
            val voicesettings=buildSettingsString()
        rotateAnimator?.cancel()
        SoundEffectPlayer.pauseAll()
        AnalyzeUtils.logEventWithValue(
            this, StringDecoder.decode("", ""),
            "${lastSettings}->${voicesettings}"
        )
        LogWriter2.logActivity("voicesettings=${voicesettings}")


    }



    override fun onResume() {
        super.onResume()
            voiceSeekBar?.progress = (TtsManager.getVolume() * 100).toInt()
        refreshMusicInfo()
        refreshVoiceGuideUi()
    }

    private var lastSettings: String = ""
    private var isVoiceOn = true
    override fun onStop() {
        super.onStop()
        // 离开页面时暂停音乐播放
        if (!isFinishing && activityType == 2) {
            MusicPlayer.getInstance().pause()
            stopMusicAnimation()
        }
        if (isFinishing && activityType == 2) {
            AnalyzeUtils.logEventWithValue(
                this, StringDecoder.decode("", ""),
                "${TestAbHelper.getTtsPlayDescribeMode(this)}"
            )
            LogUtils.log (StringDecoder.decode("", ""), " firebase event= " +
                    " voiceguide_choose " + " params=" + TestAbHelper.getTtsPlayDescribeMode(this))
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
    }

    override fun onClose2() {
        refreshMusicInfo()
        refreshVoiceGuideUi()
    }

    override fun getPageName(): String {
        return StringDecoder.decode("", "")
    }

    fun hasToolbar(): Boolean {
        return false
    }

    override fun initData() {
        val fragment =
            supportFragmentManager.findFragmentByTag(StringDecoder.decode("", ""))
        if (fragment != null) {
            (fragment as MusicSettingFragment).setOnCloseListener(this)
        }
        AnalyzeUtils.logEventWithValue(
            this, StringDecoder.decode("", ""),
            ""
        )
        ivMusicSettings?.setOnClickListener { view ->
            ThemeResources.ThemeHolder.onMusicSettingsOpen()
            SoundEffectPlayer.pauseAll()
            TtsManager.getInstance(this).speakToTts(this, "", true)
            var fragment = supportFragmentManager.findFragmentByTag(
                StringDecoder.decode("", "")
            )
            if (fragment == null) fragment = MusicSettingFragment.newInstance(
                this.activityType, !TestAbHelper.isShowBarMode(this)
            )
            (fragment as MusicSettingFragment).setOnCloseListener(this)
            supportFragmentManager.beginTransaction()
                .replace(
                    R.id.clMain,
                    fragment,
                    StringDecoder.decode("", "")
                ).addToBackStack(
                    StringDecoder.decode("", "")
                ).commit()
        }
        backText?.setOnClickListener { view ->

            onBackPressed()
        }
        backIcon?.setOnClickListener {
            onBackPressed()
        }

        setupMusicSection()
        setupVoiceSection()
        setupSoundSection()

        lastSettings=buildSettingsString()


        optionOneLayout?.setOnClickListener {
            isVoiceOn = true
            AppPrefs.setTtsPlayDescribeMode2(this, true)
            updateToggleButtons()
        }

        optionTwoLayout?.setOnClickListener {
            isVoiceOn = false
            AppPrefs.setTtsPlayDescribeMode2(this, false)
            updateToggleButtons()
        }

        optionOne?.setOnClickListener {
            val dayId = intent.getIntExtra(extraTypeKey, 0).toLong()
            if (dayId > 0) {
                val sheet = TeacherBottomSheet.newInstance(dayId)
                sheet.listener = this
                sheet.show(
                    supportFragmentManager,
                    StringDecoder.decode("", "")
                )
            }
        }

        optionTwo?.setOnClickListener {
            DurationPickerDialog.show(this, object : DurationPickerDialog.SelectionListener {
                override fun onConfirm() = updateSecondsText()
                override fun onDismiss() {}
            }).show()
        }

        isVoiceOn =
            TestAbHelper.shouldUseTtsDescribe(this)
        updateToggleButtons()

        BillingHelper.getRemoveAdsState().observe(this) { isReady ->
            if (isReady) {
                refreshVoiceGuideUi()
                voiceSeekBar?.progress = (TtsManager.getVolume() * 100).toInt()
            }
        }

        // 沉浸式状态栏处理
        val lp = rl_toolbar?.layoutParams as ConstraintLayout.LayoutParams
        val params = lp
        EdgeToEdgeUtils.applyInsetsWithBlock(
            rl_toolbar,
            EdgeToEdgeUtils.DEFAULT_INSETS_TYPE,
            false
        ) {
            view,
            insets ->
            kotlin.run {
                params.topMargin = insets.top
                view.layoutParams = params
            }
        }


        // AI语音新功能标签显示逻辑
        if(MultiLanguageUtil.getCurrentLocale().language== StringDecoder.decode("", "") &&AppPrefs.isAiGeminiTts(this)  &&!AppPrefs.isAiGeminiTtsShowed(this)){
            //显示标签
            ivVoiceGuideNew?.visibility = ViewGroup.VISIBLE
        }else{
            ivVoiceGuideNew?.visibility = ViewGroup.GONE
        }

        if (activityType == 32){
            optionOne?.visibility= View.VISIBLE
            optionTwo?.visibility= View.VISIBLE
            title?.text=  getString(R.string.sound_options)
            tvDescribeHead?.text= getString(R.string.sound_options_head_solo)
        }else if(activityType == 2) {
            optionOne?.visibility = View.GONE
            optionTwo?.visibility = View.VISIBLE
            title?.text = getString(R.string.sound_options)
            tvDescribeHead?.text = getString(R.string.sound_options_head_solo)
        }else{
            optionOne?.visibility= View.GONE
            optionTwo?.visibility= View.GONE
            title?.text=  getString(R.string.sound_settings)
            tvDescribeHead?.text= getString(R.string.sound_settings_head)
        }

// 保存上一次的type
        lastTtsType = ResourceGate.getMode(this)
        updateCoachImage()
        //更新秒数
        updateSecondsText()
    }

    private var voiceSwitch: SwitchCompat? = null
    private var soundSwitch: SwitchCompat? = null

    private var musicSwitch: SwitchCompat? = null
    private var musicSeekBar: SeekBar? = null
    private var soundSeekBar: SeekBar? = null
    private var voiceSeekBar: SeekBar? = null
    private var soundVolumeGroup: Group? = null
    private var voiceVolumeGroup: Group? = null

    private var rotateAnimator: ObjectAnimator? = null



    private fun isLanguageSupported(): Boolean {
        return MultiLanguageUtil.getCurrentLocale().language != StringDecoder.decode("", "") && MultiLanguageUtil.getCurrentLocale().language != StringDecoder.decode("", "") && MultiLanguageUtil.getCurrentLocale().language != StringDecoder.decode("", "") &&
                MultiLanguageUtil.getCurrentLocale().language != StringDecoder.decode("", "") && MultiLanguageUtil.getCurrentLocale().language != StringDecoder.decode("", "") && MultiLanguageUtil.getCurrentLocale().language != StringDecoder.decode("", "") &&
                MultiLanguageUtil.getCurrentLocale().language != StringDecoder.decode("", "")
    }


    private fun setupSoundSection() {
        val soundPlayer = SoundEffectPlayer
        soundSeekBar?.progress = (soundPlayer.getVolume() * 100).toInt()
        soundSwitch?.setChecked(!soundPlayer.isMuted())
        soundSeekBar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(
                seekBar: SeekBar?,
                progress: Int,
                fromUser: Boolean
            ) {
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                ActivityStack.instance().stopSpeaking(this@SoundOptionsActivityV2)
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                val progress = seekBar?.progress ?: 0
                val volume = progress / 100.toFloat()
                val soundEffectPlayer1 = SoundEffectPlayer
                soundEffectPlayer1.setVolume(volume)
                TimestampCache.recordTime(StringDecoder.decode("", ""))
                soundEffectPlayer1.playSound(0)
            }
        })


// Listen soundSwitch changes
        soundSwitch?.setOnCheckedChangeListener(onSoundSwitchChanged())

        // 根据 soundEffectPlayer 状态决定 volume group 显示
        if (!soundPlayer.isMuted()) {
            soundVolumeGroup?.visibility = View.VISIBLE
        } else {
            soundVolumeGroup?.visibility = View.GONE
        }
    }


    private fun onSoundSwitchChanged() =
        CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
            val soundEffectPlayer = SoundEffectPlayer
            soundEffectPlayer.setMuted(!isChecked)
            TimestampCache.recordTime(StringDecoder.decode("", ""))

            LogWriter2.logActivity(
                "switch_sound" + ":" + isChecked
            )
            if (!isChecked) {
                soundVolumeGroup?.visibility = View.GONE


                ActivityStack.instance().stopSpeaking(this@SoundOptionsActivityV2)
            } else {
                // 打开：显示音量条
                val volume = soundEffectPlayer.getVolume()
                val progress = (volume * 100).toInt()
                soundSeekBar?.progress = progress
                soundVolumeGroup?.visibility = View.VISIBLE
            }
        }

    private fun startRotation() {
                    // 旋转动画
            rotateAnimator?.cancel()
            rotateAnimator = ObjectAnimator.ofFloat(
                musicCover,
                StringDecoder.decode("", ""), 0f, 359f
            )
            rotateAnimator?.setRepeatCount(ValueAnimator.INFINITE)
            rotateAnimator?.setInterpolator(LinearInterpolator())
            rotateAnimator?.setDuration(15000)
            rotateAnimator?.start()

    }
    private fun startMusicAnimation() {
        startRotation()
        musicAnimation?.visibility = View.VISIBLE
        if (musicAnimation?.drawable is AnimationDrawable) {
            (musicAnimation?.drawable as AnimationDrawable).start()
        }
    }

    private fun stopMusicAnimation() {
        musicAnimation?.visibility = View.GONE
        if (musicAnimation?.drawable is AnimationDrawable) {
            (musicAnimation?.drawable as AnimationDrawable).stop()
        }
        rotateAnimator?.cancel()
        musicCover?.rotation = 0f
        musicCover?.clearAnimation()
    }

    private fun refreshMusicInfo() {
        val config = MusicConfig
        val musicId = config.selectedMusic
        LogWriter2.logActivity("SoundOptionsActivity_onResume:selectedMusic=$musicId")
        val music: MusicData? =
            PlayerSettings.findMusicById(this, musicId)

        if (music == null) {
            musicCover?.setImageResource(R.drawable.image_default_music_cover)
        } else {
            musicCover?.let {
                Glide.with(this).load(music.getCoverPath()).into(it)
            }
        }
        if (music != null && !TextUtils.isEmpty(music.name)) {
            musicNameText?.text = music.name
        } else {
            musicNameText?.text = getString(R.string.music_permission_hint)
        }
        // 显示音乐时长
        if (music == null) {
            durationText?.visibility = View.GONE
        } else {
            durationText?.text = ProgressUtils.formatDuration(music.duration * 1000L)
            durationText?.visibility = View.VISIBLE
        }

        //音量

        var musicVolume=config.volume
        MusicPlayer.getInstance().setVolume(musicVolume)
        musicSeekBar?.progress = (musicVolume * 100).toInt()

        if (activityType == 2) {
            // 尝试恢复播放
            val player = MusicPlayer.getInstance()
            if (player.isAutoResumeEnabled) {
                player.resume()
                if (player.isPlaying) startMusicAnimation()
            } else {
                LogUtils.log (StringDecoder.decode("", ""),
                    StringDecoder.decode("", ""))
            }
        }else{
            MusicPlayer.getInstance().stop()

        }
    }

    private fun refreshVoiceGuideUi() {
        val systemVoiceLabel = VoiceSelectUtils.getVoiceLabel(this)
        val iconRes = VoiceSelectUtils.getVoiceIconRes(this)
        ivMusicIcon?.setImageResource(iconRes)
        if (systemVoiceLabel == getString(R.string.sound_system)) {
            tvVoiceTitle?.text = getString(R.string.system_tts_voice)
            tvVoiceRegionCountry?.text = systemVoiceLabel
        } else if (systemVoiceLabel == getString(R.string.tts_no_system_voice)) {
            tvVoiceTitle?.text = systemVoiceLabel
            tvVoiceRegionCountry?.text = getString(R.string.tts_no_system_voice_desc)
        } else {
            tvVoiceTitle?.text = systemVoiceLabel
            if(!LocaleUtils.isLocaleSupported(this)) {
                tvVoiceRegionCountry?.visibility = View.GONE
            }else{
                tvVoiceRegionCountry?.text = getString(2131953544)
                tvVoiceRegionCountry?.visibility = View.VISIBLE
            }
        }
    }

    private fun setupMusicSection() {
        musicSwitch?.setChecked(MusicConfig.enableMusic)
        musicSwitch?.setOnCheckedChangeListener(onMusicSwitchChanged())
        musicSeekBar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // 1. 获取拖动后的音量值 (0.0 - 1.0)
                val volume = (seekBar?.progress ?: 0) / 100.toFloat()
                MusicConfig.volume = volume
                // 同时如果正在播放，直接调用 Player 更新音量
                MusicPlayer.getInstance().setVolume(volume)
                MusicPlayer.getInstance().notifyCurrentAudioIdPlayingVolumeChanged()
            }
        })

        if (MusicConfig.enableMusic) {
            refreshMusicInfo()
        } else {
            bgMusicLayout?.visibility = View.GONE
            // 确保动画也停止
            stopMusicAnimation()
        }
    }

    private fun onMusicSwitchChanged() =
        CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
            LogWriter2.logActivity("switch_bg_music:$isChecked")
            TimestampCache.recordTime(StringDecoder.decode("", ""))
            if (isChecked) {
                val config = MusicConfig
                val musicId = config.selectedMusic
                if (musicId.length > 0 && activityType == 2 ) {
                    startMusicAnimation()
                    MusicPlayer.getInstance().setShouldAutoResume(true)
                    MusicPlayer.getInstance().playByMusicId(this, musicId)
                    LogWriter2.logActivity("switch_bg_music_isPlay:${  MusicPlayer.getInstance().isPlaying }")
                }else{
                    stopMusicAnimation()
                }
                bgMusicLayout?.visibility = View.VISIBLE
            } else {
                MusicPlayer.getInstance().stop()
                stopMusicAnimation()
                bgMusicLayout?.visibility = View.GONE
            }

            MusicConfig.enableMusic = isChecked
        }

    private fun setupVoiceSection() {
        voiceSeekBar?.progress = (TtsManager.getVolume() * 100).toInt()
        voiceSwitch?.setChecked(!TtsPreferences.isVoiceMute())
        voiceSeekBar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                val progress = seekBar?.progress ?: 0
                val volume = progress / 100.toFloat()
                Logger.log("volume=$volume")
                // 保存设置到 TTS 引擎
                TtsManager.setVolume(volume)
                TimestampCache.recordTime(StringDecoder.decode("", ""))
                SoundEffectPlayer.pauseAll()

                // 播放一条语音测试反馈
                TtsManager.getInstance(this@SoundOptionsActivityV2).speakToTts(this@SoundOptionsActivityV2,
                        this@SoundOptionsActivityV2.getString(R.string.dance_squat_start),
                        true
                    )
            }
        })
        voiceSwitch?.setOnCheckedChangeListener(onVoiceSwitchChanged())

        if ((activityType != 32 && activityType != 2) || !NetworkHelper.isNetworkAvailable(this) || !isLanguageSupported() || !hasExtraFlag()) {
            include_setting_play_des_container?.visibility = View.GONE
        } else {
            include_setting_play_des_container?.visibility = View.VISIBLE
        }

        if (!TtsPreferences.isVoiceMute()) {
            voiceVolumeGroup?.visibility = View.VISIBLE
            //如果有网络
            if (this.activityType == 1 && NetworkHelper.isNetworkAvailable(this)) {
                ttsContainer?.visibility = View.VISIBLE
                include_setting_play_des_container?.visibility = View.GONE
            } else if (this.activityType == 32 && this.hasExtraFlag()) {
                if (this.isLanguageSupported()) {
                    include_setting_play_des_container?.visibility = View.VISIBLE
                }

            }
        } else {
            voiceVolumeGroup?.visibility = View.GONE
            if (this.activityType == 1) {
                ttsContainer?.visibility = View.GONE
            } else if (this.activityType == 32) {
                include_setting_play_des_container?.visibility = View.GONE
            }
        }
        musicChooseButton?.setOnClickListener(object : ClickListener() {
            override fun onSingleClick(view: View) {
                SoundEffectPlayer.pauseAll()
                TtsManager.getInstance(this@SoundOptionsActivityV2).speakToTts(this@SoundOptionsActivityV2, "", true)

                val fragment: WorkoutFragment = WorkoutFragment()
                val args = Bundle()
                val intent = intent
                if (intent != null) {
                    args.putString(
                        StringDecoder.decode("", ""),
                        intent.getStringExtra(
                            StringDecoder.decode("", "")
                        )
                    )
                    args.putLong(
                        StringDecoder.decode("", ""),
                        intent.getLongExtra(StringDecoder.decode("", ""), 0)
                    )
                    args.putInt(
                        StringDecoder.decode("", ""),
                        intent.getIntExtra(
                            StringDecoder.decode("", ""),
                            -1
                        )
                    )
                    args.putInt(
                        StringDecoder.decode("", ""),
                        intent.getIntExtra(
                            StringDecoder.decode(
                                "",
                                ""
                            ), 0
                        )
                    )
                }
                fragment.arguments = args
                supportFragmentManager
                    .beginTransaction()
                    .add(
                        R.id.clMain,
                        fragment,
                        StringDecoder.decode("", "")
                    )
                    .addToBackStack(
                        StringDecoder.decode("", "")
                    )
                    .commit()
            }
        })
        ttsSettings?.setOnClickListener(object : ClickListener() {
            override fun onSingleClick(view: View) {
                TtsManager.getInstance(this@SoundOptionsActivityV2).speakToTts(this@SoundOptionsActivityV2, "", true)

                val ttsId = AppPrefs.getTtsCoachVoiceSelectType(this@SoundOptionsActivityV2)
                applyTtsType(ttsId!!)
            }
        })
        ttsSettings?.visibility = View.VISIBLE
    }


    private fun onVoiceSwitchChanged() =
        CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
            TtsPreferences.setVoiceMute(
                !isChecked
            )
            TimestampCache.recordTime(StringDecoder.decode("", ""))
            LogWriter2.logActivity("switch_voice:$isChecked")
            if (isChecked) {
                // 显示 Group 里的所有控件
                voiceSeekBar?.progress = (TtsManager.getVolume() * 100).toInt()
                voiceVolumeGroup?.visibility = View.VISIBLE

                //如果有网络
                if (this@SoundOptionsActivityV2.activityType == 1 && NetworkHelper.isNetworkAvailable(
                        this@SoundOptionsActivityV2
                    )
                ) {
                    ttsContainer?.visibility = View.VISIBLE
                } else if ( (this@SoundOptionsActivityV2.activityType == 32||this@SoundOptionsActivityV2.activityType == 2) && NetworkHelper.isNetworkAvailable(
                        this@SoundOptionsActivityV2
                    )) {
                    if (this@SoundOptionsActivityV2.isLanguageSupported()) {
                        if(this@SoundOptionsActivityV2.hasExtraFlag()){
                            include_setting_play_des_container?.visibility = View.VISIBLE
                        }

                    }
                }
            } else {
                voiceVolumeGroup?.visibility = View.GONE
                if (this@SoundOptionsActivityV2.activityType == 1) {
                    ttsContainer?.visibility = View.GONE
                } else if (this@SoundOptionsActivityV2.activityType == 32 || this@SoundOptionsActivityV2.activityType == 2) {
                        include_setting_play_des_container?.visibility = View.GONE

                }
            }
        }


    private val extraFlagLazy: Lazy<Boolean> = lazy {
        intent?.getBooleanExtra(extraFlagKey, false) ?: false
    }

    private fun hasExtraFlag(): Boolean = extraFlagLazy.value

    private fun updateCoachImage() {
        val coachType = ResourceGate.getMode(this)
        val type = intent.getIntExtra(extraTypeKey, 0).toLong()

        when (coachType) {
            0 -> {
                val captainId = CoachHelper.companion.getCoachImage(this, true)
                coachImage?.setImageResource(captainId)
            }

            1 -> {
                coachImage?.setImageResource(R.drawable.solo_coach_selected)
            }
        }
    }

    private fun updateSecondsText() {
        val seconds = if (AppPrefs.isRestTimeCustomized(this)) AppPrefs.getRestTime(this) else 30
        tvRestSeconds?.text = seconds.toString() + "s"
    }

    fun applyTtsType(ttsType: String) {
        when (ttsType) {
            StringDecoder.decode("", "") -> {
                    SoundEffectPlayer.pauseAll()
                    if (initialSoundMuted) {
                        SoundEffectPlayer.setMuted(false)
                        SoundEffectPlayer.playSound(9)
                        SoundEffectPlayer.setMuted(true)
                    } else {
                        SoundEffectPlayer.playSound(9)
                    }
            }

            StringDecoder.decode("", "") -> {
                SoundEffectPlayer.pauseAll()
                if (initialSoundMuted) {
                    SoundEffectPlayer.setMuted(false)
                    SoundEffectPlayer.playSound(10)
                    SoundEffectPlayer.setMuted(true)
                } else {
                    SoundEffectPlayer.playSound(10)
                }
            }

            StringDecoder.decode("", "") -> {
                SoundEffectPlayer.pauseAll()
                if (initialSoundMuted) {
                    SoundEffectPlayer.setMuted(false)
                    SoundEffectPlayer.playSound(4)
                    SoundEffectPlayer.setMuted(true)
                } else {
                    SoundEffectPlayer.playSound(4)
                }
            }

            StringDecoder.decode("", "") -> {
                SoundEffectPlayer.pauseAll()
                if (initialSoundMuted) {
                    SoundEffectPlayer.setMuted(false)
                    SoundEffectPlayer.playSound(5)
                    SoundEffectPlayer.setMuted(true)
                } else {
                    SoundEffectPlayer.playSound(5)
                }
            }

            StringDecoder.decode("", "") -> {
                TtsManager.getInstance(this).speakSimple(getString(R.string.dance_squat_start))
            }

            StringDecoder.decode("", "") -> {
                if (LocaleUtils.isLocaleSupported(this)) {
                    SoundEffectPlayer.pauseAll()
                    if (initialSoundMuted) {
                        SoundEffectPlayer.setMuted(false)
                        SoundEffectPlayer.playSound(8)
                        SoundEffectPlayer.setMuted(true)
                    } else {
                        SoundEffectPlayer.playSound(8)
                    }
                } else {
                    TtsManager.getInstance(this).speakToTts(this, getString(R.string.dance_squat_start), true)
                }
            }

            StringDecoder.decode("", "") -> {
                SoundEffectPlayer.pauseAll()
                if (initialSoundMuted) {
                    SoundEffectPlayer.setMuted(false)
                    SoundEffectPlayer.playSound(6)
                    SoundEffectPlayer.setMuted(true)
                } else {
                    SoundEffectPlayer.playSound(6)
                }
            }

            StringDecoder.decode("", "") -> {
                SoundEffectPlayer.pauseAll()
                if (initialSoundMuted) {
                    SoundEffectPlayer.setMuted(false)
                    SoundEffectPlayer.playSound(7)
                    SoundEffectPlayer.setMuted(true)
                } else {
                    SoundEffectPlayer.playSound(7)
                }
            }
        }
    }
    
    private fun updateToggleButtons() {
        if (isVoiceOn) {
            // 开启语音时的样式
            optionOneLayout?.setBackgroundResource(R.drawable.course_layout_bg_sound_option_selected_test)
            optionOneLayout?.setAlpha(1.0f)
            optionOneText?.setTextColor(getResources().getColor(R.color.color_9DF34A))

            optionTwoLayout?.setBackgroundResource(R.drawable.course_layout_bg_sound_option_unselected_test)
            optionTwoLayout?.setAlpha(0.5f)
            optionTwoText?.setTextColor(getResources().getColor(R.color.white))

            statusText?.setText(getString(R.string.sound_describe_open))
        } else {
            // 关闭语音时的样式
            optionOneLayout?.setBackgroundResource(R.drawable.course_layout_bg_sound_option_unselected_test)
            optionOneLayout?.setAlpha(0.5f)
            optionOneText?.setTextColor(getResources().getColor(R.color.white))

            optionTwoLayout?.setBackgroundResource(R.drawable.course_layout_bg_sound_option_selected_test)
            optionTwoLayout?.setAlpha(1.0f)
            optionTwoText?.setTextColor(getResources().getColor(R.color.color_9DF34A))

            statusText?.setText(getString(R.string.sound_describe_close))
        }
    }


    private var tvDescribeHead: TextView? = null
    private var tvVoiceTitle: TextView? = null
    private var tvVoiceRegionCountry: TextView? = null
    private var optionOneText: TextView? = null
    private var optionTwoText: TextView? = null
    private var statusText: TextView? = null

    override fun onClose() {
    }

    override fun onPageSelected(position: Int) {
    }

    private fun buildSettingsString(): String {
        val am = getSystemService(StringDecoder.decode("", "")) as AudioManager
        val STREAM_VOLUME = AudioManager.STREAM_MUSIC // 音乐用MUSIC流

        val maxVolume = am.getStreamMaxVolume(STREAM_VOLUME)
        val currentVolume = am.getStreamVolume(STREAM_VOLUME)
        return StringBuilder().apply {
            append(
                if (voiceSwitch?.isChecked == true) StringDecoder.decode("", "") else StringDecoder.decode(
                    "",
                    ""
                )
            ).append(",")
            append(
                if (soundSwitch?.isChecked == true) StringDecoder.decode("", "") else StringDecoder.decode(
                    "",
                    ""
                )
            ).append(",")
            append(
                if (musicSwitch?.isChecked == true) StringDecoder.decode("", "") else StringDecoder.decode(
                    "",
                    ""
                )
            )
            // 音量数值
            append(",soundvolume=${SoundEffectPlayer.getVolume()}")
            append(",isoundMute=${SoundEffectPlayer.isMuted()}")
            append(",musicVolume=${MusicConfig.volume}")
            append(",voiceVolume=${TtsManager.getVolume()}")

            //系统音量
            append(",systemVolume:max->${maxVolume}:current->${currentVolume}")
        }.toString()
    }

    companion object {
        private val extraFlagKey =
            StringDecoder.decode("", "")
        private val extraTypeKey =
            StringDecoder.decode("", "")

        fun start(activity: Activity?, type: Int) {
            launch(activity, type, false)
        }

        // type 同时作为 requestCode，-1 时不需要返回结果
        fun launch(
            activity: Activity?,
            type: Int = 0,
            extraFlag: Boolean,
            orientation: Int = Configuration.ORIENTATION_PORTRAIT,
            workoutId: Int = 0
        ) {
            if (activity != null) {
                val activityClass: Class<*> =
                    if (orientation == Configuration.ORIENTATION_LANDSCAPE) SoundOptionsActivityLandscapeNew::class.java else SoundOptionsActivityPortraitNew::class.java
                val intent = Intent(activity, activityClass)
                intent.putExtra(StringDecoder.decode("", ""), type)
                intent.putExtra(StringDecoder.decode("", ""), extraFlag)
                intent.putExtra(StringDecoder.decode("", ""), workoutId)
                if (type == -1) {
                    activity.startActivity(intent)
                } else {
                    activity.startActivityForResult(intent, type)
                }
            }
        }
    }
}
