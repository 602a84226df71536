package app.common

import pribemex.dailyyoga.go.weightloss.loseweight.R

/** Strings the language settings read. */
object ResStrings {
    /** Label of the "follow the system" choice. */
    @JvmField val SYSTEM_LANGUAGE_LABEL = R.string.system_language_label

    /** The locale the resources resolve to, as "language" or "language_country". */
    @JvmField val SYSTEM_LOCALE = R.string.system_locale
}
