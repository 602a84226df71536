/*
 * Extracts a campaign name from a referrer query string.
 */
package app.attribution

import android.content.Context
import android.net.Uri

/**
 * Reads the ad campaign out of an install referrer: the referrer is a query string, and the
 * campaign stands in its utm_content (falling back to utm_campaign), else the ad source given.
 */
class MetaParse {
    fun parse(context: Context, adSource: String, referrer: String): String {
        // The '?' prefix lets Uri read the bare referrer as a query, so
        // 'utm_content=abc&utm_source=x' yields 'abc'.
        val query = Uri.parse("?" + referrer)
        // Only a missing utm_content falls back to utm_campaign; an empty one skips it and yields
        // the ad source.
        val content = query.getQueryParameter("utm_content") ?: query.getQueryParameter("utm_campaign")
        return if (content.isNullOrEmpty()) adSource else content
    }
}
