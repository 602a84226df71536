/*
 * Five plain constants with no data of their own, with DEFAULT first.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.data

/** Where a voice or workout package stands on this device, as its list rows show it. */
enum class DownloadState {
    DEFAULT,
    NOT_DOWNLOADED,
    DOWNLOADING,
    DOWNLOADED,
    SELECTED
}
