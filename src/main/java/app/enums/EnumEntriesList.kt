/*
 * A List view over an enum array in ordinal order, so lookups go by ordinal instead of scanning;
 * it serializes as EnumEntriesSerialized.
 */
package app.enums

import java.io.Serializable

internal class EnumEntriesList<T : Enum<T>>(private val entries: Array<T>) : AbstractList<T>(), EnumEntries<T>, Serializable {
    private fun writeReplace(): Any = EnumEntriesSerialized<T>(entries)

    override val size: Int get() = entries.size

    override fun contains(element: T): Boolean = containsEnum(element)
    /**
     * Checks only the slot at the constant's ordinal, by identity: for entries [A, B, C],
     * contains(C) looks at index 2, and an array in another order yields false.
     */
    fun containsEnum(element: T): Boolean = entries.getOrNull(element.ordinal) === element

    override fun get(index: Int): T {
        if (index < 0 || index >= entries.size) {
            throw IndexOutOfBoundsException("Index $index out of bounds for size ${entries.size}")
        }
        return entries[index]
    }

    override fun indexOf(element: T): Int = indexOfEnum(element)
    fun indexOfEnum(element: T): Int {
        val ordinal = element.ordinal
        return if (entries.getOrNull(ordinal) === element) ordinal else -1
    }

    override fun lastIndexOf(element: T): Int = lastIndexOfEnum(element)
    fun lastIndexOfEnum(element: T): Int = indexOf(element)
}
