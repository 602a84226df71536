/*
 * Detects printf-style %s, %d or %f placeholders, optionally positional like %2$d. Forms with
 * flags such as %.2f are not matched.
 */
package app.reminder

import java.util.regex.Pattern

object PlaceholderMatcher {
    /**
     * 判断字符串是否包含占位符
     * 占位符示例：%1$s, %s, %d, %f 等
     */
    fun containsPlaceholder(text: String): Boolean {
        val pattern = Pattern.compile("%(\\d+\\$)?[sdf]")
        val matcher = pattern.matcher(text)
        return matcher.find()
    }
}
