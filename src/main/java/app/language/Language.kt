/*
 * Holds one selectable language: a display name, a lanCountry code compared by exact string
 * equality, and its Locale.
 */
package app.language

import java.util.Locale

class Language(
    val name: String,
    val lanCountry: String,
    val locale: Locale,
) {
    val label: String
        get() = name

    fun matchesLanCountry(lanCountry: String) = this.lanCountry == lanCountry

    override fun toString(): String {
        return "name:$name,lanCountry:$lanCountry,locale:$locale"
    }
}
