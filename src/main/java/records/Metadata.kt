/*
 * Immutable record of where and when a data record originated, with neutral defaults for every
 * field.
 */
package records

import java.time.Instant

data class Metadata(
    val id: String = "",
    val dataOrigin: PackageName = PackageName(""),
    val lastModifiedTime: Instant = Instant.EPOCH,
    val clientRecordId: String? = null,
    val clientRecordVersion: Long = 0,
    val device: Device? = null,
    val recordingMethod: Int = 0
) {
    companion object {
        /**
         * A shared all-default instance.
         */
        val EMPTY = Metadata()
    }
}
