package reminder

import android.content.Context
import androidx.core.app.NotificationManagerCompat

/** The reminders' entry point: holds the app context once a screen attaches it. */
class MainManager private constructor() {
    var context: Context? = null
        private set

    fun attach(context: Context) {
        this.context = context.applicationContext
    }

    companion object {
        private val instance = MainManager()

        @JvmStatic
        fun getInstance(): MainManager = instance

        @JvmStatic
        fun areNotificationsEnabled(context: Context): Boolean =
            NotificationManagerCompat.from(context).areNotificationsEnabled()
    }
}
