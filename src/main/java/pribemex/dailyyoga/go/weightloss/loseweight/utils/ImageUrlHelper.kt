/*
 * Maps a nullable path to a string for the image loader with a single when-expression.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.utils

/**
 * Turns an image path from the workout and explore data into a URL the image loader opens: a
 * web or content URL stays as it is, a path on this device becomes a file URL.
 */
object ImageUrlHelper {

    @JvmStatic
    fun getImageUrl(path: String?): String = when {
        // Null or empty gives the empty string, never null.
        path.isNullOrEmpty() -> ""
        path.startsWith("/") -> "file://$path"
        else -> path
    }
}
