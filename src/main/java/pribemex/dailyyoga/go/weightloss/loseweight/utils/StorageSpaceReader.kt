/*
 * Divides the byte count by 1,048,576, so 524,288,000 bytes read as 500.0.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.utils

/** Free space on the data partition, in megabytes. */
object StorageSpaceReader {
    @JvmStatic
    fun getAvailableStorageMb(): Double = DeviceMemoryUtil.getAvailableStorage() / (1024.0 * 1024.0)
}
