/*
 * Holds the account row's title, photo URL, avatar id and sync status, which is read from
 * getSyncStatus() on creation.
 */
package app.sync.ui

import items.SettingItem
import androidx.core.lg.sync.SyncStatus
import login.getSyncStatus

class SyncAccountItem(type: Int) : SettingItem(type) {
    var title: String? = ""
    var photoUrl: String? = ""
    var avatarId: Int = 0
    var syncStatus: SyncStatus = getSyncStatus()
}
