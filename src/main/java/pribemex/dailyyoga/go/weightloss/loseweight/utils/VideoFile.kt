package pribemex.dailyyoga.go.weightloss.loseweight.utils

/**
 * 视频 文件对象
 *
 */
private data class VideoFile(
        val url: String,
        val loop: Boolean
)
