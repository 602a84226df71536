package pribemex.dailyyoga.go.weightloss.loseweight.utils

import android.content.Context
import java.io.File
import app.strings.StringDecoder

object StorageDirs {

    @JvmField
    val secondaryDirName = StringDecoder.decode("", "")

    @JvmField
    val primaryDirName = StringDecoder.decode("", "")

    fun getPrimaryDir(context: Context): File {
        val file: File = File(context.filesDir, primaryDirName)
        if (!file.exists()) {
            try {
                file.mkdirs()
            } catch (e: Exception) {
            }
        }
        return file
    }

    fun getSecondaryDir(context: Context): File {
        val file: File = File(context.filesDir, secondaryDirName)
        if (!file.exists()) {
            try {
                file.mkdirs()
            } catch (e: Exception) {
            }
        }
        return file
    }
}
