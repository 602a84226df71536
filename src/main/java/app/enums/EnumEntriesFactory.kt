/*
 * Wraps an enum array, uncopied, as an EnumEntriesList.
 */
package app.enums

object EnumEntriesFactory {
    @JvmStatic
    fun <E : Enum<E>> asEnumEntries(entries: Array<E>): EnumEntries<E> = EnumEntriesList<E>(entries)
}
