package weight

import android.content.Context

/** Keeps the weight records' JSON array in the app's preferences. */
object WeightStorage : StorageWriter {
    private const val PREFS = "weight_records"
    private const val KEY = "records"

    override fun saveData(context: Context, jsonArrayString: String) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY, jsonArrayString).apply()
    }

    override fun loadData(context: Context): String =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, "[]") ?: "[]"
}
