/*
 * Maps a meditation to its audio path, filesDir/meditation/<id>.mp3. It only builds paths and
 * creates neither the folder nor the file.
 */
package storage

import android.content.Context
import pribemex.dailyyoga.go.weightloss.loseweight.vo.MeditationData
import java.io.File

/** Where a meditation's downloaded audio is kept on this device. */
object MeditationFiles {
    @JvmStatic
    fun getDir(context: Context): File = File(context.filesDir, "meditation")

    @JvmStatic
    fun getFile(context: Context, meditation: MeditationData): File =
        File(getDir(context), "${meditation.id}.mp3")
}
