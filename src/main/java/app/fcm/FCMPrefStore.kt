/*
 * Provides one preferences DataStore named fcm_pref, created lazily by the delegate, through
 * getFcmStore2.
 */
package app.fcm

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

private val Context.fcmStore by preferencesDataStore(name = "fcm_pref")

fun getFcmStore2(context: Context): DataStore<Preferences> = context.fcmStore
