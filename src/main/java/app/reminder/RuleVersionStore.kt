/*
 * Reads and saves the rule data version in the reminder DataStore. The flow emits the stored
 * number, or 0 while none is saved, and emits again after each change. saveVersion suspends until
 * the edit is written.
 */
package app.reminder

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** The version of the notification rule data in use, kept in the reminder store; 0 before any. */
object RuleVersionStore {
    val instance: RuleVersionStore get() = this
    private val versionKey = intPreferencesKey("rule_data_version")

    fun versionFlow(): Flow<Int> =
        getReminderStore2(NotificationRuleConfig.app).data.map { it[versionKey] ?: 0 }

    suspend fun saveVersion(version: Int) {
        getReminderStore2(NotificationRuleConfig.app).edit { it[versionKey] = version }
    }
}
