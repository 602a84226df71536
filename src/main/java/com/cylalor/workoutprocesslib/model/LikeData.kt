/*
 * Wraps a mutable map from Int keys to Int values, which is empty by default.
 */
package com.cylalor.workoutprocesslib.model

import androidx.annotation.Keep

@Keep
data class LikeData(
    var likeMap: HashMap<Int, Int> = HashMap()
)
