package app.reminder

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * SimpleDateFormat is not thread-safe, and these shared instances must be used from one thread at
 * a time.
 */
// Read as top-level names by the rule scheduler
val timeFormat get() = DateFormats.timeFormat
val dateTimeFormat get() = DateFormats.dateTimeFormat

object DateFormats {
    @JvmStatic
    val timeFormat = SimpleDateFormat("HH:mm:ss", Locale.ENGLISH)

    @JvmStatic
    val dateTimeFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
}
