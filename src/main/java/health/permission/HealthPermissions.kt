/*
 * Declares a query for granted health permissions and builds an activity result contract that
 * requests them from a provider package.
 */
package health.permission

import android.content.pm.PackageManager
import androidx.activity.result.contract.ActivityResultContract as ResultContract
import permission.RequestPermissionsContract

interface HealthPermissions {
    @Throws(PackageManager.NameNotFoundException::class)
    suspend fun getGrantedPermissions(): Set<String>

    companion object {
        private const val DEFAULT_PROVIDER_PACKAGE_NAME = "com.google.android.apps.healthdata"

        @Suppress("UNCHECKED_CAST")
        fun createPermissionContract(
            providerPackageName: String = DEFAULT_PROVIDER_PACKAGE_NAME,
        ): ResultContract<Set<String>, Set<String>> {
            // The unchecked cast exposes the contract as taking and returning sets of permission
            // strings.
            return RequestPermissionsContract(providerPackageName) as ResultContract<Set<String>, Set<String>>
        }
    }
}
