package pribemex.dailyyoga.go.weightloss.loseweight.utils

import android.media.MediaMetadataRetriever

// Width and height of the player's current video; values not read stay 0
suspend fun loadVideoSize(player: ActionVideoPlayer): Pair<Int, Int> {
    val retriever = MediaMetadataRetriever()
    var w = 0
    var h = 0
    try {
        retriever.setDataSource(player.currentVideo.uri.path)
        w = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
            ?.toInt() ?: 0
        h = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
            ?.toInt() ?: 0
    } catch (e: Exception) {
        e.printStackTrace()
    } finally {
        retriever.release()
    }
    return w to h
}
