/*
 * Builds the path only and never creates or checks the file; a missing video name falls back to an
 * empty one.
 */
package app.meditation

import android.content.Context
import pribemex.dailyyoga.go.weightloss.loseweight.vo.MeditationData
import storage.MeditationFiles
import java.io.File

/** Where a meditation's background video is kept: beside its audio, named after its video entry. */
object MeditationFileLoader {
    @JvmStatic
    fun getFile(context: Context, meditation: MeditationData): File =
        File(MeditationFiles.getDir(context), meditation.video ?: "")
}
