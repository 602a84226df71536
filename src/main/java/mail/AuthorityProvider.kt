/*
 * Builds the authority from the running package name, so it follows the installed application id.
 */
package mail

import android.content.Context

/** Authority of the app's FbFileProvider, as declared in the manifest. */
object AuthorityProvider {
    @JvmStatic
    fun getAuthority(context: Context): String = context.packageName + ".fbFileProvider"
}
