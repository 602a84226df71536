/*
 * Holds one notification rule: localized title, content and action-title maps, start and end time
 * strings, fixed times, intents and timestamps. Equality and hashing are written out by hand over
 * all twenty fields in declaration order, so two rules match only when every field matches,
 * including createdTime and updatedTime. textValid rejects a rule whose title or content text
 * PlaceholderMatcher flags.
 */
package androidx.core.app.notification.rule

import androidx.annotation.Keep
import app.reminder.PlaceholderMatcher

@Keep
data class NotificationData(
    val id: Int,
    val type: Int,
    val sceneId: Int,
    val styleId: Int,
    val iconURL: String,
    val titleLocal: Map<String, String>,
    val contentLocal: Map<String, String>,
    val action1Title: Map<String, String>,
    val action2Title: Map<String, String>,
    val startTime: String,
    val endTime: String,
    val languages: String,
    val state: Int,
    val notifyType: Int,
    val fixedTimes: List<String>,
    val contentIntent: String,
    val action1Intent: String?,
    val action2Intent: String?,
    val createdTime: Long,
    val updatedTime: Long
) {
    /**
     * Maps and lists are compared by content, and the nullable intents are equal when both are
     * null, so a copy that differs only in updatedTime is not equal to the rule it came from.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NotificationData) return false

        if (id != other.id) return false
        if (type != other.type) return false
        if (sceneId != other.sceneId) return false
        if (styleId != other.styleId) return false
        if (iconURL != other.iconURL) return false
        if (titleLocal != other.titleLocal) return false
        if (contentLocal != other.contentLocal) return false
        if (action1Title != other.action1Title) return false
        if (action2Title != other.action2Title) return false
        if (startTime != other.startTime) return false
        if (endTime != other.endTime) return false
        if (languages != other.languages) return false
        if (state != other.state) return false
        if (notifyType != other.notifyType) return false
        if (fixedTimes != other.fixedTimes) return false
        if (contentIntent != other.contentIntent) return false
        if (action1Intent != other.action1Intent) return false
        if (action2Intent != other.action2Intent) return false
        if (createdTime != other.createdTime) return false
        if (updatedTime != other.updatedTime) return false
        return true
    }

    /**
     * Any localized title or content value that PlaceholderMatcher flags makes the result false,
     * while action titles are not checked and empty maps pass; for example, empty titleLocal and
     * contentLocal return true.
     */
    fun textValid() : Boolean {
        if( titleLocal.values.any { PlaceholderMatcher.containsPlaceholder(it) } ){
            return false
        }
        if( contentLocal.values.any { PlaceholderMatcher.containsPlaceholder(it) } ){
            return false
        }
        return true
    }

    /**
     * Uses the same fields as equals so equal rules hash alike; each step multiplies the running
     * result by 31 and adds the next field's hash, with a null intent adding 0.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + sceneId.hashCode()
        result = 31 * result + styleId.hashCode()
        result = 31 * result + iconURL.hashCode()
        result = 31 * result + titleLocal.hashCode()
        result = 31 * result + contentLocal.hashCode()
        result = 31 * result + action1Title.hashCode()
        result = 31 * result + action2Title.hashCode()
        result = 31 * result + startTime.hashCode()
        result = 31 * result + endTime.hashCode()
        result = 31 * result + languages.hashCode()
        result = 31 * result + state.hashCode()
        result = 31 * result + notifyType.hashCode()
        result = 31 * result + fixedTimes.hashCode()
        result = 31 * result + contentIntent.hashCode()
        result = 31 * result + (action1Intent?.hashCode() ?: 0)
        result = 31 * result + (action2Intent?.hashCode() ?: 0)
        result = 31 * result + createdTime.hashCode()
        result = 31 * result + updatedTime.hashCode()
        return result
    }
}
