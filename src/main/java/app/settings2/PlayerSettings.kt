package app.settings2

import android.content.Context
import pribemex.dailyyoga.go.weightloss.loseweight.R
import com.zaldadex.music_lib.data.MusicDataManager
import com.zaldadex.music_lib.model.MusicData
import app.util3.MusicCallback

object PlayerSettings {
    private var enabled = false
    private var callback: MusicCallback? = null
    @JvmStatic
    fun getEnabled() = enabled
    @JvmStatic
    fun setEnabled(value: Boolean) { enabled = value }
    @JvmStatic
    fun getCallback() = callback
    @JvmStatic
    fun setCallback(value: MusicCallback?) { callback = value }
    @JvmStatic
    fun findMusicById(context: Context, id: String): MusicData? {
        return MusicDataManager.getData(context).firstOrNull { it.music == id }
    }
    private var pageSize = PlayerDefaults.PAGE_SIZE
    fun getPageSize() = pageSize
    fun setPageSize(value: Int) { pageSize = value }

    private var pageCount = PlayerDefaults.PAGE_COUNT
    fun getPageCount() = pageCount
    fun setPageCount(value: Int) { pageCount = value }

    private var pageGap = PlayerDefaults.PAGE_GAP
    fun getPageGap() = pageGap
    fun setPageGap(value: Int) { pageGap = value }

    private var defaultMode = BaseDefaults.MODE
    fun getDefaultMode() = defaultMode
    fun setDefaultMode(value: Int) { defaultMode = value }

    private var pageTitle = PlayerDefaults.PAGE_TITLE
    fun getPageTitle() = pageTitle
    fun setPageTitle(value: Int) { pageTitle = value }

    private var maxLength = PlayerDefaults.MAX_LENGTH
    fun getMaxLength() = maxLength
    fun setMaxLength(value: Int) { maxLength = value }

    private var minLength = PlayerDefaults.MIN_LENGTH
    fun getMinLength() = minLength
    fun setMinLength(value: Int) { minLength = value }

    private var startIndex = PlayerDefaults.START_INDEX
    private var endIndex = BaseDefaults.MODE
    private var offset = BaseDefaults.MODE
    private var limit = PlayerDefaults.LIMIT
    private var delay = PlayerDefaults.DELAY
    private var retryCount = PlayerDefaults.RETRY_COUNT
    private var extraFlag = BaseDefaults.MODE
    private var timeout = PlayerDefaults.TIMEOUT
    private var cursor = maxLength
    private var lastIndex = minLength
    private var lastOffset = startIndex
    private var volume = BaseDefaults.VOLUME
    private var savedMode = extraFlag

    fun getEndIndex() = endIndex

    fun setEndIndex(value: Int) {
        endIndex = value
    }
    fun setOffset(value: Int) {
        offset = value
    }

    fun setStartIndex(value: Int) {
        startIndex = value
    }

    fun getVolume(): Int {
        return volume
    }

    fun getStartIndex(): Int {
        return startIndex
    }

    fun getLimit() = limit

    fun getDelay() = delay

    fun getRetryCount() = retryCount

    fun getTimeout() = timeout

    /** The voice list's playing colours: the frame animation of a playing row and its download ring. */
    object ColorPalette {
        fun getPlayingAnimRes(): Int = R.drawable.anim_voice_playing

        fun getProgressColorRes(): Int = R.color.voice_progress
    }
}
