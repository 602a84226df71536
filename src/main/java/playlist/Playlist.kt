package playlist

import app.player2.PlayMode
import java.io.Serializable
import java.util.Random

class Playlist : Serializable {
    var position: Int = 0
        private set
    val tracks: MutableList<Track> = ArrayList()
    var currentIndex: Int = -1
        private set
    var mode: PlayMode = PlayMode.LOOP
        private set

    private fun pickRandomIndex(): Int {
        val pick = Random().nextInt(tracks.size)
        if (tracks.size > 1 && pick == currentIndex) {
            return this.pickRandomIndex()
        }
        return pick
    }

    fun getCurrentTrack(): Track? {
        return if (currentIndex == -1) null else tracks[currentIndex]
    }

    fun hasTracks(): Boolean {
        return tracks.size != 0
    }

    fun canAdvance(stopAtEnd: Boolean): Boolean {
        if (tracks.isEmpty()) {
            return false
        }
        return if (stopAtEnd && mode === PlayMode.LIST) {
            currentIndex + 1 < tracks.size
        } else {
            true
        }
    }

    fun previous(): Track {
        when (mode) {
            PlayMode.LOOP, PlayMode.LIST, PlayMode.SINGLE -> {
                val prev = currentIndex - 1
                if (prev < 0) {
                    currentIndex = tracks.size - 1
                } else {
                    currentIndex = prev
                }
            }

            PlayMode.SHUFFLE -> {
                currentIndex = pickRandomIndex()
            }
        }

        return tracks[currentIndex]
    }

    fun next(): Track {
        when (mode) {
            PlayMode.LOOP,
            PlayMode.LIST,
            PlayMode.SINGLE -> {
                val next = currentIndex + 1
                if (next >= tracks.size) {
                    currentIndex = 0
                } else {
                    currentIndex = next
                }
            }

            PlayMode.SHUFFLE -> {
                currentIndex = pickRandomIndex()
            }
        }

        return tracks[currentIndex]
    }

    fun start(): Boolean {
        if (tracks.isEmpty()) {
            return false
        }
        if (currentIndex == -1) {
            currentIndex = 0
        }
        return true
    }

    companion object
}
