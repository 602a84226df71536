/*
 * Holds one weight entry with its date and modification time.
 */
package com.google.gson.avo

import androidx.annotation.Keep

@Keep
data class UserWeightInfo(
    var weight: Double,
    var date: Long,
    var modifyTime: Long
)
