package androidx.health.connect.client

import android.content.Context
import androidx.health.connect.client.records.Record
import androidx.health.connect.client.response.InsertRecordsResponse
import java.util.UUID

/**
 * Stand-in for the Health Connect client (a service of the host device, not served here): the
 * settings action the app's contract opens, and a store on this device that keeps the records the
 * app inserts and gives each an id, as the host does.
 */
interface HealthConnectClient {
    suspend fun insertRecords(records: List<Record>): InsertRecordsResponse

    /** The host's record store, kept in memory for this process. */
    class LocalStore : HealthConnectClient {
        val records = mutableListOf<Pair<String, Record>>()

        override suspend fun insertRecords(records: List<Record>): InsertRecordsResponse {
            val ids = records.map { UUID.randomUUID().toString() }
            synchronized(this.records) { this.records += ids.zip(records) }
            return InsertRecordsResponse(ids)
        }
    }

    companion object {
        const val ACTION_HEALTH_CONNECT_SETTINGS = "androidx.health.ACTION_HEALTH_CONNECT_SETTINGS"

        private val store = LocalStore()

        @JvmStatic
        fun getHealthConnectSettingsAction(): String = ACTION_HEALTH_CONNECT_SETTINGS

        /**
         * Every caller gets the same in-memory store here, with no availability or permission
         * checks; the library throws when Health Connect is unavailable.
         */
        @JvmStatic
        fun getOrCreate(context: Context): HealthConnectClient = store
    }
}
