/*
 * Tries telephony first and the locale last, and returns the first answer as an uppercase code.
 */
package country

import android.content.Context
import android.telephony.TelephonyManager
import java.util.Locale

/** The user's country: the SIM's or network's country, else the locale's (upper case, may be empty). */
object CountryUtils {
    @JvmStatic
    fun getCountryCode(context: Context): String {
        val telephony = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        // Empty SIM or network codes are skipped, but the configured locale's country is kept even
        // if empty. The default locale is reached only when that locale is null.
        val code = telephony?.simCountryIso?.takeIf { it.isNotEmpty() }
            ?: telephony?.networkCountryIso?.takeIf { it.isNotEmpty() }
            ?: context.resources.configuration.locales[0]?.country
            ?: Locale.getDefault().country
        // The English locale makes case mapping the same on every device: "de" becomes "DE".
        return code.uppercase(Locale.ENGLISH)
    }
}
