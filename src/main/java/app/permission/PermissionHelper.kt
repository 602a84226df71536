/*
 * Each request that asks the user adds a view-less RequestFragment, calls its requestPermissions,
 * and receives the answer in its onRequestPermissionsResult, which hands it to the callback set
 * before the request. requestWithCallback and handleRequestResult share the same answer codes 1, 2
 * and 3.
 */
package app.permission

import android.Manifest
import android.app.Activity
import android.app.AlarmManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import callback.PermissionCallback
import callback.PermissionResultListener
import reminder.MainManager

/** Asks for the permissions reminders need: showing notifications and exact alarms. */
object PermissionHelper {
    private const val REQUEST_TAG = "permission_request"

    /** Reports at once when notifications may already be shown, else asks the user (API 33+). */
    @JvmStatic
    fun requestNotificationPermission(fragment: Fragment, callback: (Boolean) -> Unit) {
        val context = fragment.requireContext()
        // Below API 33 there is no runtime notification permission, so the answer is whether the
        // user has notifications turned on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || ContextCompat.checkSelfPermission(
                context, Manifest.permission.POST_NOTIFICATIONS
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            callback(NotificationManagerCompat.from(context).areNotificationsEnabled())
            return
        }
        val request = RequestFragment()
        request.callback = callback
        // commitNow attaches the fragment before the next line runs; requestPermissions on an
        // unattached fragment throws IllegalStateException.
        fragment.childFragmentManager.beginTransaction().add(request, REQUEST_TAG).commitNow()
        request.requestPermissions(arrayOf(Manifest.permission.POST_NOTIFICATIONS), 1)
    }

    /** Reports whether exact alarms may be set; when not (API 31+), opens the system page for it. */
    @JvmStatic
    fun requestAlarmPermission(activity: Activity, requestCode: Int, callback: (Boolean) -> Unit) {
        if (canScheduleExactAlarms(activity)) {
            callback(true)
            return
        }
        // The package URI opens this app's own page in that setting.
        val intent = Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM)
            .setData(Uri.parse("package:" + activity.packageName))
        activity.startActivityForResult(intent, requestCode)
        // Answers false right after starting the page, before the user acts; the page's outcome
        // comes back to the activity as its result for requestCode.
        callback(false)
    }

    /** Asks for the notification permission and answers 1 when granted, 2 when refused, 3 when it was already there. */
    @JvmStatic
    fun requestWithCallback(activity: Activity, requestCode: Int, callback: (Int) -> Unit) {
        if (MainManager.hasPermission(activity)) {
            callback(3)
            return
        }
        // A plain Activity cannot host support fragments, so MainManager takes the request and
        // callback is not called here.
        val host = activity as? FragmentActivity ?: return MainManager.requestPermission(activity, requestCode)
        val request = RequestFragment()
        request.callback = { granted -> callback(if (granted) 1 else 2) }
        host.supportFragmentManager.beginTransaction().add(request, REQUEST_TAG).commitNow()
        // The caller's requestCode is passed on, but RequestFragment does not read it.
        request.requestPermissions(arrayOf(Manifest.permission.POST_NOTIFICATIONS), requestCode)
    }

    /** Passes on a screen's own permission answer: 3 when notifications may be shown now, else 2. */
    @JvmStatic
    fun handleRequestResult(activity: Activity, requestCode: Int, permissions: Array<out String>, grantResults: IntArray, callback: (Int) -> Unit) {
        // Only MainManager's current check decides the answer.
        callback(if (MainManager.hasPermission(activity)) 3 else 2)
    }

    /** Opens the app's notification settings; answers whether notifications may be shown now. */
    @JvmStatic
    fun requestFromSettings(activity: Activity, callback: (Boolean) -> Unit) {
        MainManager.openNotificationSettings(activity, 102)
        // The answer is taken right after the settings page is started, so it reflects the state
        // before the user changes anything there.
        callback(MainManager.hasPermission(activity))
    }

    /**
     * Asks for [permission] unless it is empty or granted already; answers whether it asked. The
     * answer goes to [callback] (onDismissed when the user refused for good) and then to [listener].
     */
    @JvmStatic
    fun request(activity: Activity, permission: String, callback: PermissionCallback, listener: PermissionResultListener): Boolean {
        if (permission.isEmpty() || ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            return false
        }
        // Without a FragmentActivity, nothing is asked and false comes back, the same answer as
        // when no request is needed.
        val host = activity as? FragmentActivity ?: return false
        val request = RequestFragment()
        request.callback = { granted ->
            when {
                granted -> callback.onGranted()
                // After a refusal, the rationale check is true while the user may still be asked
                // again and false once they chose not to be asked again, which maps to onDenied
                // and onDismissed.
                ActivityCompat.shouldShowRequestPermissionRationale(activity, permission) -> callback.onDenied()
                else -> callback.onDismissed()
            }
            listener.onResult(granted)
        }
        host.supportFragmentManager.beginTransaction().add(request, REQUEST_TAG).commitNow()
        request.requestPermissions(arrayOf(permission), 1)
        return true
    }

    private fun canScheduleExactAlarms(context: Context): Boolean {
        // Before API 31, exact alarms need no grant.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) return true
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        return alarmManager.canScheduleExactAlarms()
    }

    /** A view-less fragment that receives the permission answer and passes it on once. */
    class RequestFragment : Fragment() {
        var callback: ((Boolean) -> Unit)? = null

        @Deprecated("Deprecated in Java")
        override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<out String>,
            grantResults: IntArray
        ) {
            // Each fragment asks for a single permission, so the first result decides; an empty
            // result, as when the request is cancelled, counts as refused.
            val granted = grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED
            callback?.invoke(granted)
            // Cleared so the answer is passed on only once, even if a result arrives again.
            callback = null
            // commitAllowingStateLoss lets the removal go through even when the answer arrives
            // after the host has saved its state.
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        }
    }
}
