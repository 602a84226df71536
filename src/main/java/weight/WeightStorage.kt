/*
 * Implements StorageWriter with a single stored preference value that holds the whole JSON array
 * string.
 */
package weight

import android.content.Context
import pribemex.dailyyoga.go.weightloss.loseweight.utils.StoredValuePrefs

/** Keeps the weight records' JSON array in StoredValuePrefs, where the cloud sync merges them. */
object WeightStorage : StorageWriter {
    override fun saveData(context: Context, jsonArrayString: String) {
        StoredValuePrefs.storedValue = jsonArrayString
    }

    /**
     * An empty stored value is read as "[]", so callers always get a JSON array, even before
     * anything has been saved.
     */
    override fun loadData(context: Context): String = StoredValuePrefs.storedValue.ifEmpty { "[]" }
}
