package permission

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract

/**
 * Stand-in for the Health Connect client's permission request (Health Connect is a service of the
 * host device, not served here): asks the provider app for the given permission names and reads
 * back the ones it granted.
 */
class RequestPermissionsContract(private val providerPackageName: String) :
    ActivityResultContract<Set<String>, Set<String>>() {

    override fun createIntent(context: Context, input: Set<String>): Intent =
        Intent(ACTION_REQUEST_PERMISSIONS).setPackage(providerPackageName)
            .putStringArrayListExtra(EXTRA_PERMISSIONS, ArrayList(input))

    override fun parseResult(resultCode: Int, intent: Intent?): Set<String> {
        if (resultCode != Activity.RESULT_OK) return emptySet()
        return intent?.getStringArrayListExtra(EXTRA_PERMISSIONS)?.toSet() ?: emptySet()
    }

    companion object {
        const val ACTION_REQUEST_PERMISSIONS = "androidx.health.ACTION_REQUEST_PERMISSIONS"
        const val EXTRA_PERMISSIONS = "androidx.health.EXTRA_PERMISSIONS"
    }
}
