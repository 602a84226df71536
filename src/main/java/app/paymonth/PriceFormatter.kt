/*
 * Formats a raw price total into a currency string. formatPrice scales and rounds the number, and
 * getCurrencySymbol takes the symbol from a sample price string. It looks first at the text before
 * the first digit, then at the text after the last digit, and falls back to a decoded default.
 */
package app.paymonth

import android.text.TextUtils
import pricing.ConversionRate
import app.strings.StringDecoder
import java.math.BigDecimal
import java.math.RoundingMode

object PriceFormatter {
    /**
     * For example, "US$4.99" gives "US$". For "4,99 €" the leading text is empty, so the trailing
     * " €" is used instead.
     */
    private fun getCurrencySymbol(m_currency_symbol: String): String {
        var m_currency = getLeadingText(m_currency_symbol)
        if (TextUtils.isEmpty(m_currency)) {
            m_currency = getTrailingText(m_currency_symbol)
        }
        if (TextUtils.isEmpty(m_currency)) {
            m_currency = StringDecoder.decode("JA==", "6nWkaYWv")
        }
        return m_currency
    }

    /**
     * The result is the text before the first digit. It is empty when the string starts with a
     * digit or has no digits at all.
     */
    private fun getLeadingText(m_currency_symbol: String): String {
        var leadingText = ""
        val stringLength = m_currency_symbol.length
        for (i in 0 until stringLength) {
            if (Character.isDigit(m_currency_symbol[i])) {
                leadingText = m_currency_symbol.substring(0, i)
                break
            }
        }
        return leadingText
    }

    private fun getTrailingText(m_currency_symbol: String): String {
        var trailingText = ""
        for (i in m_currency_symbol.indices) {
            // This scans from the end. At i = 2 in "4,99 €", the digit '9' is found, and
            // substring(len - 2, len) returns " €".
            if (Character.isDigit(m_currency_symbol[m_currency_symbol.length - i - 1])) {
                trailingText =
                    m_currency_symbol.substring(m_currency_symbol.length - i, m_currency_symbol.length)
                break
            }
        }
        return trailingText
    }

    fun formatPrice(m_currency_symbol: String,totalPrice: Long, itemRatio: Float): String {
        val conversionRate = ConversionRate.value
        // For example, totalPrice 12000000, ratio 0.5 and rate 1000000 give 6.0, which is
        // formatted as "6.00". A rate of zero yields Infinity, and the BigDecimal constructor
        // throws NumberFormatException on it.
        val calculate = totalPrice * 1.0 * itemRatio / conversionRate.toDouble()
        // BigDecimal(double) keeps the exact binary value, so HALF_UP rounding acts on that value
        // and not on its shortest decimal form.
        val bigDecimal = BigDecimal(calculate).setScale(2, RoundingMode.HALF_UP)
        val price = bigDecimal.toPlainString()
        return getCurrencySymbol(m_currency_symbol) + price
    }
}
