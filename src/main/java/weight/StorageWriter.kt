package weight

import android.content.Context

interface StorageWriter {
    fun saveData(context: Context, jsonArrayString: String)
    fun loadData(context: Context): String
}
