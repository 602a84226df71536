package pribemex.dailyyoga.go.weightloss.loseweight.utils

import android.content.Context
import app.strings.StringDecoder
import java.io.File

object VideoFileResolver {

    fun getVideoFile(context: Context, videoId: Int): File? {
        try {
            val sourceFile = findCachedVideo(context, videoId) ?: return null
            val targetPath = File(StorageDirs.getPrimaryDir(context), "${sourceFile.nameWithoutExtension}.mp4").absolutePath
            return sourceFile.copyTo(File(targetPath), true)
        } catch (e: Exception) {
            return null
        }
    }

    private fun findCachedVideo(context: Context, videoId: Int): File? {
        return try {
            val cacheDir = StorageDirs.getSecondaryDir(context)
            val files = cacheDir.listFiles() ?: return null
            // 拼接文件名，结果未被使用
            try {
                files.joinToString(StringDecoder.decode("", "")) { it.name }
            } catch (e: Exception) {
            }
            files.firstOrNull { file ->
                file.isFile &&
                        file.name.startsWith("2277_${videoId}_") &&
                        file.name.endsWith(

                            StringDecoder.decode("", "")
                        )
            }
        } catch (e: Exception) {
            null
        }
    }
}
