package push

import android.app.NotificationChannel
import android.os.Build
import androidx.annotation.RequiresApi

/** Makes the notification channels the notifiers post on. */
object ChannelFactory {
    @RequiresApi(Build.VERSION_CODES.O)
    fun create(id: String, name: CharSequence, importance: Int): NotificationChannel =
        NotificationChannel(id, name, importance)
}
