/*
 * Holds one process-wide mutable string, empty until a caller assigns it.
 */
package app.settings

object GlobalTextHolder {
    var cachedValue: String = ""  // 存放不定的text值，供全局使用
}
