/*
 * Keeps its tags in a list in memory only. setTag clears the list and starts it with one tag;
 * addTag appends after whatever is already there.
 */
package prefs

/** The path a user took to a pay page: the tag it started from and the tags added after it. */
object TagRecorder {
    private val tags = ArrayList<String>()

    @JvmStatic
    fun setTag(tag: String) {
        tags.clear()
        tags.add(tag)
    }

    @JvmStatic
    fun addTag(tag: String) {
        tags.add(tag)
    }
}
