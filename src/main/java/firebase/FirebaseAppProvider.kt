/*
 * Returns the default FirebaseApp; FirebaseApp.getInstance throws IllegalStateException if
 * Firebase was never initialized.
 */
package firebase

import com.google.firebase.FirebaseApp

/** The Firebase app that the app's database calls run under. */
object FirebaseAppProvider {
    fun getApp(): FirebaseApp = FirebaseApp.getInstance()
}
