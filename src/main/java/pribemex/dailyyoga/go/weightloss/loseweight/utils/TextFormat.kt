package pribemex.dailyyoga.go.weightloss.loseweight.utils

import android.content.Context
import android.text.TextUtils
import app.language.MultiLanguageUtil
import app.strings.StringDecoder
import java.text.Bidi
import java.util.Locale

fun String.toTitleCase(): String {
    if (TextUtils.isEmpty(this)) {
        return this
    }
    val locale: Locale = MultiLanguageUtil.getCurrentLocale()
    if (locale.getLanguage().equals(StringDecoder.decode("", ""), ignoreCase = true)) {
        return this
    }
    val str_array: List<String> = split(" ")
    val sb: StringBuilder = StringBuilder()
    for (str in str_array) {
        sb.append(
            if (str.isValidNamePart()) str.uppercase(locale) else if (str.length > 1) str.substring(
                0,
                1
            ).uppercase(locale) + str.substring(1).lowercase(locale) else str.uppercase(Locale.ROOT)
        )
        sb.append(" ")
    }
    val newResult: String = sb.toString()
    return if (TextUtils.isEmpty(newResult)) newResult else newResult.substring(
        0,
        newResult.length - 1
    )
}

// converts the first character to title case using the current locale
fun String.capitalizeFirstLetter(): String {
    return if (this.length > 0) this[0].titlecase(MultiLanguageUtil.getCurrentLocale()) +
            this.substring(1) else this
}

fun isSpecialLanguage(context: Context): Boolean {
    val s = MultiLanguageUtil.getCurrentLanguage(context).locale.language
        .lowercase(Locale.ENGLISH)
    return when (s) {
        StringDecoder.decode("", ""), StringDecoder.decode(
            "",
            ""
        ), StringDecoder.decode("", "") -> true
        else -> false
    }
}

// true if the text contains the separator and at least one non-empty part around it
fun CharSequence.hasSplitPart(hyphen: String): Boolean {
    if (this == hyphen) {
        return false
    }
    if (!this.contains(hyphen)) {
        return false
    }
    val position = this.split(hyphen)
    for (start in position) {
        if (start.length > 0) {
            return true
        }
    }
    return false
}

fun CharSequence.isRightToLeft(): Boolean {
    if (this.length == 0) return false
    val bidi: Bidi = Bidi(this.toString(), Bidi.DIRECTION_DEFAULT_LEFT_TO_RIGHT)
    return bidi.getBaseLevel() == Bidi.DIRECTION_RIGHT_TO_LEFT
}

private fun String.isValidNamePart(): Boolean {
    if (this.length == 0) {
        return false
    }
    val upperCasePattern: String =
        StringDecoder.decode("", "")
    val inputPattern: String = StringDecoder.decode("", "")
    if (!this.matches(inputPattern.toRegex())) {
        return false
    }
    val upperName: String = this.uppercase(Locale.ROOT)
    return upperName.matches(upperCasePattern.toRegex()) && upperName.containsNoBlockedSubstring()
}

fun CharSequence.matchesTrimmedPattern(): Boolean {
    val trimmed: CharSequence = this.trim()
    if (trimmed.length == 0) {
        return false
    }
    val pattern: String = StringDecoder.decode("", "")
    return trimmed.matches(pattern.toRegex())
}

private fun String.containsNoBlockedSubstring(): Boolean {
    return !this.contains(StringDecoder.decode("", "")) && !this.contains(
        StringDecoder.decode("", "")
    ) && !this.contains(StringDecoder.decode("", "")) && !this.contains(
        StringDecoder.decode("", "")
    ) && !this.contains(StringDecoder.decode("", "")) && !this.contains(
        StringDecoder.decode("", "")
    ) && !this.contains(StringDecoder.decode("", "")) && !this.contains(
        StringDecoder.decode("", "")
    ) && !this.contains(StringDecoder.decode("", ""))
}
