/*
 * Shows a music settings panel that slides in over a dimmed backdrop, where the user picks a
 * bundled track, downloads a missing one, sets the volume or opens an external music app. The
 * fragment listens to MusicDownloader and MusicPlayer at the same time. Download callbacks update
 * the status and downloadProgress of entries in musicData and then refresh musicAdapter. The
 * chosen track is kept in MusicConfig.selectedMusic, which the player also reads, while the local
 * selectedMusic field holds a tapped track whose file is still downloading. Closing takes two
 * handleBack calls: the first starts hidePanel, and when the slide-out ends it sets STATE_CLOSED
 * and calls handleBack again to report, notify the listener and pop the back stack.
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
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.settings2.DrawableIds
import app.settings2.LayoutIds
import app.settings2.PlayerSettings
import app.settings2.ViewIds
import app.player2.PlayerListener
import app.util3.GridSnapHelper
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
import logging.Logger
import logging.DebugLog
import androidx.core.view.WindowInsetsCompat
import pribemex.dailyyoga.go.weightloss.loseweight.utils.applyInsetsWithBlock
import util.FontLoader

class MusicSettingFragment2 : Fragment(), MusicDownloader.DownloadListener, PlayerListener {

    /**
     * Read from the "from" argument on first access; a missing bundle gives 0. The value 1 selects
     * the "wset" event label and makes onPause and onDestroy pause or stop the player, and any
     * other value takes the "eset" path.
     */
    private val fromSource = lazy {
        arguments?.getInt("from", 0) ?: 0
    }

    // ===== 自定义状态 =====
    private val STATE_SHOWN = 0
    private val STATE_HIDING = 1
    private val STATE_CLOSED = 2
    /**
     * State moves only forward, SHOWN to HIDING in hidePanel and then to CLOSED when the slide-out
     * animation ends; handleBack acts only in SHOWN and CLOSED.
     */
    private var state = STATE_SHOWN

    // UI Components
    private var coverImage: ImageView? = null
    private var topGuideline: Guideline? = null
    private var middleGuideline: Guideline? = null
    private var bottomGuideline: Guideline? = null
    private var overlayLayout: ConstraintLayout? = null
    private var panelLayout: ConstraintLayout? = null
    private var musicList: RecyclerView? = null
    private var appList: RecyclerView? = null
    private var volumeSeekBar: SeekBar? = null
    private var doneButton: TextView? = null
    private var backButton: View? = null
    private var bottomInsetView: View? = null
    
    /**
     * Id of a tapped track that was not yet on the device; onSuccess clears it once that track
     * finishes downloading.
     */
    private var selectedMusic: String = ""
    private var listener: MusicPanelListener? = null
    
    private var initialized = true

    // Data Lazy Properties
    private val musicData by lazy { 
        // Built on first access, which needs the fragment attached because of requireContext. Each
        // entry gets status 1 when FontLoader reports the file present, 2 with its progress copied
        // when MusicDownloader reports a progress other than -1, and 0 otherwise. Entries that are
        // still downloading register this fragment so that later progress reaches onProgress,
        // onSuccess and onFailure.
        MusicDataManager.getData(requireContext()).apply {
            forEach {
                val music = it.music
                if (FontLoader.isAvailable(requireContext(), music)) {
                    it.status = 1
                } else {
                    val p = MusicDownloader.getProgress(music)
                    if (p != -1) {
                        it.status = 2
                        it.downloadProgress = p
                        MusicDownloader.addListener(it.music, this@MusicSettingFragment2)
                    } else {
                        it.status = 0
                    }
                }
            }
        }
    }

    private fun scrollToCurrentMusic() {
        val currentMusic = MusicConfig.selectedMusic
        // indexOfFirst gives -1 when the saved id is empty or not in the list, and then no scroll
        // happens.
        val position = musicData.indexOfFirst { it.music == currentMusic }
        if (position != -1) {
            musicList?.scrollToPosition(position)
        }
    }

    private val musicAdapter by lazy {
        MusicSettingAdapterV2(musicData)
    }

    /**
     * The second field of each entry is the package name used for the launch intent or the store
     * link in setupAppList.
     */
    private val appItems by lazy {
        listOf(
            MusicAppV2(1, "com.spotify.music", "Spotify", DrawableIds.icSpotify),
            MusicAppV2(2, "musicplayer.musicapps.music.mp3player", "Music Player", DrawableIds.icMusicPlayer),
            MusicAppV2(3, "com.pandora.android", "Pandora", DrawableIds.icPandora),
            MusicAppV2(4, "com.google.android.apps.youtube.music", "YouTube Music", DrawableIds.icYoutubeMusic)
        )
    }

    private val appAdapter by lazy {
        MusicAdapterV2(appItems)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bindViews()
        setupViews()
    }

    private fun bindViews() {
        coverImage = view?.findViewById(ViewIds.albumArt)
        topGuideline = view?.findViewById(ViewIds.guideline1)
        middleGuideline = view?.findViewById(ViewIds.guideline2)
        bottomGuideline = view?.findViewById(ViewIds.guideline3)
        overlayLayout = view?.findViewById(ViewIds.dimLayout)
        panelLayout = view?.findViewById(ViewIds.musicPanel)
        musicList = view?.findViewById(ViewIds.musicList)
        appList = view?.findViewById(ViewIds.appList)
        volumeSeekBar = view?.findViewById(ViewIds.volumeBar)
        doneButton = view?.findViewById(ViewIds.doneButton)
        backButton = view?.findViewById(ViewIds.cancelView)
        bottomInsetView = view?.findViewById(ViewIds.bottomInsetView)
        applyInsets()
    }

    /**
     * Keeps the bottom spacer above the on-screen keyboard by copying the IME inset height into
     * its bottom margin each time insets arrive; assigning layoutParams again makes the view lay
     * itself out with the new margin.
     */
    private fun applyInsets() {
        bottomInsetView?.let { view ->
            view.applyInsetsWithBlock(
                type = WindowInsetsCompat.Type.ime()
            ) { v, insets ->
                with(view.layoutParams as ConstraintLayout.LayoutParams) {
                    bottomMargin = insets.bottom
                    view.layoutParams = this
                }
            }
        }
    }

    private fun setupViews() {
        // This registration is undone in onDestroy, not in onDestroyView.
        MusicPlayer.getInstance().addListener(this)
        
        doneButton?.setBackgroundResource(PlayerSettings.getMaxLength())
        volumeSeekBar?.apply {
            progressDrawable = this@MusicSettingFragment2.resources.getDrawable(PlayerSettings.getMinLength())
            thumb = this@MusicSettingFragment2.resources.getDrawable(PlayerSettings.getStartIndex())
        }
        // showPanel runs first so the entrance animation starts at once. setupMusicList runs
        // before refreshMusicSelection so the list already has its adapter and layout manager when
        // the selection code scrolls to the chosen track.
        showPanel()
        setupClickListeners()
        setupMusicList()
        setupAppList()
        refreshMusicSelection(true)
        setupVolume()


        // Records the selection as the panel opens; the close event later reports it as
        // "before->after->source".
        lastMusicKey = getMusicKey()
        // 埋点：面板展示
        reportEvent(
            "music_show",
            if (fromSource.value == 1) "wset" else "eset"
        )
    }

    override fun onPlayingChanged(isPlaying: Boolean) {
        // Posting moves the refresh onto the list's UI thread after the current message. If the
        // list is still computing layout at that point, the refresh is skipped and not retried. A
        // null list means nothing is posted.
        musicList?.post {
            refreshListIfIdle()
        }
    }

    /**
     * 检查列表是否空闲，避免在计算布局时修改数据
     */
    private fun refreshListIfIdle() {
        // The comparison with false also skips the refresh when musicList is null.
        if (musicList?.isComputingLayout == false) {
            musicAdapter.notifyDataSetChanged()
        }
    }

    /**
     * With no saved selection, the first downloaded entry is stored and played when auto-resume is
     * on, and if no entry is downloaded the first one starts downloading. With a saved selection,
     * isInit=true while already playing leaves playback alone, while isInit=false replays the
     * saved track whenever auto-resume is on. Both branches end by scrolling to the selection.
     */
    private fun refreshMusicSelection(isInit: Boolean) {
        // 防御性检查: Fragment 未 attach 时不刷新
        if (!isAdded) return

        if (MusicConfig.selectedMusic.isEmpty()) {
            val useless = musicData.filter { it.status == 1 }

            if (useless.isEmpty()) {
                val music = musicData[0]
                MusicDownloader.download(requireContext(), music.music, this@MusicSettingFragment2)
                MusicConfig.selectedMusic = selectedMusic
            } else {
                if (MusicPlayer.getInstance().isAutoResumeEnabled) {
                    MusicPlayer.getInstance().playByMusicId(requireContext(), useless[0].music)
                }
                musicAdapter.notifyDataSetChanged()
                MusicConfig.selectedMusic = useless[0].music
            }

            markSelectedMusic()
        } else {
            // 初始化时若已在播放则不重新开始；否则在自动恢复模式下播放选中的音乐
            if (!isInit || !MusicPlayer.getInstance().isPlaying) {
                if (MusicPlayer.getInstance().isAutoResumeEnabled) {
                    MusicPlayer.getInstance().playByMusicId(requireContext(), MusicConfig.selectedMusic)
                }
            }
            musicAdapter.notifyDataSetChanged()
        }
        
        scrollToCurrentMusic()
    }

    fun saveTimestamp(key: String) {
        // Stores the current wall-clock time in milliseconds under the key; apply() writes to disk
        // asynchronously. The three helpers below record when music was enabled, a track was
        // chosen or the volume changed.
        val prefs = requireContext().getSharedPreferences("UpdateTimeSP", Context.MODE_PRIVATE)
        prefs.edit().putLong(key, System.currentTimeMillis()).apply()
    }

    fun markMusicEnabled() = saveTimestamp("music_enable")
    fun markSelectedMusic() = saveTimestamp("selected_music")
    fun markVolumeChanged() = saveTimestamp("music_volume")

    override fun onResume() {
        super.onResume()
        // FROM_WORKOUT_SETTING: check if auto-resume is enabled and resume playback
        val shouldAutoResume = MusicPlayer.getInstance().isAutoResumeEnabled
        DebugLog.log("MusicSettingFragment", "onResume (FROM_WORKOUT_SETTING): shouldAutoResume=$shouldAutoResume")
        // Resumes only when auto-resume is on, nothing is playing and music is enabled in
        // MusicConfig; playSelectedSong chooses the track itself.
        if (shouldAutoResume && !MusicPlayer.getInstance().isPlaying && MusicConfig.enableMusic) {
            MusicPlayer.getInstance().playSelectedSong(requireContext())
            DebugLog.log("MusicSettingFragment", "onResume: attempted to resume music")
        }
    }

    override fun onPause() {
        super.onPause()
        // FROM_WORKOUT_SETTING: pause internal playback when leaving
        if (fromSource.value == 1) {
            MusicPlayer.getInstance().pause()
        }
    }

    // ===== 点击事件 =====
    private var lastMusicKey = "00"
    /**
     * The done button, the back view and the cover image all go through handleBack, so every tap
     * passes the same state check.
     */
    private fun setupClickListeners() {
        doneButton?.setOnClickListener {
            handleBack()
        }

        backButton?.setOnClickListener {
            handleBack()
        }

        coverImage?.setOnClickListener {
            handleBack()
        }


    }

    // ==== 音乐列表 ====
    private fun setupMusicList() {
        setupMusicLayout()

        musicList?.adapter = musicAdapter

        // MusicConfig.selectedMusic is updated only when download returns true, but the selection
        // timestamp is written either way. A track already on the device is played by force and
        // the rows are refreshed through the adapter a; otherwise the track is kept in
        // selectedMusic until onSuccess reports it downloaded.
        musicAdapter.setOnItemClickListener { a, _, position ->
            // 防御性检查: Fragment 未 attach 时不响应点击
            if (!isAdded) return@setOnItemClickListener

            val item = musicData[position]
            // 如果有下载逻辑，开始下载，期间会有下载状态更新
            if (MusicDownloader.download(requireContext(), item.music, this)) {
                MusicConfig.selectedMusic = item.music
            }
            markSelectedMusic()

            // 如果下载完成或者本来就有
            if (FontLoader.isAvailable(requireContext(), item.music)) {
                markMusicEnabled()
                // Force play so the user's explicit pick overrides whatever auto-resume selected
                MusicPlayer.getInstance().playByMusicIdForcibly(requireContext(), item.music)
                a.notifyDataSetChanged()
                DebugLog.log("MusicSettingFragment", "User clicked music item, playing forcibly to stop third-party music")
            } else {
                selectedMusic = item.music
            }
        }

        musicList?.isNestedScrollingEnabled = false
        
        // 初始化滚动到当前选中的音乐
        scrollToCurrentMusic()
    }

    private fun setupMusicLayout() {
        if (!isLandscape()) {
            // Portrait uses a horizontal grid with 3 rows that snaps through GridSnapHelper.
            musicList?.layoutManager = GridLayoutManager(requireContext(), 3, RecyclerView.HORIZONTAL, false)
            GridSnapHelper(1, 3).attachToRecyclerView(musicList)
        } else {
            // Landscape uses a plain vertical list; clearing onFlingListener gives it
            // RecyclerView's default fling handling.
            musicList?.onFlingListener = null
            musicList?.layoutManager = LinearLayoutManager(requireContext())
        }
    }

    private fun setupAppList() {
        appList?.layoutManager = LinearLayoutManager(requireContext())
        appList?.adapter = appAdapter

        // Stops internal playback and turns off auto-resume before leaving the app.
        // getLaunchIntentForPackage returns null when the package is not installed, and the store
        // page opens instead. Any exception here is caught and printed, so a failed tap leaves the
        // panel as it was.
        appAdapter.setOnItemClickListener { a, _, position ->
            // 防御性检查: Fragment 未 attach 时不响应点击
            if (!isAdded) return@setOnItemClickListener

            try {
                val item = appItems[position]
                reportEvent("music_click_app", item.name)

                // 1. Stop internal playback immediately if playing
                if (MusicPlayer.getInstance().isPlaying) {
                    MusicPlayer.getInstance().stop()
                    DebugLog.log("MusicSettingFragment", "Stopped internal music before launching ${item.name}")
                }

                // 2. Disable auto-resume
                MusicPlayer.getInstance().setShouldAutoResume(false)

                val launchIntent = requireContext().packageManager.getLaunchIntentForPackage(item.pkgName)

                if (launchIntent != null) {
                    startActivity(launchIntent)
                } else {
                    openAppStore(requireContext(), "https://play.google.com/store/apps/details?id=${item.pkgName}")
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        appList?.isNestedScrollingEnabled = false
    }

    private fun openAppStore(context: Context, url: String) {
        try {
            // Targets the Play Store package only when hasPlayStore agrees; otherwise any handler
            // of the https link may open it. FLAG_ACTIVITY_NEW_TASK lets startActivity work from
            // any Context.
            val intent = Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse(url)
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                if (hasPlayStore(context)) {
                    setPackage("com.android.vending")
                }
            }
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // Only ActivityNotFoundException is caught here; other exceptions reach the caller's
            // catch in setupAppList.
            e.printStackTrace()
        }
    }

    private fun setupVolume() {
        // The stored volume is a 0..1 fraction shown as 0..100 progress with truncation, so 0.357
        // shows as 35.
        val v = MusicConfig.volume
        MusicPlayer.getInstance().setVolume(v)
        volumeSeekBar?.progress = (v * 100).toInt()

        volumeSeekBar?.setOnSeekBarChangeListener(object : android.widget.SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {

            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            // Volume is applied only when the finger lifts, not while dragging: progress 42
            // becomes 0.42f for both the player and MusicConfig. A null seekBar gives progress 0.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                val progress = seekBar?.progress ?: 0
                val volume = progress / 100f
                MusicPlayer.getInstance().setVolume(volume)
                MusicConfig.volume = volume
            
                markVolumeChanged()
            }
        })
    }

    // ==== 面板 ====
    private fun showPanel() {
        // 背景渐变
        val animator = ValueAnimator.ofInt(0, 127)
        // Over 300 ms the backdrop fades from alpha 0 to 127 black, which is about half opacity,
        // while the panel slides the same time.
        animator.duration = 300
        animator.addUpdateListener {
            val alpha = it.animatedValue as Int
            overlayLayout?.setBackgroundColor(Color.argb(alpha, 0, 0, 0))
        }
        animator.start()

        // 面板滑入
        panelLayout?.apply {
            // Setting y to the screen size puts the panel off screen, and animating translationY
            // to 0 brings it back to its laid-out position.
            val offset = getPanelOffset()
            y = offset.toFloat()
            visibility = View.VISIBLE

            animate()
                .translationY(0f)
                .setDuration(300)
                .start()
        }
    }

    private fun hidePanel() {
        // HIDING makes handleBack return false for taps that come in while the panel slides out.
        state = STATE_HIDING

        // 背景渐隐
        val animator = ValueAnimator.ofInt(127, 0)
        animator.duration = 300
        animator.addUpdateListener {
            val alpha = it.animatedValue as Int
            overlayLayout?.setBackgroundColor(Color.argb(alpha, 0, 0, 0))
        }
        animator.start()

        // 面板滑出
        panelLayout?.animate()
            ?.translationY(getPanelOffset().toFloat())
            ?.setDuration(300)
            ?.setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    state = STATE_CLOSED
                    handleBack()
                }
            })
            ?.start()
    }

    /**
     * Returns true when the call was handled. The first call from SHOWN starts hidePanel, calls
     * made during the animation return false, and the call from the animation's end in CLOSED
     * sends the close event, passes the track key to the PlayerSettings callback, notifies the
     * listener and pops the back stack.
     */
    fun handleBack(): Boolean {
        when (state) {
            STATE_SHOWN -> {
                hidePanel()
                return true
            }

            STATE_CLOSED -> {
                // 埋点：背景点击
                val from = if (fromSource.value == 1) "wset" else "eset"
                // Event value looks like "old->new->wset", built from lastMusicKey, the current
                // key and the source label.
                reportEvent("music_click_close", "$lastMusicKey->${getMusicKey()}->$from")
                PlayerSettings.getCallback()?.onMusicSelected("music_song_state", getMusicKey())

                // 通知监听者面板已关闭
                wasClosed = true
                listener?.onPanelClosed()

                // Return to the previous fragment
                fragmentManager?.popBackStack()
                return true
            }

            else -> return false
        }
    }

    private fun getMusicKey(): String {
        // Strips every ".mp3" in the id, so "track_a.mp3" gives "track_a".
        return MusicConfig.selectedMusic.replace(".mp3", "")
    }

    /**
     * Slide distance in pixels: screen height in portrait and screen width in any other
     * orientation.
     */
    fun getPanelOffset(): Int {
        val res = requireContext().resources
        val metrics = res.displayMetrics
        return if (res.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            metrics.heightPixels
        } else {
            metrics.widthPixels
        }
    }

    /**
     * Ignored when the fragment is detached. A downloaded track becomes status 1, is selected and
     * saved, is played by force and is scrolled into view. The pending selectedMusic is cleared
     * when it matches, even if the track is not in musicData.
     */
    override fun onSuccess(music: String) {
        if (!isAdded) return
        val item = musicData.find { it.music == music }
        if (item != null) {
            item.status = 1
            item.downloadProgress = 0
            MusicConfig.selectedMusic = item.music
            // 刷新列表以显示解锁状态或勾选状态
            musicAdapter.notifyDataSetChanged()
            // Play the downloaded song forcibly, switching away from any other music
            MusicPlayer.getInstance().playByMusicIdForcibly(requireContext(), music)
            DebugLog.log("MusicSettingFragment", "Auto-playing downloaded music forcibly: $music")
            markSelectedMusic()
            markMusicEnabled()
            scrollToCurrentMusic()
        }

        if (music == selectedMusic) {
            selectedMusic = ""
        }
    }

    /**
     * Resets the row to status 0 with no progress so it shows as not downloaded again.
     */
    override fun onFailure(music: String) {
        val item = musicData.find { it.music == music }
        if (item != null) {
            item.status = 0
            item.downloadProgress = 0
            musicAdapter.notifyDataSetChanged()
        }
    }

    override fun onProgress(music: String, progress: Int) {
        val item = musicData.find { it.music == music }
        if (item != null) {
            item.status = 2
            item.downloadProgress = progress
        }
        // The list refreshes even when the track is not in musicData.
        musicAdapter.notifyDataSetChanged()
    }

    override fun onItemStarted(track: Track?) {}
    override fun onItemSelected(track: Track?) {}
    // Track playback callback
    override fun onItemCompleted(track: Track?) {
    }


    /**
     * Declared as a fun interface so callers can pass a lambda to setListener.
     */
    fun interface MusicPanelListener {
        fun onPanelClosed()
    }

    fun setListener(listener: MusicPanelListener) {
        this.listener = listener
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The download and player listeners added during view setup are released here, in onDestroy,
     * not in onDestroyView. For source 1 the player is also stopped and released.
     */
    override fun onDestroy() {
        super.onDestroy()
        Logger.log("MusicSettingFragment onDestroy ")
        MusicDownloader.clearListeners()
        MusicPlayer.getInstance().removeListener(this)
        listener = null
        
        // FROM_WORKOUT_SETTING: stop playback when fragment is destroyed
        if (fromSource.value == 1) {
            MusicPlayer.getInstance().stop()
            MusicPlayer.getInstance().release()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(LayoutIds.musicSetting, container, false)
    }

    /**
     * getPackageInfo throws when the store package is absent, and the catch then falls back to
     * checking Google Play services. It returns true only for ConnectionResult.SUCCESS, and false
     * if that check throws too.
     */
    fun hasPlayStore(context: Context): Boolean {
        try {
            // 1. 常规检查：通过 PackageManager 获取安装包信息
            val pkgInfo = context.packageManager.getPackageInfo(
                "com.android.vending",
                PackageManager.GET_UNINSTALLED_PACKAGES
            )
            return pkgInfo != null
        } catch (e: Throwable) {
            try {
                // 2. 补充检查：Google Play 服务是否可用
                val status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context)
                return status == ConnectionResult.SUCCESS
            } catch (ex: Exception) {
                ex.printStackTrace()
                return false
            }
        }
    }

    companion object {
        private var wasClosed = false

        /**
         * Stores "from" and "show_nav_bar" in the arguments; this class reads only "from".
         */
        fun newInstance(from: Int, showNavBar: Boolean): MusicSettingFragment2 {
            val fragment = MusicSettingFragment2()
            val bundle = Bundle().apply {
                putInt("from", from)
                putBoolean("show_nav_bar", showNavBar)
            }
            fragment.arguments = bundle
            return fragment
        }
    }
}
