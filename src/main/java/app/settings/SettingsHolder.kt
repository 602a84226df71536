/*
 * Declares an empty open class with no members, usable as a base type.
 */
package app.settings

open class SettingsHolder
