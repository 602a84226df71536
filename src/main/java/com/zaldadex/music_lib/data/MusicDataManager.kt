/*
 * Loads the list of selectable music tracks from a JSON asset the first time it is asked and keeps
 * it for the life of the process. getData is synchronized, so concurrent first calls read the file
 * only once. Every caller receives the same mutable list, so any change to it is seen everywhere.
 */
package com.zaldadex.music_lib.data

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zaldadex.music_lib.model.MusicData

/** The music tracks a user can choose, read once from assets/music/music_list.json. */
object MusicDataManager {
    private var data: MutableList<MusicData>? = null

    @JvmStatic
    @Synchronized
    fun getData(context: Context): MutableList<MusicData> {
        // Returns the cached list itself, not a copy.
        data?.let { return it }
        val list: MutableList<MusicData> = try {
            context.assets.open("music/music_list.json").bufferedReader().use {
                Gson().fromJson(it, object : TypeToken<MutableList<MusicData>>() {}.type)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            mutableListOf()
        }
        data = list
        return list
    }
}
