/*
 * A read-only List of the constants of one enum type E.
 */
package app.enums

interface EnumEntries<E : Enum<E>> : List<E>
