/*
 * Copies an existing audio file into the play cache: exportToPlayCache names the target after the
 * source file, gets that play-cache file from AudioFileCache2 (creating it if needed), then
 * streams the source bytes through CountingInputStream into it.
 */
package archive

import android.content.Context
import tts.AudioParams
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

object AudioFileCache {

    fun exportToPlayCache(
        context: Context,
        file: File,
        audioParams: AudioParams
    ): File {
        // Overwrites the caller's text, so the same AudioParams object leaves with the file name;
        // getPlayCacheFile turns it into "<name>.mp3".
        audioParams.text = file.name
        val newCacheFile: File = AudioFileCache2.getPlayCacheFile(context, audioParams)
        return copyWithDecryption(file, newCacheFile, audioParams.useZoeDecode)
    }

    // 将 oldFile 的内容经 CountingInputStream 读出后写入 newFile，出错时只打印异常
    private fun copyWithDecryption(oldFile: File, newFile: File, useZoe: Boolean): File {
        var fis: FileInputStream? = null
        var bis: BufferedInputStream? = null
        var fos: FileOutputStream? = null
        var bos: BufferedOutputStream? = null
        try {
            fis = FileInputStream(oldFile)
            val countIn = CountingInputStream(fis, useZoe)
            bis = BufferedInputStream(countIn)
            fos = FileOutputStream(newFile)
            bos = BufferedOutputStream(fos)
            val buf = ByteArray(1024 * 5)
            var len: Int
            while (bis.read(buf).also { len = it } != -1) {
                bos.write(buf, 0, len)
            }
            bos.flush()
        } catch (e: Exception) {
            // Failures are only printed and the target is returned anyway, possibly empty or
            // partly written.
            e.printStackTrace()
        } finally {
            try {
                bis?.close()
                bos?.close()
                fos?.close()
                fis?.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        return newFile
    }
}
