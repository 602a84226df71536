package app.settings

import adapter.VoiceAdapter
import app.dialog.NetworkErrorDialog
import app.log.LogWriter2
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs
import app.prefs.ProgressUtils
import app.ui.adapter.WorkoutItemAdapter2
import archive.AudioFileValidator
import audio.download.DownloadCallback
import com.drakeet.multitype.MultiTypeAdapter
import com.google.android.material.snackbar.Snackbar
import app.strings.StringDecoder
import app.feedback2.ClickListener
import core.AppContext
import listener.ItemClickListener
import locale.LocaleUtils
import rennelia.NetworkUtils
import tts.AudioParams
import tts.GeneratedSource
import tts.TtsType
import app.tts2.SoundEffectPlayer
import app.tts2.TtsManager
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.base.LoseWeightBaseFragment
import pribemex.dailyyoga.go.weightloss.loseweight.data.DownloadState
import pribemex.dailyyoga.go.weightloss.loseweight.data.VoiceItem
import pribemex.dailyyoga.go.weightloss.loseweight.utils.FlagHelper
import pribemex.dailyyoga.go.weightloss.loseweight.utils.NetworkHelper
import pribemex.dailyyoga.go.weightloss.loseweight.utils.ToastHelper
import pribemex.dailyyoga.go.weightloss.loseweight.utils.WorkoutUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AnalyzeUtils
import pribemex.dailyyoga.go.weightloss.loseweight.views.TTSItemViewV2
import pribemex.dailyyoga.go.weightloss.loseweight.views.TTsHeadItemView
import android.app.Activity
import android.content.DialogInterface
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.util.Locale

class WorkoutFragment : LoseWeightBaseFragment() {
    private var recyclerView: RecyclerView? = null
    private var headerLayout: ConstraintLayout? = null
    private var headerItem: TTsHeadItemView? = null
    private var firstItem: TTSItemViewV2? = null
    private var secondItem: TTSItemViewV2? = null
    private var thirdItem: TTSItemViewV2? = null
    private var fourthItem: TTSItemViewV2? = null
    private var fifthItem: TTSItemViewV2? = null
    private var sixthItem: TTSItemViewV2? = null
    private var placeholderView: View? = null
    private var footerView: View? = null
    private var spanCount = 1
    private var workoutTag: String = ""
    private var workoutId: Long = 0
    private var workoutDay = 0
    private var exerciseType = 0
    private var pendingRefresh = false

    private lateinit var adapter: MultiTypeAdapter
    private lateinit var exerciseList: MutableList<VoiceItem>

    private var soundEnabled = SoundEffectPlayer.isMuted()

    private fun onRemindClick(view: View) {
        AnalyzeUtils.logEvent(
            context,
            StringDecoder.decode("", ""),
            StringDecoder.decode("", "")
        )
        TtsManager.getInstance(context).speakSimple(getString(R.string.test_voice_tips))
    }

    private fun onCalendarClick(view: View) {
        openTtsSettings()
    }

    private fun onShareClick(view: View) {
        AnalyzeUtils.logEvent(
            context,
            StringDecoder.decode("", ""),
            StringDecoder.decode("", "")
        )
        TtsManager.openStoreSearch(context)
    }

    private fun onLanguageClick(view: View) {
        AnalyzeUtils.logEvent(
            context,
            StringDecoder.decode("", ""),
            StringDecoder.decode("", "")
        )
        TtsManager.getInstance(context).showVoiceLanguageChooser(context) { _: DialogInterface, _: Int -> onLanguageSelected() }
    }

    private fun onLanguageSelected() {
        TtsManager.getInstance(context).pendingAction = TtsManager.PendingAction { resetLanguage() }
        fourthItem?.setSubTitle(this.languageLabel)
    }

    private fun resetLanguage() {
        try {
            TtsManager.getInstance(context).speakSimple(getString(R.string.test_voice_tips))
            TtsManager.getInstance(context).pendingAction = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun onPlayClick(view: View) {
        AnalyzeUtils.logEvent(
            context,
            StringDecoder.decode("", ""),
            StringDecoder.decode("", "")
        )
        TtsManager.openDataInstall(context)
    }

    private fun onVoiceClick(view: View) {
        AnalyzeUtils.logEvent(
            context,
            StringDecoder.decode("", ""),
            StringDecoder.decode("", "")
        )
        TtsManager.openTtsSettings(context)
    }

    private fun openTtsSettings() {
        AnalyzeUtils.logEvent(
            context,
            StringDecoder.decode("", ""),
            StringDecoder.decode("", "")
        )
        TtsManager.getInstance(context).showEngineDialog(context)
        TtsManager.getInstance(context).pendingAction = TtsManager.PendingAction { onTtsReady() }
    }

    private fun onTtsReady() {
        if (!isAdded) return
        TtsManager.getInstance(context).speakSimple(getString(R.string.test_voice_tips))
        TtsManager.getInstance(context).pendingAction = null
        val k = secondItem
        if (k != null) {
            val label = TtsManager.getEngineLabel(context)
            k.setSubTitle(label)
        }
    }

    private val languageLabel: String
        get() {
            if (!isAdded) {
                return ""
            }
            val voiceLanguage = TtsManager.getVoiceLanguage(context)
            if (voiceLanguage == "") {
                return getString(R.string.setting_tts_language_default)
            }
            val parts = Regex(StringDecoder.decode("", "")).split(voiceLanguage!!, 0)
            var trimmedParts: List<String> = emptyList()
            if (!parts.isEmpty()) {
                val iterator = parts.listIterator(parts.size)
                while (iterator.hasPrevious()) {
                    if (iterator.previous().length == 0) {
                        continue
                    } else {
                        trimmedParts = parts.take(iterator.nextIndex() + 1)
                        break
                    }
                }
            }
            val partArray: Array<String> = trimmedParts.toTypedArray()
            val locale: Locale = resources.configuration.locale
            return if (partArray.size == 1) Locale(partArray[0]).getDisplayLanguage(locale) else if (partArray.size > 1) Locale(partArray[0], partArray[1]).let { "${it.getDisplayLanguage(locale)}-${it.getDisplayCountry(locale)}" } else voiceLanguage
        }

    fun getHandler(): Handler = handler

    private fun handleItemState(item: VoiceItem, position: Int) {
        when (item.state) {
            DownloadState.NOT_DOWNLOADED -> {
                for (i in adapter.items.indices) {
                    val prevItem = adapter.items[i] as VoiceItem
                    if (prevItem.state == DownloadState.DOWNLOADING) return
                }
                checkAndDownload(item, position)
            }

            DownloadState.DOWNLOADING, DownloadState.SELECTED, DownloadState.DEFAULT -> return
            DownloadState.DOWNLOADED -> {
                for (i in adapter.items.indices) {
                    val prevItem = adapter.items[i] as VoiceItem
                    if (prevItem.state == DownloadState.SELECTED) {
                        prevItem.state = DownloadState.DOWNLOADED
                        adapter.notifyItemChanged(i, 0)
                    }
                }
                item.state = DownloadState.SELECTED
                adapter.notifyItemChanged(position, 0)
                updateTabSelection(false)
                AppPrefs.setTtsCoachVoiceType(requireContext(), item.key)
                AppPrefs.setTts2SelectType(requireContext(), item.key)
                LogWriter2.logActivity("select:" + item.key)
                updateHeaderVisibility(item.key)
            }
        }
    }

    private fun checkAndDownload(item: VoiceItem, position: Int) {
        if (!isAdded) return
        val context = context
        if (!NetworkUtils.isNetworkAvailable(requireContext())) {
            ToastHelper().show(context, getString(R.string.toast_check_network), Toast.LENGTH_SHORT)
            LogWriter2.logActivity(StringDecoder.decode("", ""))
            return
        }
        if (NetworkHelper.isNetworkAvailable(context!!)) {
            item.state = DownloadState.DOWNLOADING
            adapter.notifyItemChanged(position, 0)
            startDownloadWithFlag(item, true, position)
        } else {
            NetworkErrorDialog(context as Activity).show()
            LogWriter2.logActivity(StringDecoder.decode("", ""))
        }
    }

    private fun downloadWithFlag(item: VoiceItem, selectAfter: Boolean) =
        startDownloadWithFlag(item, selectAfter, adapter.items.indexOf(item))

    private fun startDownloadWithFlag(item: VoiceItem, selectAfter: Boolean, position: Int) {
        LogWriter2.logActivity("downLoad:" + item.key)
        val audioParams = AudioParams()
        if (item.key != StringDecoder.decode("", "")) {
            audioParams.audioMan = FlagHelper.isFeatureOn()
        }
        if (item.key == StringDecoder.decode("", "")) {
            audioParams.ttsType = TtsType.AMAZON
            audioParams.generatedSource = GeneratedSource.AMAZON
            audioParams.text = StringDecoder.decode("", "")
            audioParams.rate = ""
        } else {
            audioParams.ttsType = TtsType.MICROSOFT
            audioParams.generatedSource = GeneratedSource.MICROSOFT
            audioParams.text = StringDecoder.decode("", "")
        }
        audioParams.baseDataVersion = 4
        audioParams.pitch = item.key
        val callback = object : DownloadCallback {
            override fun onFailure(msg: String, url: String?) {
                if (!isAdded) return
                WorkoutUtils.showSnackbarWithIcon(
                    placeholderView!!,
                    getString(R.string.download_failed),
                    Snackbar.LENGTH_LONG
                )
                AnalyzeUtils.logEvent(context, StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                LogWriter2.logActivity("downLoad onError:" + item.key)
                if (selectAfter) {
                    val ex = adapter.items.getOrNull(position) as VoiceItem?
                    if (ex != null && ex.key == item.key) {
                        ex.state = DownloadState.NOT_DOWNLOADED
                        adapter.notifyItemChanged(position, 0)
                    }
                }
            }

            override fun onSuccess(msg: String) {
                LogWriter2.logActivity("downLoad onSuccess:" + item.key)
                AnalyzeUtils.logEvent(context, StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                updateTabSelection(false)
                if (selectAfter) {
                    for (i in adapter.items.indices) {
                        val ex = adapter.items[i] as VoiceItem
                        if (ex.state == DownloadState.SELECTED) {
                            ex.state = DownloadState.DOWNLOADED
                            adapter.notifyItemChanged(i, 0)
                        }
                    }
                    for (i in adapter.items.indices) {
                        val ex = adapter.items[i] as VoiceItem
                        if (ex.key == item.key) {
                            ex.state = DownloadState.SELECTED
                            adapter.notifyItemChanged(i, 0)
                        }
                    }
                    AppPrefs.setTtsCoachVoiceType(AppContext.applicationContext(), item.key)
                    AppPrefs.setTts2SelectType(AppContext.applicationContext(), item.key)
                    LogWriter2.logActivity("downLoad select:" + item.key)
                }
            }

            override fun onProgress(msg: String, progress: Int) {
                super.onProgress(msg, progress)
                if (selectAfter && position >= 0) {
                    item.downloadProcess = progress
                    adapter.notifyItemChanged(position, 0)
                }
            }
        }
        LogWriter2.logActivity(
            "downLoad 参数:" + item.key + "，workoutId=" + workoutId + "，workoutDay=" + workoutDay + ", exerciseType:" + exerciseType
        )
        NetworkHelper.downloadAudio(
            AppContext.applicationContext(), audioParams, workoutId, workoutDay, callback
        )
    }

    private fun buildExerciseList() {
        LogWriter2.logActivity(StringDecoder.decode("", ""))
        val ttsCoachVoiceSelectType = AppPrefs.getTtsCoachVoiceSelectType(requireContext())
        val audioParams = AudioParams().apply {
            ttsType = TtsType.MICROSOFT
            generatedSource = GeneratedSource.MICROSOFT
            audioMan = FlagHelper.isFeatureOn()
            text = StringDecoder.decode("", "")
            pitch = StringDecoder.decode("", "")
            baseDataVersion = 4
        }
        val generateAudioFile = AudioFileValidator.isAudioVerified(requireContext(), audioParams)
        // the following blocks write type and source to their own params object
        val audioParams2 = AudioParams().apply {
            ttsType = TtsType.MICROSOFT
            generatedSource = GeneratedSource.MICROSOFT
            audioMan = true
            text = StringDecoder.decode("", "")
            pitch = StringDecoder.decode("", "")
            baseDataVersion = 4
        }
        val generateAudioFile2 = AudioFileValidator.isAudioVerified(requireContext(), audioParams2)
        val audioParams3 = AudioParams().apply {
            ttsType = TtsType.MICROSOFT
            generatedSource = GeneratedSource.MICROSOFT
            audioMan = FlagHelper.isFeatureOn()
            text = StringDecoder.decode("", "")
            pitch = StringDecoder.decode("", "")
            baseDataVersion = 4
        }
        val generateAudioFile3 = AudioFileValidator.isAudioVerified(requireContext(), audioParams3)
        val audioParams4 = AudioParams().apply {
            ttsType = TtsType.MICROSOFT
            generatedSource = GeneratedSource.MICROSOFT
            audioMan = FlagHelper.isFeatureOn()
            text = StringDecoder.decode("", "")
            pitch = StringDecoder.decode("", "")
            baseDataVersion = 4
        }
        val generateAudioFile4 = AudioFileValidator.isAudioVerified(requireContext(), audioParams4)
        val audioParams5 = AudioParams().apply {
            ttsType = TtsType.AMAZON
            generatedSource = GeneratedSource.AMAZON
            audioMan = FlagHelper.isFeatureOn()
            text = StringDecoder.decode("", "")
            pitch = StringDecoder.decode("", "")
            baseDataVersion = 4
        }
        val generateAudioFile5 = AudioFileValidator.isAudioVerified(requireContext(), audioParams5)
        val voiceItem = VoiceItem(
            StringDecoder.decode("", ""),
            R.drawable.ic_tts2_000,
            getString(R.string.coach_voice_tip1_title),
            getString(R.string.coach_voice_tip1_content)
        )
        val voiceItem2 = VoiceItem(
            StringDecoder.decode("", ""),
            R.drawable.ic_tts2_001,
            getString(R.string.coach_voice_tip2_title),
            getString(R.string.coach_voice_tip1_content)
        )
        val voiceItem3 = VoiceItem(
            StringDecoder.decode("", ""),
            R.drawable.ic_tts2_002,
            getString(R.string.coach_voice_tip3_title),
            getString(R.string.coach_voice_tip1_content)
        )
        val voiceItem4 = VoiceItem(
            StringDecoder.decode("", ""),
            R.drawable.ic_tts2_003,
            getString(R.string.coach_voice_tip4_title),
            getString(R.string.coach_voice_tip4_content)
        )
        val voiceItem5 = VoiceItem(
            StringDecoder.decode("", ""),
            R.drawable.ic_tts2_004,
            getString(R.string.coach_voice_dog_title)
        )
        voiceItem.state = if (generateAudioFile) DownloadState.DOWNLOADED else DownloadState.NOT_DOWNLOADED
        voiceItem2.state = if (generateAudioFile2) DownloadState.DOWNLOADED else DownloadState.NOT_DOWNLOADED
        voiceItem3.state = if (generateAudioFile3) DownloadState.DOWNLOADED else DownloadState.NOT_DOWNLOADED
        voiceItem4.state = if (generateAudioFile4) DownloadState.DOWNLOADED else DownloadState.NOT_DOWNLOADED
        voiceItem5.state = if (generateAudioFile5) DownloadState.DOWNLOADED else DownloadState.NOT_DOWNLOADED
        if (LocaleUtils.isPad(requireContext())) {
            exerciseList.add(voiceItem)
            exerciseList.add(voiceItem2)
            exerciseList.add(voiceItem3)
            exerciseList.add(voiceItem4)
        }
        if (NetworkHelper.isWifi(context!!)) {
            exerciseList.add(voiceItem5)
        }
        adapter.items = exerciseList
        recyclerView?.adapter = adapter
        when (ttsCoachVoiceSelectType) {
            StringDecoder.decode("", "") -> if (voiceItem.state == DownloadState.DOWNLOADED) {
                voiceItem.state = DownloadState.SELECTED
            } else {
                downloadWithFlag(voiceItem, true)
            }

            StringDecoder.decode("", "") -> if (voiceItem2.state == DownloadState.DOWNLOADED) {
                voiceItem2.state = DownloadState.SELECTED
            } else {
                downloadWithFlag(voiceItem2, true)
            }

            StringDecoder.decode("", "") -> updateTabSelection(true)
            StringDecoder.decode("", "") -> if (voiceItem5.state == DownloadState.DOWNLOADED) {
                voiceItem5.state = DownloadState.SELECTED
            } else {
                downloadWithFlag(voiceItem5, true)
            }

            StringDecoder.decode("", "") -> if (voiceItem3.state == DownloadState.DOWNLOADED) {
                voiceItem3.state = DownloadState.SELECTED
            } else {
                downloadWithFlag(voiceItem3, true)
            }

            StringDecoder.decode("", "") -> if (voiceItem4.state == DownloadState.DOWNLOADED) {
                voiceItem4.state = DownloadState.SELECTED
            } else {
                downloadWithFlag(voiceItem4, true)
            }

            else -> if (AppPrefs.getUserGender(requireContext()) == 1) {
                if (voiceItem2.state == DownloadState.DOWNLOADED) {
                    voiceItem2.state = DownloadState.SELECTED
                } else {
                    downloadWithFlag(voiceItem, selectAfter = false)
                }
            } else {
                if (voiceItem.state == DownloadState.DOWNLOADED) {
                    voiceItem.state = DownloadState.SELECTED
                } else {
                    downloadWithFlag(voiceItem, selectAfter = false)
                }
            }
        }
        updateTabSelection(ttsCoachVoiceSelectType == StringDecoder.decode("", ""))
    }

    private fun updateTabSelection(isTab: Boolean) {
        updateHeaderVisibility(
            if (isTab) StringDecoder.decode("", "") else StringDecoder.decode("", "")
        )
    }

    private fun updateHeaderVisibility(selectType: String) {
        if (!isAdded) return
        if (selectType == StringDecoder.decode("", "")) {
            if (exerciseList.isEmpty()) {
                headerLayout?.setBackgroundResource(R.drawable.bg_setting_voice_header_default)
            } else if (ProgressUtils.isTagLevelOne(context)) {
                headerLayout?.setBackgroundResource(R.drawable.ic_setting_tts_head_sex1)
            } else {
                headerLayout?.setBackgroundResource(R.drawable.bg_setting_voice_header_sex12)
            }
            headerItem?.updateSelectState(true)
            headerItem?.setSelectStateText(getString(R.string.coach_voice_switch_title))
            firstItem?.visibility = View.VISIBLE
            secondItem?.visibility = View.VISIBLE
            thirdItem?.visibility = View.VISIBLE
            fourthItem?.visibility = View.VISIBLE
            fifthItem?.visibility = View.VISIBLE
            sixthItem?.visibility = View.VISIBLE
            footerView?.visibility = View.VISIBLE
            return
        }
        headerLayout?.setBackgroundResource(R.drawable.bg_setting_voice_header_default)
        headerItem?.setSelectStateText(getString(R.string.coach_voice_switch_title_selected))
        headerItem?.updateSelectState(false)
        firstItem?.visibility = View.GONE
        secondItem?.visibility = View.GONE
        thirdItem?.visibility = View.GONE
        fourthItem?.visibility = View.GONE
        fifthItem?.visibility = View.GONE
        sixthItem?.visibility = View.GONE
        footerView?.visibility = View.GONE
    }

    private fun setupList() {
        arguments?.let {
            workoutTag = it.getString(StringDecoder.decode("", "")).toString()
            workoutId = it.getLong(StringDecoder.decode("", ""), 0)
            workoutDay = it.getInt(StringDecoder.decode("", ""), -1)
            exerciseType = it.getInt(StringDecoder.decode("", ""), 0)
            if (exerciseType == 1) {
                workoutId = 0L
                workoutDay = -1
            }
        }
        spanCount = if (LocaleUtils.isPad(requireContext())) 1 else 0
        headerItem?.updateLayoutForMode(spanCount)
        exerciseList = ArrayList()
        adapter = MultiTypeAdapter()
        if (LocaleUtils.isPad(requireContext())) {
            recyclerView?.layoutManager = GridLayoutManager(context, 2)
            adapter.register(VoiceItem::class.java, WorkoutItemAdapter2(object :
                ItemClickListener<VoiceItem> {
                override fun onItemClick(item: VoiceItem, position: Int) = Unit
                override fun onItemViewClick(item: VoiceItem, position: Int, view: View) {
                    if (view.id == R.id.action_image) {
                        for (j in adapter.items.indices) {
                            val ex = adapter.items[j] as VoiceItem
                            if (ex.isPlay && position != j) {
                                ex.isPlay = false
                                adapter.notifyItemChanged(j, 0)
                            }
                        }
                        if (!item.isPlay) {
                            item.isPlay = true
                            adapter.notifyItemChanged(position, 0)
                        }
                        when (item.key) {
                            StringDecoder.decode("", "") -> {
                                SoundEffectPlayer.pauseAll()
                                if (soundEnabled) {
                                    SoundEffectPlayer.setMuted(false)
                                    SoundEffectPlayer.playSound(4)
                                    SoundEffectPlayer.setMuted(true)
                                } else {
                                    SoundEffectPlayer.playSound(4)
                                }
                            }

                            StringDecoder.decode("", "") -> {
                                SoundEffectPlayer.pauseAll()
                                if (soundEnabled) {
                                    SoundEffectPlayer.setMuted(false)
                                    SoundEffectPlayer.playSound(5)
                                    SoundEffectPlayer.setMuted(true)
                                } else {
                                    SoundEffectPlayer.playSound(5)
                                }
                            }

                            StringDecoder.decode("", "") -> {
                                SoundEffectPlayer.pauseAll()
                                if (soundEnabled) {
                                    SoundEffectPlayer.setMuted(false)
                                    SoundEffectPlayer.playSound(6)
                                    SoundEffectPlayer.setMuted(true)
                                } else {
                                    SoundEffectPlayer.playSound(6)
                                }
                            }

                            StringDecoder.decode("", "") -> {
                                SoundEffectPlayer.pauseAll()
                                if (soundEnabled) {
                                    SoundEffectPlayer.setMuted(false)
                                    SoundEffectPlayer.playSound(7)
                                    SoundEffectPlayer.setMuted(true)
                                } else {
                                    SoundEffectPlayer.playSound(7)
                                }
                            }

                            StringDecoder.decode("", "") -> {
                                SoundEffectPlayer.pauseAll()
                                if (soundEnabled) {
                                    SoundEffectPlayer.setMuted(false)
                                    SoundEffectPlayer.playSound(8)
                                    SoundEffectPlayer.setMuted(true)
                                } else {
                                    SoundEffectPlayer.playSound(8)
                                }
                            }

                            StringDecoder.decode("", "") -> {
                                SoundEffectPlayer.pauseAll()
                                if (soundEnabled) {
                                    SoundEffectPlayer.setMuted(false)
                                    SoundEffectPlayer.playSound(9)
                                    SoundEffectPlayer.setMuted(true)
                                } else {
                                    SoundEffectPlayer.playSound(9)
                                }
                            }

                            StringDecoder.decode("", "") -> {
                                SoundEffectPlayer.pauseAll()
                                if (soundEnabled) {
                                    SoundEffectPlayer.setMuted(false)
                                    SoundEffectPlayer.playSound(10)
                                    SoundEffectPlayer.setMuted(true)
                                } else {
                                    SoundEffectPlayer.playSound(10)
                                }
                            }

                            else -> Unit
                        }
                        getHandler().removeMessages(500)
                        getHandler().sendEmptyMessageDelayed(500, 9000)
                    } else if (view.id == R.id.container) {
                        LogWriter2.logActivity("onClick : " + item.key)
                        pendingRefresh = true
                        handleItemState(item, position)
                    }
                }
            }))
            val topSpacing = resources.getDimension(R.dimen.size_008).toInt()
            val sideSpacing = resources.getDimension(R.dimen.size_025).toInt()
            recyclerView?.addItemDecoration(
                SpacingItemDecoration(topSpacing, sideSpacing)
            )
        } else {
            val layoutParams = recyclerView?.layoutParams as ConstraintLayout.LayoutParams?
            layoutParams?.topMargin = resources.getDimensionPixelOffset(R.dimen.size_012)
            recyclerView?.layoutParams = layoutParams
            recyclerView?.layoutManager = LinearLayoutManager(context)
            adapter.register(VoiceItem::class.java, VoiceAdapter(object : ItemClickListener<VoiceItem> {
                override fun onItemClick(item: VoiceItem, position: Int) = Unit
                override fun onItemViewClick(item: VoiceItem, position: Int, view: View) {
                    if (view.id == R.id.item_voice_img) {
                        LogWriter2.logActivity("onClick : " + item.key)
                        pendingRefresh = true
                        handleItemState(item, position)
                    }
                }
            }))
        }
        buildExerciseList()
    }

    // clears the playing state of all items
    private val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            for (i in adapter.items.indices) {
                val ex = adapter.items[i] as VoiceItem
                if (ex.isPlay) {
                    ex.isPlay = false
                    adapter.notifyItemChanged(i, 0)
                }
            }
        }
    }

    /** The host's back press while this page shows: the page closes itself and the host stays. */
    fun handleBackPressed(): Boolean {
        val manager = parentFragmentManager
        if (manager.backStackEntryCount > 0) {
            manager.popBackStack()
        } else {
            manager.beginTransaction().remove(this).commit()
        }
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_setting_workout
    }

    override fun initViews() {
        recyclerView = findView(R.id.recyclerView) as RecyclerView
        headerLayout = findView(R.id.header_layout) as ConstraintLayout
        headerItem = findView(R.id.header_item) as TTsHeadItemView
        firstItem = findView(R.id.iv_remind) as TTSItemViewV2
        secondItem = findView(R.id.iv_calendar) as TTSItemViewV2
        thirdItem = findView(R.id.iv_share) as TTSItemViewV2
        fourthItem = findView(R.id.iv_language) as TTSItemViewV2
        fifthItem = findView(R.id.iv_install_data) as TTSItemViewV2
        sixthItem = findView(R.id.iv_voice) as TTSItemViewV2
        placeholderView = findView(R.id.vg_placeholder) as View
        footerView = findView(R.id.btn_test) as View
    }


    override fun loadData() {
        setupList()
        headerLayout?.setOnClickListener(object : ClickListener() {
            override fun onSafeClick(view: View?) {
                if (AppPrefs.getTtsCoachVoiceSelectType(requireContext()) == StringDecoder.decode("", "")) return
                AppPrefs.setTtsCoachVoiceType(requireContext(), StringDecoder.decode("", ""))
                updateHeaderVisibility(StringDecoder.decode("", ""))
                for (i in adapter.items.indices) {
                    val ex = adapter.items[i] as VoiceItem
                    if (ex.state == DownloadState.SELECTED) {
                        ex.state = DownloadState.DOWNLOADED
                        adapter.notifyItemChanged(i, 0)
                    }
                }
            }
        })
        firstItem?.setIconAndTitle(
            R.drawable.ic_setting_tts,
            R.string.setting_tts_test
        )
        firstItem?.setOnClickListener { onRemindClick(it) }
        secondItem?.setIconAndTitle(
            R.drawable.ic_setting_tts_set,
            R.string.setting_tts_reminders,
            TtsManager.getEngineLabel(context)
        )
        secondItem?.setOnClickListener { onCalendarClick(it) }
        thirdItem?.setIconAndTitle(
            R.drawable.ic_setting_tts_1,
            R.string.mores_more
        )
        thirdItem?.setOnClickListener { onShareClick(it) }
        fourthItem?.setIconAndTitle(
            R.drawable.ic_setting_tts_voice,
            R.string.setting_tts_language,
            this.languageLabel
        )
        fourthItem?.setOnClickListener { onLanguageClick(it) }
        fifthItem?.setIconAndTitle(
            R.drawable.ic_setting_tts_play,
            R.string.setting_tts_install_data
        )
        fifthItem?.setOnClickListener { onPlayClick(it) }
        sixthItem?.setIconAndTitle(
            R.drawable.ic_setting_tts_voice2,
            R.string.browser_textsetting
        )
        sixthItem?.setOnClickListener { onVoiceClick(it) }
        updateHeaderVisibility(
            AppPrefs.getTtsCoachVoiceSelectType(
                requireContext()
            )!!
        )
    }

    override fun onDestroyView() {
        SoundEffectPlayer.pauseAll()
        if (pendingRefresh) {
            val target = when (AppPrefs.getTtsCoachVoiceSelectType(requireContext())) {
                StringDecoder.decode("", "") -> StringDecoder.decode("", "")
                StringDecoder.decode("", "") -> StringDecoder.decode("", "")
                StringDecoder.decode("", "") -> StringDecoder.decode("", "")
                StringDecoder.decode("", "") -> StringDecoder.decode("", "")
                StringDecoder.decode("", "") -> StringDecoder.decode("", "")
                StringDecoder.decode("", "") -> if (LocaleUtils.isPad(requireContext())) StringDecoder.decode("", "") else StringDecoder.decode("", "")
                else -> ""
            }
            if (target != "") {
                AnalyzeUtils.logEvent(
                    context,
                    if (LocaleUtils.isPad(requireContext())) StringDecoder.decode("", "") else StringDecoder.decode("", ""),
                    workoutTag + "_" + target
                )
            }
        }
        super.onDestroyView()
    }

    class SpacingItemDecoration(
        private val mSpacing: Int,
        private val mSpacing1: Int
    ) :
        RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            rect: Rect, view: View, recyclerView: RecyclerView, state: RecyclerView.State
        ) {
            rect.top = mSpacing
            rect.left = mSpacing1
            rect.right = mSpacing1
        }
    }


    companion object {
        @JvmField
        val TAG: String = StringDecoder.decode("", "")
    }
}
