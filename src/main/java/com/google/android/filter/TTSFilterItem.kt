/*
 * One entry of the JSON filter list: an engine name and the language codes allowed for it.
 */
package com.google.android.filter

import serialization.FieldName
import androidx.annotation.Keep

@Keep
data class TTSFilterItem(
    @FieldName("TTS_NAMES")
    val name: String,
    @FieldName("languages")
    val languages: MutableList<String>
)
