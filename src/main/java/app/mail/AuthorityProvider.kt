/*
 * Builds a FileProvider authority by adding ".fb.fileprovider" to the end of the app's package
 * name.
 */
package app.mail

import android.content.Context

class AuthorityProvider {

    companion object Authority {

        fun getFileProviderAuthority(context: Context): String =
            "${context.applicationInfo.packageName}.fb.fileprovider"
    }
}
