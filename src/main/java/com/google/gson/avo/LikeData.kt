/*
 * Holds the id-to-state map that LikeStorage saves as JSON.
 */
package com.google.gson.avo

import androidx.annotation.Keep

@Keep
data class LikeData(
    var likeMap: HashMap<Int, Int> = hashMapOf(),
)
