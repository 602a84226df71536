/*
 * Keeps the app's user id in a Preferences DataStore under device-protected storage and reads it
 * back synchronously. getUserId reads the factory-built store first. When that store's migration
 * flag is missing or false, it reads the id from the store bound to the application Context
 * instead. It then starts saveUserId, which writes DeviceIdUtil's id and the flag into the
 * factory-built store. Writes run on AppContext.scope, so a read that follows them closely may
 * still see the earlier contents.
 */
package app.core

import core.AppContext
import logging.LogManager
import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.io.File
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

object CoreStoreModel {

    /**
     * Context-bound store that getUserId reads only as a fallback; nothing in this object writes
     * to it.
     */
    private val Context.coreDataStore: DataStore<Preferences> by preferencesDataStore("alpha_core_store")

    private fun getCoreDataStoreFor(context: Context): DataStore<Preferences> = context.coreDataStore

    private val userIdKey = stringPreferencesKey("userId")
    private val migratedKey = booleanPreferencesKey("hasMigrate")

    private fun createDataStoreFile(): File {
        // Device-protected storage keeps the file readable before the user first unlocks the
        // device after boot.
        var rootDir = AppContext.appContext.createDeviceProtectedStorageContext().filesDir
        rootDir = File(rootDir, "datastore/alpha_core_store_new.preferences_pb")
        return rootDir;
    }

    private val dataStore: DataStore<Preferences> =
        PreferenceDataStoreFactory.create(produceFile = { createDataStoreFile() })

    /**
     * Returns at once. Failures are logged and sent to Crashlytics rather than thrown to the
     * caller.
     */
    fun saveUserId() {
        AppContext.scope.launch {
            try {
                dataStore.edit { settings ->
                    settings[userIdKey] = DeviceIdUtil.getDeviceId()
                    settings[migratedKey] = true
                }
            } catch (e: Exception) {
                LogManager.getLogger("CoreStoreModel").error(e, "saveUserId error")
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
    }

    fun getUserId(): String {
        var userId = "";
        // Blocks the calling thread until the reads finish. A read error is logged and treated as
        // empty preferences, which yields an empty id.
        runBlocking {
            getDataStore().data
                .catch { exception ->
                    LogManager.getLogger("CoreStoreModel").error(exception, "get UserId error")
                    emit(emptyPreferences())
                }
                .first { preferences ->
                    userId = preferences[getUserIdKey()] ?: "";
                    // Example: with the flag absent, the id becomes whatever the fallback store
                    // holds, possibly empty, and replaces the value read above.
                    if (preferences[getMigratedKey()] == null || !preferences[getMigratedKey()]!!) {
                        getCoreDataStoreFor(AppContext.appContext).data
                            .catch { exception ->
                                LogManager.getLogger("CoreStoreModel").error(exception, "get UserId error")
                                emit(emptyPreferences())
                            }
                            .first { oldPref ->
                                userId = oldPref[getUserIdKey()] ?: ""
                                saveUserId()
                                true
                            }
                    }
                    LogManager.getLogger("CoreStoreModel").debug("get userId success $userId");
                    true
                }
        }
        return userId
    }

    private fun getDataStore(): DataStore<Preferences> {
        return dataStore
    }

    private fun getUserIdKey(): Preferences.Key<String> {
        return userIdKey
    }

    private fun getMigratedKey(): Preferences.Key<Boolean> {
        return migratedKey
    }
}
