/*
 * Holds the settings for playing one sound file: its id, file, duration, name, delay, player
 * choice and an optional finished listener. Equality, hashing and the string form all cover every
 * constructor property, so two configs match only when all of them, including the listener, are
 * equal.
 */
package tts

import archive.FinishedListener
import java.io.File

class SoundConfig(
        var soundId: Int = 0,
        val file: File,
        var duration: Int = 0,
        val originalName: String,
        var isClear: Boolean = false,
        val delay: Long = 0,
        val useExoPlayer: Boolean = false,
        var finishedListener: FinishedListener? = null
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SoundConfig) return false

        if (soundId != other.soundId) return false
        if (file != other.file) return false
        if (duration != other.duration) return false
        if (originalName != other.originalName) return false
        if (isClear != other.isClear) return false
        if (delay != other.delay) return false
        if (useExoPlayer != other.useExoPlayer) return false
        if (finishedListener != other.finishedListener) return false

        return true
    }

    /**
     * Folds each property in with the 31 multiplier, and a null listener adds 0; since soundId,
     * duration, isClear and the listener are var, changing them changes the hash.
     */
    override fun hashCode(): Int {
        var result = soundId
        result = 31 * result + file.hashCode()
        result = 31 * result + duration
        result = 31 * result + originalName.hashCode()
        result = 31 * result + isClear.hashCode()
        result = 31 * result + delay.hashCode()
        result = 31 * result + useExoPlayer.hashCode()
        result = 31 * result + (finishedListener?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "SoundConfig(id=$soundId, file=$file, duration=$duration, originalName=$originalName, isClear=$isClear, delay=$delay, useExoPlayer=$useExoPlayer, finishedListener=$finishedListener)"
    }
}
