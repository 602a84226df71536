/*
 * Lays out audio storage under filesDir/audio_data. The path is a data or woman_data root picked
 * by audioMan, then ttsType name, language tag and optional pitch (Amazon params use only the
 * tag), then an optional base_data_<version> folder; play_cache is a separate tree. Path getters
 * create folders as they resolve them, and getAudioFile, getZipFile and getPlayCacheFile can also
 * create empty target files. deleteFile, deleteRecursively and deleteContents recurse into each
 * other, and deleteOldVersionData uses them to prune data outside the version saved by
 * AudioFileValidator.
 */
package archive

import android.content.Context
import app.tts.TtsConfig
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import tts.AudioParams
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException

class AudioFileCache2 {

    companion object {
        /**
         * Folder names under audio_data: dataDirName when audioMan is true, womanDataDirName
         * otherwise (see getDataDirPath).
         */
        private var dataDirName = "data"
        private var womanDataDirName = "woman_data"
        fun getDataDirName() = dataDirName
        fun getWomanDataDirName() = womanDataDirName

        // -------------------- 私有辅助方法 --------------------

        private fun buildPath(baseDir: String, audioParams: AudioParams): String {
            // Joins baseDir, ttsType name, language tag and optional pitch without creating
            // anything; e.g. base "/r/play_cache", type T, tag "en", pitch "p" gives
            // "/r/play_cache/T/en/p", and with null or empty pitch "/r/play_cache/T/en".
            val ttsTypeName = audioParams.ttsType.name
            val langTag = TtsConfig.getLanguageTag()
            val pitch = prefixWithSeparator(audioParams.pitch)
            return "$baseDir${File.separator}$ttsTypeName${File.separator}$langTag$pitch"
        }

        /**
         * Resolves and creates the per-voice data folder: data root plus language tag for Amazon
         * params, otherwise the buildPath layout under the data root. The mkdirsWithRetry result
         * is ignored, so the returned folder may still be missing.
         */
        private fun ensureAudioDir(
            context: Context,
            audioParams: AudioParams
        ): File {
            val ttsConfig = TtsConfig

            val baseDataDir: String = if (audioParams.isAmazon()) {
                val baseDataDir = getDataDirPath(context, audioParams.audioMan)
                val lang = ttsConfig.getLanguageTag()
                // $baseDir/data/当前语言标记
                baseDataDir + File.separator + lang
            } else {
                // $baseDir/data/ttsType名/语言标记(/pitch)
                val tempPath =
                    getDataDirPath(context, audioParams.audioMan)
                val ttsType = audioParams.ttsType.name
                val lang = ttsConfig.getLanguageTag()
                val pitch = prefixWithSeparator(audioParams.pitch)
                "$tempPath${File.separator}$ttsType${File.separator}$lang$pitch"
            }

            val dir = File(baseDataDir)
            mkdirsWithRetry(dir)
            return dir
        }

        /**
         * Uses File.separator for filesystem paths, while prefixWithSlash below always uses "/"
         * for package-style and relative paths.
         */
        private fun prefixWithSeparator(path: String?): String {
            return if (path.isNullOrEmpty()) "" else "${File.separator}$path"
        }

        private fun prefixWithSlash(path: String?): String {
            return if (path.isNullOrEmpty()) "" else "/$path"
        }

        /**
         * Creates the folder if absent but ignores whether mkdirs succeeded; the absolute path is
         * returned either way.
         */
        private fun ensureDirectory(path: String): String {
            val dir = File(path)
            if (!dir.exists()) {
                dir.mkdirs()
            }
            return dir.absolutePath
        }

        /**
         * Empties a directory without removing it. A missing path or a non-directory fails the
         * require checks with IllegalArgumentException, not IOException. Every child is attempted
         * even after failures, and only the last IOException is rethrown.
         */
        @Throws(IOException::class)
        fun deleteContents(directory: File) {
            require(directory.exists()) { "$directory does not exist" }
            require(directory.isDirectory) { "$directory is not a directory" }

            val files = directory.listFiles() ?: throw IOException("Failed to list contents of $directory")
            var lastException: IOException? = null

            for (file in files) {
                try {
                    deleteFile(file)
                } catch (ioe: IOException) {
                    lastException = ioe
                }
            }
            lastException?.let { throw it }
        }

        // 最多尝试创建5次
        fun mkdirsWithRetry(dir: File?) : Boolean {
            if (dir == null) return false;

            // 已存在则认为成功
            if (dir.exists()) return true

            // mkdirs is called at most 5 times; the final exists check also accepts a folder that
            // appeared by other means meanwhile.
            var attempts = 0
            while (attempts < 5) {
                val ok = dir.mkdirs()
                if (ok) break
                attempts++
            }

            // 最终再判断一次
            return dir.exists()
        }

        /**
         * Creates an empty file, making missing parent folders first. Returns false for null, for
         * a path without a parent, when parents can't be made, or when createNewFile reports no
         * new file; an IOException from createNewFile propagates.
         */
        fun createFileIfMissing(file: File?) : Boolean {
            if (file == null) return false
            if (file.exists()) return true

            val parent = file.parentFile
            if (parent == null) return false

            // 用通用的重试方案保证父目录可用
            if (!parent.exists()) {
                val okParent = mkdirsWithRetry(parent)
                if (!okParent) return false
            }

            val created = file.createNewFile()
            if (!created) {
                return false
            }

            return file.exists()
        }

        /**
         * A missing directory is a no-op; otherwise its contents are emptied first, with
         * subfolders recursing back here through deleteFile, and then the empty folder itself is
         * deleted.
         */
        @Throws(IOException::class)
        fun deleteRecursively(directory: File) {
            if (!directory.exists()) return
            deleteContents(directory)
            if (!directory.delete()) {
                throw IOException("Unable to delete directory $directory.")
            }
        }

        /**
         * Runs on GlobalScope, so the call returns at once and the work is not tied to any
         * lifecycle; every exception inside is caught and printed.
         */
        @OptIn(DelicateCoroutinesApi::class)
        fun deleteOldVersionData(context: Context, audioParams: AudioParams) {
            GlobalScope.launch {
                try {
                    val curBaseDataVersion =
                        AudioFileValidator.getBaseVersion(context, audioParams)
                    // A saved version of 0 or less, including the -1 default, means nothing is
                    // pruned.
                    if (curBaseDataVersion > 0) {
                        val rootDir: File =
                            ensureAudioDir(context, audioParams)
                        val curDirName = "base_data_${curBaseDataVersion}"
                        if (rootDir.exists() && rootDir.length() > 0) {
                            val allChildDirs = rootDir.listFiles()
                            val curChildDir = File(rootDir, curDirName)
                            // If base_data_<version> does not exist, listFiles gives null and the
                            // resulting exception ends the pass in the catch below.
                            val curChildFiles = curChildDir.listFiles()
                            val existFileNameList = ArrayList<String>(curChildFiles.size)
                            for (curChildFile in curChildFiles) {
                                existFileNameList.add(curChildFile.name)
                            }
                            // E.g. with version 3 and children base_data_1/, base_data_3/,
                            // tempfb_x and a.mp3, where base_data_3 also holds a.mp3: base_data_1
                            // is removed recursively, tempfb_x and a.mp3 are deleted, base_data_3
                            // stays.
                            for (childFile in allChildDirs) {
                                if (childFile.isDirectory &&
                                    childFile.name.startsWith("base_data") &&
                                    childFile.name != curDirName
                                ) {
                                    AudioLog.log("delete old version data=${childFile.name}")
                                    deleteRecursively(childFile)
                                } else if (existFileNameList.contains(childFile.name) ||
                                    childFile.name.startsWith("tempfb_")
                                ) {
                                    // 把在curDirName下也存在的同名文件以及 tempfb_ 开头的文件删除
                                    AudioLog.log("delete old version data=${childFile.name}")
                                    childFile.delete()
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        /**
         * Folders go through deleteRecursively. For a plain file the error depends on whether it
         * existed before the attempt: IOException if it did, otherwise FileNotFoundException,
         * itself an IOException, so deleteContents collects both.
         */
        @Throws(IOException::class)
        fun deleteFile(file: File) {
            if (file.isDirectory) {
                deleteRecursively(file)
            } else {
                val exists = file.exists()
                if (!file.delete()) {
                    if (exists) {
                        throw IOException("Unable to delete file: $file")
                    } else {
                        throw FileNotFoundException("File does not exist: $file")
                    }
                }
            }
        }

//---------------------------- 以上是工具，下面是对外的方法定义 ----------------------------

        /**
         * data 目录
         * 返回 $filesDir/audio_data/data 或 $filesDir/audio_data/woman_data
         */
        fun getDataDirPath(context: Context, isAudioMan: Boolean): String {
            return if (isAudioMan) {
                ensureDirectory(getAudioDataRoot(context) + File.separator + getDataDirName())
            } else {
                ensureDirectory(getAudioDataRoot(context) + File.separator + getWomanDataDirName())
            }
        }

        /**
         * 音频根目录 $filesDir/audio_data/
         */
        fun getAudioDataRoot(context: Context): String {
            return ensureDirectory(context.filesDir.toString() + File.separator + "audio_data")
        }

        /**
         * 包内资源路径：
         * Amazon: pack/woman/EN/xxx.MP3.zip
         * else:    pack/woman/EN/pitch/xxx.MP3.zip
         */
        fun getPackagedZipPath(context: Context, audioParams: AudioParams): String {
            // Uses the raw text, not its MD5: Amazon params omit pitch, others insert "/pitch"
            // when it is non-empty; no separator is added between packageName and the gender path.
            return if (audioParams.isAmazon()) {
                context.packageName +
                        audioParams.getGenderPath() +
                        "/" +
                        TtsConfig.getLanguageTag() +
                        "/" +
                        audioParams.text +
                        ".zip"
            } else {
                context.packageName +
                        audioParams.getGenderPath() +
                        "/" +
                        TtsConfig.getLanguageTag() +
                        prefixWithSlash(audioParams.pitch) +
                        "/" +
                        audioParams.text +
                        ".zip"
            }
        }

        // -------------------- 相对路径构建 --------------------

        fun getRelativeZipPath(context: Context, audioParams: AudioParams): String {
            // Ends in md5Hex(text) with no .zip suffix; the Amazon form is just "<tag>/<md5>" with
            // no leading slash, the other starts with "/" and the package and gender path.
            return if (audioParams.isAmazon()) {
                TtsConfig.getLanguageTag() + "/" + Md5Util.md5Hex(audioParams.text)
            } else {
                "/" + context.packageName +
                    audioParams.getGenderPath() +
                    "/" +
                    TtsConfig.getLanguageTag() +
                    prefixWithSlash(audioParams.pitch) +
                    "/" +
                    Md5Util.md5Hex(audioParams.text)
            }
        }

        /**
         * Path is the per-voice folder, then base_data_<version> when baseDataVersion is above 0,
         * then md5Hex(text). With createAndCheck true an empty file is created if missing; false
         * only computes the path, though ensureAudioDir still creates the folders.
         */
        fun getAudioFile(context: Context, audioParams: AudioParams, createAndCheck: Boolean = true): File {
            val realFile: File = if (audioParams.baseDataVersion > 0) {
                // 音频目录/base_data_${baseDataVersion}/md5(text)
                val ehFile: File = ensureAudioDir(context, audioParams)
                val file =
                    File(ehFile.absolutePath + File.separator + "base_data_${audioParams.baseDataVersion}" + File.separator + Md5Util.md5Hex(
                        audioParams.text
                    ))
                file
            } else {
                val ehFile: File = ensureAudioDir(context, audioParams)
                val file = File(ehFile.absolutePath + File.separator + Md5Util.md5Hex(audioParams.text))
                file
            }

            if (createAndCheck) {
                createFileIfMissing(realFile)
            }
            return realFile
        }

        /**
         * Same layout as getAudioFile but named "<text>.zip" from the raw text, and the empty file
         * is always created, which also creates any base_data_<version> folder as its parent.
         */
        fun getZipFile(context: Context, audioParams: AudioParams): File {
            val realFile: File = if (audioParams.baseDataVersion > 0) {
                // 音频目录/base_data_${baseDataVersion}/${text}.zip
                val ehFile: File = ensureAudioDir(context, audioParams)
                val file =
                    File(ehFile.absolutePath + File.separator + "base_data_${audioParams.baseDataVersion}" + File.separator + "${audioParams.text}.zip")
                file
            } else {
                val ehFile: File = ensureAudioDir(context, audioParams)
                val file = File(ehFile.absolutePath + File.separator + "${audioParams.text}.zip")
                file
            }

            createFileIfMissing(realFile)
            return realFile
        }

        /**
         * 外部缓存（播放缓存）file
         */
        fun getPlayCacheFile(
            context: Context,
            audioParams: AudioParams,
        ): File {
            // Amazon params share one flat play_cache folder, others use the buildPath layout
            // inside it; the file is "<text>.mp3" from the raw text, and creation failures are
            // printed while the path is still returned.
            val playCacheDirPath: String

            if (audioParams.isAmazon()) {
                // $baseDir/play_cache/
                playCacheDirPath =
                    ensureDirectory(getAudioDataRoot(context) + File.separator + "play_cache")
            } else {
                // $baseDir/play_cache/ttsType名/语言标记(/pitch)
                val tmpPath = getAudioDataRoot(context) + File.separator + "play_cache"
                playCacheDirPath = ensureDirectory(buildPath(tmpPath, audioParams))
            }
            val cacheDir = File(playCacheDirPath)

            val textHash = audioParams.text // 这里直接用文件名，而不是md5
            val cacheFile = File(cacheDir, "$textHash.mp3")
            try {
                createFileIfMissing(cacheFile)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return cacheFile
        }
    }


}
