package pribemex.dailyyoga.go.weightloss.loseweight.activity

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.drawable.AnimationDrawable
import android.media.AudioManager
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.app.ForwardingAppCompatDelegate
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.graphics.Insets
import androidx.fragment.app.Fragment
import app.util3.MusicConfig
import base2.BaseActivity
import app.paymonth.BillingHelper
import com.bumptech.glide.Glide
import com.zaldadex.music_lib.model.MusicData
import com.zaldadex.music_lib.player.MusicPlayer
import com.cylalor.thirtydaylib.views.CircleImageView
import config.ConfigInitializer
import app.prefs.ProgressUtils
import app.language.MultiLanguageUtil
import app.feedback2.ClickListener
import app.log.LogWriter2
import logging.Logger
import app.music.MusicSettingFragment2
import app.settings2.PlayerSettings
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs
import prefs.MusicEntryTracker
import app.prefs.TestAbHelper
import app.settings.WorkoutFragment
import display.WindowHelper
import app.strings.StringDecoder
import app.tts2.ActivityStack
import app.tts2.TtsManager
import app.tts2.TtsPreferences
import app.tts2.SoundEffectPlayer
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AnalyzeUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.EdgeToEdgeUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.LogUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.NetworkHelper
import pribemex.dailyyoga.go.weightloss.loseweight.utils.ThemeManager
import pribemex.dailyyoga.go.weightloss.loseweight.utils.TimestampCache
import pribemex.dailyyoga.go.weightloss.loseweight.utils.VoiceSelectUtils

open class SoundOptionsActivity : BaseActivity(), MusicSettingFragment2.MusicPanelListener {
    private var musicSwitch: SwitchCompat? = null
    private var musicSeekBar: SeekBar? = null
    private var musicContainer: ConstraintLayout? = null
    private var coverImage: CircleImageView? = null
    private var animatedImage: ImageView? = null
    private var nameText: TextView? = null
    private var durationText: TextView? = null
    private var backText: TextView? = null
    private var voiceText: TextView? = null
    private var playDesContainer: View? = null
    private var voiceGroup: Group? = null
    private var iconImage: ImageView? = null
    private var soundGroup: Group? = null
    private var soundSeekBar: SeekBar? = null
    private var voiceSwitch: SwitchCompat? = null
    private var voiceSeekBar: SeekBar? = null
    private var soundSwitch: SwitchCompat? = null
    private var delegate2: AppCompatDelegate? = null
    private var rotateAnimator: ObjectAnimator? = null
    private var isDarkTheme: Boolean = false
    private var backIcon: AppCompatImageView? = null
    private var fragmentContainer: LinearLayout? = null
    private var helpButton: ImageView? = null
    private var leftContainer: ConstraintLayout? = null
    private var rightContainer: ConstraintLayout? = null
    private var leftIcon: AppCompatImageView? = null
    private var rightIcon: AppCompatImageView? = null
    private var savedSettings: String = ""

    private val modeHolder = lazy { readModeExtra() }
    private val voiceEnabledHolder = lazy { readVoiceExtra() }
    private var isGuideOn: Boolean = true

    private fun getMode(): Int = modeHolder.value

    private fun isVoiceEnabled(): Boolean = voiceEnabledHolder.value

    override fun shouldTrack(): Boolean {
        return false
    }

    // Snapshot of the switches and volumes, compared before and after the page is used.
    private fun getSettingsSummary(): String {
        val audioManager = getSystemService(StringDecoder.decode("", "")) as AudioManager
        val maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)

        val currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
        val voiceo = if (voiceSwitch!!.isChecked()) StringDecoder.decode("", "") else StringDecoder.decode("", "")
        val soundo = if (soundSwitch!!.isChecked()) StringDecoder.decode("", "") else StringDecoder.decode("", "")
        val musico = if (musicSwitch!!.isChecked()) StringDecoder.decode("", "") else StringDecoder.decode("", "")
        val soundEffects = SoundEffectPlayer

        return voiceo + "," + soundo + "," + musico + ",soundvolume=" + soundEffects.getVolume() + ",isoundMute=" + soundEffects.isMuted() + ",musicVolume=" + MusicConfig.volume + ",voiceVolume=" + TtsManager.getVolume() + ",systemVolume:max->" + maxVolume + ":current->" + currentVolume
    }

    private fun openVoiceFragment(activity: SoundOptionsActivity, view: View?) {
        MusicEntryTracker.onMusicEntryClicked()
        var fragment: Fragment? = activity.supportFragmentManager
            .findFragmentByTag(StringDecoder.decode("", ""))
        if (fragment == null) {
            fragment = MusicSettingFragment2.newInstance(activity.getMode(), !TestAbHelper.useMusicPanelVariant(activity))
        }
        (fragment as MusicSettingFragment2).setListener(activity)
        activity.supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, fragment, StringDecoder.decode("", ""))
            .addToBackStack(StringDecoder.decode("", "")).commit()
    }

    private fun onCloseClicked(activity: SoundOptionsActivity, view: View?) {
        activity.onBackPressed()
    }

    private fun onBackArrowClicked(activity: SoundOptionsActivity, view: View?) {
        activity.onBackPressed()
    }

    private fun onGuideOnClicked(activity: SoundOptionsActivity, view: View?) {
        activity.isGuideOn = true
        AppPrefs.setUseTtsDescribe(activity, true)
        activity.updateGuideIcons()
    }

    private fun onGuideOffClicked(activity: SoundOptionsActivity, view: View?) {
        activity.isGuideOn = false
        AppPrefs.setUseTtsDescribe(activity, false)
        activity.updateGuideIcons()
    }

    private fun onVoiceAvailabilityChanged(activity: SoundOptionsActivity, aBoolean: Boolean) {
        if (aBoolean) {
            activity.refreshVoiceInfo()
        }
    }

    private fun isVoiceLanguageSupported(): Boolean {
        val languageUtil = MultiLanguageUtil
        return !languageUtil.getCurrentLocale().language.equals(StringDecoder.decode("", ""))
                && !languageUtil.getCurrentLocale().language.equals(StringDecoder.decode("", ""))
                && !languageUtil.getCurrentLocale().language.equals(StringDecoder.decode("", ""))
                && !languageUtil.getCurrentLocale().language.equals(StringDecoder.decode("", ""))
                && !languageUtil.getCurrentLocale().language.equals(StringDecoder.decode("", ""))
                && !languageUtil.getCurrentLocale().language.equals(StringDecoder.decode("", ""))
                && !languageUtil.getCurrentLocale().language.equals(StringDecoder.decode("", ""))
    }

    private fun refreshMusicInfo() {
        val musicId = MusicConfig.selectedMusic
        LogWriter2.logActivity("SoundOptionsActivity_onResume:selectedMusic=$musicId")
        val musicData: MusicData? = PlayerSettings.findMusicById(this, musicId)
        val coverImageView = coverImage
        if (musicData == null) {
            coverImageView?.setImageResource(R.drawable.ic_music_list_cover_jian_shen_shui_you)
        } else {
            coverImageView?.let { coverView ->
                Glide.with(this)
                    .load(musicData.getCoverPath())
                    .into(coverView)
            }
        }

        if (musicData == null || TextUtils.isEmpty(musicData.name)) {
            nameText?.setText(getString(R.string.rp_bg_choose_music))
        } else {
            nameText?.setText(musicData.name)
        }

        val durationTextView = durationText
        if (musicData?.duration == null) {
            durationTextView?.setVisibility(View.GONE)
        } else {
            durationTextView?.setText(ProgressUtils.formatDuration(musicData.duration * 1000L))
            durationTextView?.setVisibility(View.VISIBLE)
        }

        val currentVolume2 = MusicConfig.volume
        val musicPlayerInstance = MusicPlayer.getInstance()
        musicPlayerInstance.setVolume(currentVolume2)
        musicSeekBar?.setProgress((currentVolume2 * 100).toInt())
        if (getMode() == 2) {
            if (musicPlayerInstance.isAutoResumeEnabled) {
                musicPlayerInstance.resume()
                if (musicPlayerInstance.isPlaying) {
                    startCoverRotation()
                }
            } else {
                LogUtils.log(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
            }
        }
    }

    private fun initMusicSwitch() {
        val musicSwitchControl = musicSwitch
        if (musicSwitchControl != null) {
            musicSwitchControl.setChecked(MusicConfig.enableMusic)
            musicSwitchControl.setOnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean ->
                onMusicSwitchChanged(this, buttonView, isChecked)
            }
        }
        musicSeekBar?.setOnSeekBarChangeListener(VolumeSeekListener())
        if (MusicConfig.enableMusic) {
            refreshMusicInfo()
        } else {
            musicContainer?.setVisibility(View.GONE)
            stopCoverRotation()
        }
    }

    private fun onMusicSwitchChanged(activity: SoundOptionsActivity, buttonView: CompoundButton?, isChecked: Boolean) {
        LogWriter2.logActivity("switch_bg_music:$isChecked")
        TimestampCache.recordTime(StringDecoder.decode("", ""))
        if (isChecked) {
            if (MusicConfig.selectedMusic.length > 0 && activity.getMode() == 2) {
                activity.startCoverRotation()
                MusicPlayer.getInstance().setShouldAutoResume(true)
                MusicPlayer.getInstance().playByMusicId(activity, MusicConfig.selectedMusic)
                LogWriter2.logActivity("switch_bg_music_isPlay:" + MusicPlayer.getInstance().isPlaying)
            } else {
                activity.stopCoverRotation()
            }
            activity.musicContainer?.setVisibility(View.VISIBLE)
        } else {
            MusicPlayer.getInstance().stop()
            activity.stopCoverRotation()
            activity.musicContainer?.setVisibility(View.GONE)
        }
        MusicConfig.enableMusic = isChecked
    }

    private fun refreshVoiceInfo() {
        val helper = VoiceSelectUtils
        val voiceName = helper.getVoiceLabel(this)
        val iconRes = helper.getVoiceIconRes(this)
        iconImage?.setImageResource(iconRes)
        voiceText?.setText(voiceName)
    }

    private fun initSoundControls() {
        soundSeekBar?.setProgress((SoundEffectPlayer.getVolume() * 100).toInt())
        soundSwitch?.setChecked(!SoundEffectPlayer.isMuted())
        soundSeekBar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                ActivityStack.instance().stopSpeaking(this@SoundOptionsActivity)
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                val volume = (seekBar?.getProgress() ?: 0) / 100.0f
                val soundEffects = SoundEffectPlayer
                soundEffects.setVolume(volume)
                TimestampCache.recordTime(StringDecoder.decode("", ""))
                soundEffects.playSound(0)
            }
        })
        soundSwitch?.setOnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean ->
            onSoundSwitchChanged(
                this,
                buttonView,
                isChecked
            )
        }
        if (!SoundEffectPlayer.isMuted()) {
            soundGroup?.setVisibility(View.VISIBLE)
        } else {
            soundGroup?.setVisibility(View.GONE)
        }
    }

    private fun onSoundSwitchChanged(activity: SoundOptionsActivity, buttonView: CompoundButton?, isChecked: Boolean) {
        val soundEffects = SoundEffectPlayer
        soundEffects.setMuted(!isChecked)
        TimestampCache.recordTime(StringDecoder.decode("", ""))
        LogWriter2.logActivity("switch_sound:$isChecked")
        if (!isChecked) {
            activity.soundGroup?.setVisibility(View.GONE)
            ActivityStack.instance().stopSpeaking(activity)
        } else {
            activity.soundSeekBar?.setProgress((soundEffects.getVolume() * 100).toInt())
            activity.soundGroup?.setVisibility(View.VISIBLE)
        }
    }

    private fun startCoverRotation() {
        startRotateAnimator()
        animatedImage?.setVisibility(View.VISIBLE)
        val animatedDrawable = animatedImage?.getDrawable()
        if (animatedDrawable is AnimationDrawable) {
            animatedDrawable.start()
        }
    }

    private fun stopCoverRotation() {
        animatedImage?.setVisibility(View.GONE)
        val animatedDrawable = animatedImage?.getDrawable()
        if (animatedDrawable is AnimationDrawable) {
            animatedDrawable.stop()
        }
        rotateAnimator?.cancel()
        coverImage?.setRotation(0.0f)
        coverImage?.clearAnimation()
    }

    private fun initVoiceControls() {
        voiceSeekBar?.setProgress((TtsManager.getVolume() * 100).toInt())
        voiceSwitch?.setChecked(!TtsPreferences.isVoiceMute())
        voiceSeekBar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                ActivityStack.instance().stopSpeaking(this@SoundOptionsActivity)
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                val volume = (seekBar?.getProgress() ?: 0) / 100.0f
                Logger.log("volume=$volume")
                TtsManager.setVolume(volume)
                TimestampCache.recordTime(StringDecoder.decode("", ""))
                TtsManager.getInstance(this@SoundOptionsActivity).speakToTts(this@SoundOptionsActivity, getString(R.string.rp_test_voice), true)
            }
        })
        voiceSwitch?.setOnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean ->
            onVoiceSwitchChanged(
                this,
                buttonView,
                isChecked
            )
        }
        if (!TtsPreferences.isVoiceMute()) {
            voiceGroup?.setVisibility(View.VISIBLE)
            if (getMode() == 1 && NetworkHelper.isNetworkAvailable(this)) {
                fragmentContainer?.setVisibility(View.VISIBLE)
                playDesContainer?.setVisibility(View.GONE)
            } else if (getMode() == 2) {
                fragmentContainer?.setVisibility(View.GONE)
                if (isVoiceEnabled() && isVoiceLanguageSupported()) {
                    playDesContainer?.setVisibility(View.VISIBLE)
                }
            }
        } else {
            voiceGroup?.setVisibility(View.GONE)
            if (getMode() == 1) {
                fragmentContainer?.setVisibility(View.GONE)
            } else if (getMode() == 2) {
                playDesContainer?.setVisibility(View.GONE)
            }
        }

        fragmentContainer?.setOnClickListener(object : ClickListener() {
            override fun onViewClick(view: View) {
                val fragment: Fragment = WorkoutFragment()
                val args = Bundle()
                val intent = this@SoundOptionsActivity.intent
                if (intent != null) {
                    args.putString(
                        StringDecoder.decode("", ""),
                        intent.getStringExtra(StringDecoder.decode("", ""))
                    )
                    args.putLong(
                        StringDecoder.decode("", ""),
                        intent.getLongExtra(StringDecoder.decode("", ""), 0)
                    )
                    args.putInt(
                        StringDecoder.decode("", ""),
                        intent.getIntExtra(StringDecoder.decode("", ""), -1)
                    )
                    args.putInt(
                        StringDecoder.decode("", ""),
                        intent.getIntExtra(StringDecoder.decode("", ""), 0)
                    )
                }
                fragment.arguments = args
                supportFragmentManager
                    .beginTransaction()
                    .add(
                        R.id.fragment_container,
                        fragment, StringDecoder.decode("", "")
                    )
                    .addToBackStack(StringDecoder.decode("", ""))
                    .commit()
            }

        })
    }

    private fun onVoiceSwitchChanged(activity: SoundOptionsActivity, buttonView: CompoundButton?, isChecked: Boolean) {
        TtsPreferences.setVoiceMute(!isChecked)
        TimestampCache.recordTime(StringDecoder.decode("", ""))
        LogWriter2.logActivity("switch_voice:$isChecked")
        if (isChecked) {
            activity.voiceSeekBar?.setProgress((TtsManager.getVolume() * 100).toInt())
            activity.voiceGroup?.setVisibility(View.VISIBLE)
            if (activity.getMode() == 1 && NetworkHelper.isNetworkAvailable(activity)) {
                activity.fragmentContainer?.setVisibility(View.VISIBLE)
            } else if (activity.getMode() == 2 && NetworkHelper.isNetworkAvailable(activity)
                && activity.isVoiceLanguageSupported() && activity.isVoiceEnabled()
            ) {
                activity.playDesContainer?.setVisibility(View.VISIBLE)
            }
        } else {
            activity.voiceGroup?.setVisibility(View.GONE)
            if (activity.getMode() == 1) {
                activity.fragmentContainer?.setVisibility(View.GONE)
            } else if (activity.getMode() == 2) {
                activity.playDesContainer?.setVisibility(View.GONE)
            }
        }
    }

    private fun startRotateAnimator() {
        rotateAnimator?.cancel()
        val animator = ObjectAnimator.ofFloat(
            coverImage,
            StringDecoder.decode("", ""),
            0f,
            359f
        )
        animator.setRepeatCount(ValueAnimator.INFINITE)
        animator.setInterpolator(LinearInterpolator())
        animator.setDuration(15000)
        animator.start()
        this.rotateAnimator = animator
    }

    private fun readModeExtra(): Int {
        val intent = getIntent()
        return intent?.getIntExtra(
            StringDecoder.decode("", ""),
            0
        ) ?: 0
    }

    private fun readVoiceExtra(): Boolean {
        val intent = getIntent()
        return intent?.getBooleanExtra(extraVoiceGuide, false) ?: false
    }

    private fun updateGuideIcons() {
        val onIcon =
            if (isDarkTheme) R.drawable.voice_guide_on_icon_night else R.drawable.voice_guide_on_icon
        if (isGuideOn) {
            leftIcon?.setImageResource(onIcon)
            rightIcon?.setImageResource(R.drawable.voice_guide_off_icon)
        } else {
            leftIcon?.setImageResource(R.drawable.voice_guide_off_icon)
            rightIcon?.setImageResource(onIcon)
        }
    }

    override fun getDelegate(): AppCompatDelegate {
        return this.delegate2 ?: run {
            val created = ForwardingAppCompatDelegate(super.getDelegate()).apply { delegate2 = this }
            created
        }
    }

    fun applyWindowInsets(i: Int) {
        EdgeToEdgeUtils.applyInsetsWithBlock(
            findViewById<View>(i),
            EdgeToEdgeUtils.DEFAULT_INSETS_TYPE,
            false
        ) { view: View, insets: Insets ->
            val layoutParams = view.getLayoutParams() as? ConstraintLayout.LayoutParams
            layoutParams?.topMargin = insets.top
            view.setLayoutParams(layoutParams)
        }
    }

    override fun handleBack() {
        val fragment: Fragment? = getSupportFragmentManager().findFragmentByTag(StringDecoder.decode("", ""))
        if (fragment == null || !fragment.isVisible || fragment !is WorkoutFragment || !fragment.handleBackPressed()) {
            super.handleBack()
        }
    }

    override fun initViews() {
        leftContainer = findViewById<ConstraintLayout?>(R.id.commit_left)
        rightContainer = findViewById<ConstraintLayout?>(R.id.commit_right)
        leftIcon = findViewById<AppCompatImageView?>(R.id.centerRadio1)
        rightIcon = findViewById<AppCompatImageView?>(R.id.centerRadio2)
        musicContainer = findViewById<ConstraintLayout?>(R.id.music_container)
        soundGroup = findViewById<Group?>(R.id.sound_group)
        voiceGroup = findViewById<Group?>(R.id.voice_group)
        playDesContainer = findViewById<View?>(R.id.setting_play_des_container)
        musicSeekBar = findViewById<SeekBar>(R.id.seekBar_music)
        soundSeekBar = findViewById<SeekBar>(R.id.seekBar_sound)
        voiceSeekBar = findViewById<SeekBar>(R.id.seekBar_voice)
        voiceSwitch = findViewById<SwitchCompat>(R.id.sw_setting_voice)
        soundSwitch = findViewById<SwitchCompat>(R.id.sw_setting_sound)
        musicSwitch = findViewById<SwitchCompat?>(R.id.sw_setting_bg_music)
        backText = findViewById<TextView?>(R.id.left)
        coverImage = findViewById<CircleImageView?>(R.id.music_cover)
        animatedImage = findViewById<ImageView?>(R.id.music_cover_animation)
        nameText = findViewById<TextView?>(R.id.music_name)
        durationText = findViewById<TextView?>(R.id.music_duration)
        fragmentContainer = findViewById<LinearLayout?>(R.id.voiceSelectContainer)
        helpButton = findViewById<ImageView?>(R.id.icon)
        voiceText = findViewById<TextView?>(R.id.voice)
        iconImage = findViewById<ImageView?>(R.id.select_voice_icon)
        backIcon = findViewById<AppCompatImageView>(R.id.btn_back)
    }

    override fun getStatusBarMode(): Int {
        return if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            EdgeToEdgeUtils.NAVIGATION_BARS_TYPE
        } else {
            EdgeToEdgeUtils.NO_TYPE
        }
    }

    override fun getLayoutId(): Int {
        val intent1 = getIntent()
        val type = intent1?.getIntExtra(extraType, 0) ?: 0
        if (type == 2277) {
            return R.layout.activity_sound_to_the_voice_fragment
        }else{
            return R.layout.activity_sound_to_the_voice
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        Logger.log(StringDecoder.decode("", ""))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val theme = ThemeManager.getInstance(this).getThemeResId()
        setTheme(theme)
        isDarkTheme = theme == R.style.Theme_Workout_Night
        super.onCreate(savedInstanceState)
        EdgeToEdgeUtils.setAppearanceLightNavigationBars(this, false)
        Logger.log(StringDecoder.decode("", ""))

    }

    override fun onDestroy() {
        super.onDestroy()
        rotateAnimator?.cancel()
        val settingsAfter = getSettingsSummary()
        AnalyzeUtils.logEventWithValue(
            this,
            StringDecoder.decode("", ""),
            savedSettings + "->" + settingsAfter
        )
        LogWriter2.logActivity("voicesettings=$settingsAfter")
    }

    override fun onResume() {
        super.onResume()
        refreshMusicInfo()
        refreshVoiceInfo()
    }

    override fun onStop() {
        super.onStop()
        if (!isFinishing() && getMode() == 2) {
            MusicPlayer.getInstance().pause()
            stopCoverRotation()
        }
        if (isFinishing() && getMode() == 2) {
            val eventName = StringDecoder.decode("", "")
            AnalyzeUtils.logEventWithValue(
                this,
                eventName,
                TestAbHelper.getTtsPlayDescribeMode(this).toString()
            )
            LogUtils.log(StringDecoder.decode("", ""), " firebase event=  voiceguide_choose  params=" + TestAbHelper.getTtsPlayDescribeMode(this))
        }
    }

    override fun onPanelClosed() {
        refreshMusicInfo()
        refreshVoiceInfo()
    }

    override fun getPageName(): String = StringDecoder.decode("", "")

    fun setInclude_setting_play_des_container(view: View?) {
        this.playDesContainer = view
    }

    override fun initData() {
        WindowHelper.setup(this)
        ConfigInitializer.initialize(this)
        val musicFragment =
            supportFragmentManager.findFragmentByTag(StringDecoder.decode("", "")) as MusicSettingFragment2?
        musicFragment?.setListener(this)

        AnalyzeUtils.logEventWithValue(this, StringDecoder.decode("", ""), "")
        helpButton?.setOnClickListener { v: View? -> openVoiceFragment(this, v) }
        backText?.setOnClickListener { v: View? -> onCloseClicked(this, v) }
        backIcon?.setOnClickListener { v: View? -> onBackArrowClicked(this, v) }
        initMusicSwitch()
        initVoiceControls()
        initSoundControls()
        savedSettings = getSettingsSummary()

        leftContainer?.setOnClickListener { v: View? -> onGuideOnClicked(this, v) }
        rightContainer?.setOnClickListener { v: View? -> onGuideOffClicked(this, v) }
        BillingHelper.getRemoveAdsState().observe(this) { aBoolean: Boolean ->
            onVoiceAvailabilityChanged(this, aBoolean)
        }
        isGuideOn = TestAbHelper.shouldUseTtsDescribe(this)
        updateGuideIcons()
        applyWindowInsets(R.id.toolbar)
    }

    override fun initListeners() {
        EdgeToEdgeUtils.enableEdgeToEdgeDialog(this)
        EdgeToEdgeUtils.setAppearanceLightStatusBars(this, false)
        EdgeToEdgeUtils.setAppearanceLightNavigationBars(this, false)

    }

    // Applies the background music volume once the user releases the slider.
    private class VolumeSeekListener : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        }

        override fun onStartTrackingTouch(seekBar: SeekBar?) {
        }

        override fun onStopTrackingTouch(seekBar: SeekBar?) {
            val volume = (seekBar?.getProgress() ?: 0) / 100.0f
            MusicConfig.volume = volume
            MusicPlayer.getInstance().setVolume(volume)
        }
    }


    companion object {
        private val extraVoiceGuide = StringDecoder.decode("", "")
        private val extraSource = StringDecoder.decode("", "")
        private val extraType = StringDecoder.decode("","")

        fun start3(
            context: Context?,
            fromWhere: Int = 0,
            enableTts: Boolean,
            animType: Int = 1,
            style: Int = 0
        ) {
            var clazz = if (animType == 2) {
                SoundOptionsActivityLandscape::class.java
            } else {
                SoundOptionsActivityPortrait::class.java
            }
            context?.let {
                val intent = Intent(it, clazz)
                intent.putExtra(StringDecoder.decode("", ""), fromWhere)
                intent.putExtra(StringDecoder.decode("", ""), enableTts)
                intent.putExtra(StringDecoder.decode("", ""), style)
                it.startActivity(intent)
            }
        }
    }
}
