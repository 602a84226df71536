/*
 * Shows a music picker panel over a dimmed background. It offers downloadable background tracks, a
 * volume bar, and four shortcuts that open external music apps. When the view is created, the
 * panel slides in and the track list is built from MusicDataManager, with each entry tagged by
 * download state. Playback then starts for the stored selection, or for a default track. Track
 * clicks start downloads through MusicDownloader, and its callbacks (onProgress, onSuccess,
 * onFailure) update the same musicData entries and refresh the adapter, as do player state
 * changes. Closing always runs through tryClose, which first animates out and only pops the back
 * stack on a second call from the animation end. The "from" argument decides whether the player is
 * paused on stop and released on destroy.
 */
package app.music

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import logging.DebugLog
import app.language.MultiLanguageUtil
import logging.Logger
import app.player2.PlayerListener
import app.settings2.DimenIds
import app.settings2.DrawableIds
import app.settings2.LayoutIds
import app.settings2.PlayerSettings
import app.settings2.ViewIds
import app.util3.MusicConfig
import app.util3.MusicDownloader
import app.util3.reportEvent
import app.util3.isLandscape
import com.zaldadex.music_lib.data.MusicDataManager
import com.zaldadex.music_lib.player.MusicPlayer
import com.zaldadex.music_lib.ui.MusicAdapterV2
import com.zaldadex.music_lib.ui.MusicSettingAdapterV2
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import playlist.Track
import util.FontLoader

class MusicSettingFragment : Fragment(), MusicDownloader.DownloadListener,
    PlayerListener {

    private var albumArt: ImageView? = null
    private var guideline1: Guideline? = null
    private var guideline2: Guideline? = null
    private var guideline3: Guideline? = null
    private var dimLayout: ConstraintLayout? = null
    private var musicPanel: ConstraintLayout? = null
    private var musicList: RecyclerView? = null
    private var volumeBar: SeekBar? = null
    private var doneButton: TextView? = null
    private var titleText: TextView? = null
    private var cancelView: View? = null
    private var appLayout1: LinearLayout? = null
    private var appLayout2: LinearLayout? = null
    private var appLayout3: LinearLayout? = null
    private var appLayout4: LinearLayout? = null

    /**
     * Read once from the "from" argument, defaulting to 0 when arguments or the key are missing;
     * isFromWorkoutSetting treats 1 as the workout-setting entry point.
     */
    private val fromValue by lazy {
        arguments?.getInt("from", 0) ?: 0
    }

    /**
     * Close state machine driven by tryClose: initialState (0) becomes STATE_HIDING (1) when
     * animateOut starts, then STATE_CLOSING (2) when the exit animation ends.
     */
    private var initialState = 0
    private val STATE_HIDING = 1
    private val STATE_CLOSING = 2
    private var state = initialState
    /**
     * Id of a clicked track that was not yet available locally; onSuccess clears it once that
     * download finishes.
     */
    private var selectedMusic = ""

    private var closeListener: OnCloseListener? = null

    private var initialized = true
    /**
     * Built on first access, which needs an attached context; the first access comes from
     * setupRecyclerView through musicAdapter. Each entry's status is set to 1 when FontLoader
     * finds the file, 2 with its current progress while downloading, and 0 otherwise.
     */
    private val musicData by lazy {
        MusicDataManager.getData(requireContext()).apply {
            forEach {
                val music = it.music

                // 检查是否已下载
                if (FontLoader.isAvailable(requireContext(), music)) {
                    // 已下载，状态为 1
                    it.status = 1
                } else {
                    // 未下载，检查是否正在下载
                    val progress = MusicDownloader.getProgress(music)
                    // A progress of -1 means no download is running; any other value is taken as
                    // live progress, and the listener is attached so later callbacks reach this
                    // instance.
                    if (progress != -1) {
                        // 正在下载，状态为 2
                        it.status = 2
                        it.downloadProgress = progress
                        // 重新添加 listener 监听下载进度
                        MusicDownloader.addListener(it.music, this@MusicSettingFragment)
                    } else {
                        // 未下载且未下载中，状态为 0（未加载）
                        it.status = 0
                    }
                }
            }
        }
    }
    /**
     * Order matters: entry i is bound to the (i+1)th app layout in bindAppClicks.
     */
    private val musicApps by lazy {
        listOf(
            MusicAppV2(1, "com.spotify.music", "Spotify", DrawableIds.icSpotify),
            MusicAppV2(2, "musicplayer.musicapps.music.mp3player", "Music Player", DrawableIds.icMusicPlayer),
            MusicAppV2(3, "com.pandora.android", "Pandora", DrawableIds.icPandora),
            MusicAppV2(4, "com.google.android.apps.youtube.music", "YouTube Music", DrawableIds.icYoutubeMusic)
        )
    }

    private val appAdapter by lazy {
        MusicAdapterV2(musicApps)
    }
    private val musicAdapter by lazy {
        MusicSettingAdapterV2(musicData)
    }

    /**
     * Selection key captured in setupViews after any default pick, so the close event can report
     * the before and after values.
     */
    private var initialMusic: String = "00"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Right-to-left languages get a mirrored layout.
        val layoutId = if (MultiLanguageUtil.isRightToLeft(requireContext())) LayoutIds.musicSettingRtl else LayoutIds.musicSetting
        return inflater.inflate(layoutId, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Resets the state so a recreated view starts closable from initialState.
        state = initialState
        findViews()
        setupViews()
    }

    override fun onResume() {
        super.onResume()
        // Playback restarts only when the player is idle, music is enabled, and auto-resume is on.
        // bindAppClicks turns auto-resume off before leaving, so returning from an external app
        // does not restart internal music.
        if (isAdded && context != null) {
            // Check if music should auto-resume
            val shouldAutoResume = MusicPlayer.getInstance().isAutoResumeEnabled
            DebugLog.log("MusicSettingFragmentV2", "onResume (FROM_WORKOUT_SETTING): shouldAutoResume=$shouldAutoResume")

            if (!MusicPlayer.getInstance().isPlaying && MusicConfig.enableMusic) {
                // Only auto-play if shouldAutoResume is true
                if (shouldAutoResume) {
                    MusicPlayer.getInstance().playSelectedSong(requireContext())
                    DebugLog.log("MusicSettingFragmentV2", "onResume: attempted to resume music")
                } else {
                    DebugLog.log("MusicSettingFragmentV2", "onResume: shouldAutoResume=false, user may need to click music item to play")
                }
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Only the workout-setting entry pauses playback when the screen stops.
        if (isFromWorkoutSetting()) {
            MusicPlayer.getInstance().pause()
        }

    }

    override fun onPause() {
        super.onPause()

    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.log("MusicSettingFragment onDestroy ")
        // Cancelling the panel animation keeps its end listener from calling tryClose after
        // destroy.
        musicPanel?.animate()?.cancel()

        state = initialState
        MusicDownloader.clearListeners()
        MusicPlayer.getInstance().removeListener(this)
        closeListener = null
        // In workout-setting mode the player lives only as long as this screen, so it is stopped
        // and released here.
        if (isFromWorkoutSetting()) {
            MusicPlayer.getInstance().stop()
            MusicPlayer.getInstance().release()
        }
    }

    /**
     * Uses getView(), so it must run after onCreateView returns; onViewCreated calls it first.
     */
    private fun findViews() {
        albumArt = view?.findViewById(ViewIds.albumArt)
        guideline1 = view?.findViewById(ViewIds.guideline1)
        guideline2 = view?.findViewById(ViewIds.guideline2)
        guideline3 = view?.findViewById(ViewIds.guideline3)
        dimLayout = view?.findViewById(ViewIds.dimLayout)
        musicPanel = view?.findViewById(ViewIds.musicPanel)
        musicList = view?.findViewById(ViewIds.musicList)
        volumeBar = view?.findViewById(ViewIds.volumeBar)
        doneButton = view?.findViewById(ViewIds.doneButton)
        cancelView = view?.findViewById(ViewIds.cancelView)
        appLayout1 = view?.findViewById(ViewIds.appLayout1)
        appLayout2 = view?.findViewById(ViewIds.appLayout2)
        appLayout3 = view?.findViewById(ViewIds.appLayout3)
        appLayout4 = view?.findViewById(ViewIds.appLayout4)
        titleText = view?.findViewById(ViewIds.titleText)

    }

    private fun setupViews() {
        // The player listener is registered before refreshMusicState starts playback, so the
        // resulting state changes reach onPlayingChanged.
        MusicPlayer.getInstance().addListener(this)

        doneButton?.setBackgroundResource(PlayerSettings.getMaxLength())
        animateIn()
        bindClickListeners()
        setupRecyclerView()
        bindAppClicks()
        // Passing true leaves an already playing player untouched when a selection is stored.
        refreshMusicState(true)
        setupVolumeBar()
        // Must follow refreshMusicState, which may store a default selection when none existed.
        initialMusic = getMusicKey()
        reportEvent("music_show", if (isFromWorkoutSetting()) "wset" else "eset")

        if (isLandscape()) {
            titleText?.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(DimenIds.titleTextSizeLandscape).toFloat())
        } else {
            titleText?.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(DimenIds.titleTextSizePortrait).toFloat())
        }

    }

    private fun setupVolumeBar() {
        // The volume is kept as a 0–1 float while the bar runs 0–100; for example, 0.35 shows as
        // 35.
        val savedVolume = MusicConfig.volume
        MusicPlayer.getInstance().setVolume(savedVolume)
        volumeBar?.progress = (savedVolume * 100).toInt()

        volumeBar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {}
            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            // The volume is applied only when the thumb is released, not while dragging. For
            // example, progress 35 becomes 35/100f = 0.35, and a null seekBar counts as 0.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                val volume = (seekBar?.progress ?: 0) / 100f
                MusicPlayer.getInstance().setVolume(volume)
                MusicConfig.volume = volume
                markVolumeChanged()
            }
        })
    }

    private fun bindClickListeners() {
        doneButton?.setOnClickListener { tryClose() }
        cancelView?.setOnClickListener { tryClose() }
        albumArt?.setOnClickListener { tryClose() }
    }

    private fun setupRecyclerView() {
        setupLayoutManager()
        musicList?.adapter = musicAdapter
        // A one-shot layout pass, removed on first call, that sizes the list to show every row
        // without scrolling. Each item gets a throwaway holder that is created, bound and measured
        // at the list's exact width with unbounded height, and the heights are summed. For
        // example, five rows of 120px give a height of 600px. An empty adapter or a zero total
        // leaves the height unchanged.
        musicList?.viewTreeObserver?.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                musicList?.viewTreeObserver?.removeOnGlobalLayoutListener(this)

                val lm = musicList?.layoutManager
                if (lm !is LinearLayoutManager) return

                val adapter = musicList?.adapter ?: return
                val itemCount = adapter.itemCount
                if (itemCount == 0) return
                val width = musicList?.width?:0
                val widthSpec = View.MeasureSpec.makeMeasureSpec(
                    width,
                    View.MeasureSpec.EXACTLY
                )
                val heightSpec = View.MeasureSpec.makeMeasureSpec(
                    0,
                    View.MeasureSpec.UNSPECIFIED
                )

                var totalHeight = 0

                // ✅ 真正 measure 每个 item
                for (i in 0 until itemCount) {
                    val viewType = adapter.getItemViewType(i)
                    val holder = adapter.createViewHolder(
                        musicList as ViewGroup,
                        viewType
                    )

                    adapter.onBindViewHolder(holder, i)

                    holder.itemView.measure(widthSpec, heightSpec)

                    totalHeight += holder.itemView.measuredHeight
                }

                if (totalHeight > 0) {
                    musicList?.layoutParams?.height = totalHeight
                    musicList?.requestLayout()
                }
            }
        })
        // Positions index musicData directly because the adapter was built from that same list.
        musicAdapter.setOnItemClickListener { adapter, _, position ->
            if (!isAdded) return@setOnItemClickListener
            val item = musicData[position]
            // The Boolean from download decides whether the click becomes the stored selection;
            // this fragment is passed as the listener for the progress callbacks.
            if (MusicDownloader.download(requireContext(), item.music, this)) {
                MusicConfig.selectedMusic = item.music
            }
            markSelectedMusic()

            // A locally available track plays at once and the list is refreshed. Otherwise its id
            // is remembered until onSuccess reports the download.
            if (FontLoader.isAvailable(requireContext(), item.music)) {
                markMusicEnabled()
                MusicPlayer.getInstance().playByMusicIdForcibly(requireContext(), item.music)
                adapter.notifyDataSetChanged()
                DebugLog.log("MusicSettingFragmentV2", "User clicked music item, playing forcibly to stop third-party music")
            } else {
                selectedMusic = item.music
            }
        }
        // With nested scrolling off and the height set to the full content, the list scrolls with
        // its parent instead of on its own.
        musicList?.isNestedScrollingEnabled = false
        scrollToSelectedMusic()
    }


    private fun setupLayoutManager() {
        // Clearing the fling listener drops any snap behaviour before a plain vertical layout
        // manager is set.
        musicList?.onFlingListener = null
        musicList?.layoutManager = LinearLayoutManager(requireContext())
        musicList?.isNestedScrollingEnabled = false
    }

    private fun bindAppClicks() {
        // The four layouts map by index onto musicApps; getOrNull skips a layout with no matching
        // app.
        listOf(appLayout1, appLayout2, appLayout3, appLayout4).forEachIndexed { index, view ->
            view?.setOnClickListener {
                try {
                    musicApps.getOrNull(index)?.let { app ->
                        reportEvent("music_click_app", app.name)
                        if (MusicPlayer.getInstance().isPlaying) {
                            MusicPlayer.getInstance().stop()
                            DebugLog.log("MusicSettingFragmentV2", "Stopped internal music before launching ${app.name}")
                        }
                        // Cleared before leaving so onResume does not restart internal music when
                        // the user comes back.
                        MusicPlayer.getInstance().setShouldAutoResume(false)
                        // The launch intent is null when the package is not installed, and then
                        // the store page for that package is opened instead.
                        val intent = requireContext().packageManager.getLaunchIntentForPackage(app.pkgName)
                        if (intent != null) {
                            startActivity(intent)
                        } else {
                            openPlayStore(requireContext(), "https://play.google.com/store/apps/details?id=${app.pkgName}")
                        }
                    }
                } catch (e: Exception) {
                    // Any failure while launching is printed and the click is otherwise ignored.
                    e.printStackTrace()
                }
            }
        }
    }

    private fun animateIn() {
        // The dim layer fades from alpha 0 to 127 of 255 black, about half opacity, in step with
        // the 300ms panel slide.
        val anim = ValueAnimator.ofInt(0, 127)
        anim.duration = 300L
        anim.addUpdateListener {
            dimLayout?.setBackgroundColor(Color.argb(it.animatedValue as Int, 0, 0, 0))
        }
        anim.start()

        // The panel starts one screen dimension away, then its translationY animates to 0,
        // returning it to its laid-out position.
        musicPanel?.y = getPanelOffset().toFloat()
        musicPanel?.visibility = View.VISIBLE
        musicPanel?.animate()
            ?.translationY(0f)
            ?.setDuration(300L)
            ?.start()
    }

    private fun animateOut() {
        state = STATE_HIDING
        val anim = ValueAnimator.ofInt(127, 0)
        anim.duration = 300L
        anim.addUpdateListener {
            dimLayout?.setBackgroundColor(Color.argb(it.animatedValue as Int, 0, 0, 0))
        }
        anim.start()

        // The panel slides back out by the same offset; the end listener moves the state to
        // STATE_CLOSING and re-enters tryClose to finish.
        musicPanel?.animate()
            ?.translationY(getPanelOffset().toFloat())
            ?.setDuration(300L)
            ?.setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    state = STATE_CLOSING
                    tryClose()
                }
            })
            ?.start()
    }

    /**
     * Returns true in all three known states, so callers such as back handling can treat it as
     * consumed. The first call starts the exit animation, calls during the animation do nothing,
     * and the call from the animation end does the real close.
     */
    fun tryClose(): Boolean {
        when (state) {
            STATE_CLOSING -> {
                val type = if (isFromWorkoutSetting()) "wset" else "eset"
                // The event value reads initial->current->type; for example, a change from
                // "02.mp3" to "05.mp3" in workout mode gives "02->05->wset".
                reportEvent("music_click_close", "$initialMusic->${getMusicKey()}->$type")
                PlayerSettings.getCallback()?.onMusicSelected("music_song_state", getMusicKey())

                // Kept in the companion object, so it is shared by every instance of this
                // fragment.
                sessionFinished = true

                closeListener?.onClose2()
                fragmentManager?.popBackStack()
                return true
            }
            initialState -> {
                animateOut()
                return true
            }
            STATE_HIDING -> return true
        }
        return false
    }

    fun setOnCloseListener(listener: OnCloseListener) {
        closeListener = listener
    }

    interface OnCloseListener {
        fun onClose2()
    }


    /**
     * With no stored selection, it plays the first downloaded track and stores it; if nothing is
     * downloaded, it starts downloading the first entry. That branch needs musicData to have at
     * least one entry. With a stored selection, it plays it unless enableDefault is true and the
     * player is already playing.
     */
    private fun refreshMusicState(enableDefault: Boolean) {
        if (!isAdded) return

        var needShowIndex = MusicConfig.selectedMusic.isEmpty()
        if (needShowIndex) {
            val downloaded = musicData.filter { it.status == 1 }
            if (downloaded.isEmpty()) {
                val firstItem = musicData[0]
                MusicDownloader.download(requireContext(), firstItem.music, this)
                MusicConfig.selectedMusic = selectedMusic
            } else {
                val firstMusic = downloaded[0]
                MusicPlayer.getInstance().playByMusicId(requireContext(), firstMusic.music)
                musicAdapter.notifyDataSetChanged()
                MusicConfig.selectedMusic = firstMusic.music
            }
            markSelectedMusic()
        } else {
            if (!enableDefault || !MusicPlayer.getInstance().isPlaying) {
                MusicPlayer.getInstance().playByMusicId(requireContext(), MusicConfig.selectedMusic)
            }
            musicAdapter.notifyDataSetChanged()
        }
        scrollToSelectedMusic()
    }

    override fun onItemStarted(track: Track?) {
    }

    override fun onItemCompleted(track: Track?) {
    }

    override fun onItemSelected(track: Track?) {
    }

    override fun onPlayingChanged(playing: Boolean) {
        // Posted to the list's queue and skipped while the RecyclerView is computing layout, where
        // notifyDataSetChanged would throw.
        musicList?.post {

            val list = musicList
            if (list == null || list.isComputingLayout) {
                return@post
            }

            musicAdapter.notifyDataSetChanged()
        }
    }

    override fun onFailure(id: String) {
        // A failed download puts its entry back to not-downloaded with progress 0; an id not in
        // the list changes nothing.
        musicData.find { it.music == id }?.apply {
            status = 0
            downloadProgress = 0
            musicAdapter.notifyDataSetChanged()
        }
    }

    override fun onProgress(id: String, p: Int) {
        musicData.find { it.music == id }?.apply {
            status = 2
            downloadProgress = p
        }
        // The adapter refreshes on every progress tick, even for ids that are not in the list.
        musicAdapter.notifyDataSetChanged()
    }

    /**
     * 下载成功后：更新条目状态，设为选中并强制播放
     */
    override fun onSuccess(id: String) {
        // Downloads can finish after the fragment is detached, so requireContext below would throw
        // without this guard.
        if (!isAdded || context == null) return

        musicData.find { it.music == id }?.apply {
            status = 1
            downloadProgress = 0
            // A finished download becomes the stored selection and plays at once, whichever track
            // was clicked last.
            MusicConfig.selectedMusic = music
            musicAdapter.notifyDataSetChanged()
            MusicPlayer.getInstance().playByMusicIdForcibly(requireContext(), id)
            DebugLog.log("MusicSettingFragmentV2", "Auto-playing downloaded music forcibly: $id")
            markSelectedMusic()
            markMusicEnabled()
            scrollToSelectedMusic()
        }

        // Clears the pending click once that exact download has finished.
        if (id == selectedMusic) {
            selectedMusic = ""
        }
    }

    private fun isFromWorkoutSetting() = fromValue == 1

    private fun scrollToSelectedMusic() {
        // indexOfFirst gives -1 when the stored selection is not in the list, and then no scroll
        // happens.
        val index = musicData.indexOfFirst { it.music == MusicConfig.selectedMusic }
        if (index == -1) return

        musicList?.scrollToPosition(index)
    }

    /**
     * Strips the extension for event values; for example, "03.mp3" becomes "03".
     */
    private fun getMusicKey() = MusicConfig.selectedMusic.replace(".mp3", "")

    fun markMusicEnabled() = saveTimestamp("music_enable")
    fun markSelectedMusic() = saveTimestamp("selected_music")
    fun markVolumeChanged() = saveTimestamp("music_volume")


    /**
     * Uses the full height in portrait and the full width in landscape, so the panel starts fully
     * off screen along the direction it slides.
     */
    fun getPanelOffset(): Int {
        val res = requireContext().resources
        return if (res.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            res.displayMetrics.heightPixels
        } else {
            res.displayMetrics.widthPixels
        }
    }

    fun isPlayStoreInstalled(context: Context): Boolean {
        return try {
            // getPackageInfo throws when the store package is absent; the fallback then checks
            // Play services availability, and any error there gives false.
            context.packageManager.getPackageInfo("com.android.vending", PackageManager.MATCH_UNINSTALLED_PACKAGES) != null
        } catch (e: Throwable) {
            try {
                GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS
            } catch (ex: Exception) {
                ex.printStackTrace()
                false
            }
        }
    }

    /**
     * The intent is pinned to the store app when it is present, otherwise any handler for the URL
     * may open it. NEW_TASK allows starting from a context that may not be an activity, and a
     * missing handler is only printed.
     */
    private fun openPlayStore(context: Context, url: String) {
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(url)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            if (isPlayStoreInstalled(context)) intent.setPackage("com.android.vending")
            context.startActivity(intent)
        } catch (ex: ActivityNotFoundException) {
            ex.printStackTrace()
        }
    }

    /**
     * Records the current time in milliseconds under the given key in the "UpdateTimeSP"
     * preferences; apply writes asynchronously.
     */
    fun saveTimestamp(key: String) {
        requireContext().getSharedPreferences("UpdateTimeSP", Context.MODE_PRIVATE)
            .edit()
            .putLong(key, System.currentTimeMillis())
            .apply()
    }

    companion object {
        /**
         * The "from" value is stored under the key that fromValue reads, and statusBarHash is
         * stored under "show_nav_bar".
         */
        fun newInstance(from: Int, statusBarHash: Boolean): MusicSettingFragment {
            return MusicSettingFragment().apply {
                arguments = Bundle().apply {
                    putInt("from", from)
                    putBoolean("show_nav_bar", statusBarHash)
                }
            }
        }
        private var sessionFinished = false
    }

}
