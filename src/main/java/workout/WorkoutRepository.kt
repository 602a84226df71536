package workout

import android.content.Context
import java.io.InputStream

/**
 * The workout library's entry point: the settings the app starts it with and the workout data its
 * screens ask for. Callers that name it under other packages (core., data., repository., ...) are
 * pointed here, so there is one copy.
 */
class WorkoutRepository private constructor() {

    /** Debug builds stop on a missing setting instead of working on without it. */
    private var debug = false

    /** Where the web video page sends its subscribe clicks and its reports; unset is "". */
    private var webVideoSubscribeUrl = ""
    private var webVideoReportUrl = ""

    fun isDebug(): Boolean = debug

    fun getWebVideoSubscribeUrl(): String = webVideoSubscribeUrl

    fun getWebVideoReportUrl(): String = webVideoReportUrl

    /** A frame or other workout file shipped in the app's assets, by its path there. */
    fun openStream(context: Context, name: String): InputStream = context.assets.open(name)

    companion object {
        private val instance = WorkoutRepository()

        @JvmStatic
        fun getInstance(): WorkoutRepository = instance
    }
}
