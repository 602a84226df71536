/*
 * Stores a like or dislike state per Int id as one Gson-serialized LikeData map under a single
 * preferences key. The companion's like and dislike each load the whole map, toggle one entry and
 * save it back through LikeStorage, and getLikeState falls back to NONE.
 */
package com.google.gson.avo

import android.content.Context
import android.content.SharedPreferences
import androidx.annotation.Keep
import com.google.gson.Gson
import core.AppContext
import app.core.PrefsProvider

@Keep
class LikeAndDislikeHelper {

    companion object {
        const val LIKE = 1
        const val DISLIKE = 2
        const val NONE = 0


        /**
         * Toggles the like: an id already at LIKE returns to NONE, while NONE, DISLIKE or no entry
         * becomes LIKE, so DISLIKE followed by like() gives LIKE.
         */
        fun like(id: Int) {
            // 更新点赞点踩数据
            val likeData = LikeStorage.loadLikeData() ?: LikeData()
            val likeState = likeData.likeMap[id]
            if (likeState != null && likeState == LIKE){
                likeData.likeMap[id] = NONE
            } else {
                likeData.likeMap[id] = LIKE
            }
            LikeStorage.saveLikeData(likeData)
        }


        /**
         * Mirrors like(): DISLIKE goes back to NONE and anything else becomes DISLIKE, so a liked
         * id switches straight to disliked.
         */
        fun dislike(id: Int) {
            // 更新点赞点踩数据
            val likeData = LikeStorage.loadLikeData() ?: LikeData()
            val likeState = likeData.likeMap[id]
            if (likeState != null && likeState == DISLIKE){
                likeData.likeMap[id] = NONE
            } else {
                likeData.likeMap[id] = DISLIKE
            }
            LikeStorage.saveLikeData(likeData)
        }

        // 获取点赞状态
        fun getLikeState(id: Int): Int? {
            val likeData = LikeStorage.loadLikeData()
            // Gives NONE when nothing is stored, the JSON fails to parse, or the id has no entry.
            return if (likeData != null && likeData.likeMap[id] != null) {
                likeData.likeMap[id]
            } else {
                NONE
            }
        }


        fun clearAll() {
            LikeStorage.clear2()
        }


    }

    object LikeStorage {
        private const val KEY = "like_data"


        private val preferences: SharedPreferences
            private get() = PrefsProvider.getProtectedContext(
                AppContext.getContext(), KEY
            ).getSharedPreferences(KEY, Context.MODE_PRIVATE)


        /**
         * sync picks a blocking commit over an asynchronous apply, but the like_data_udt timestamp
         * is written in its own edit with apply.
         */
        fun saveLikeData(likeData: LikeData, sync: Boolean = false, updateTimestamp: Boolean = true) {
            try {
                val json = Gson().toJson(likeData)
                if (sync) {
                    preferences.edit().putString(KEY, json).commit()
                } else {
                    preferences.edit().putString(KEY, json).apply()
                }
                if (updateTimestamp) {
                    preferences.edit().putLong("${KEY}_udt", System.currentTimeMillis()).apply()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        fun loadLikeData(): LikeData? {
            try {
                val json = preferences.getString(KEY, null)
                // Gson returns null for a missing string, which the callers turn into an empty
                // LikeData.
                return Gson().fromJson(json, LikeData::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            }
        }

        fun clear2() {
            // Removes every key in this preferences file, the timestamp included.
            preferences.edit().clear().apply()
        }


    }

}
