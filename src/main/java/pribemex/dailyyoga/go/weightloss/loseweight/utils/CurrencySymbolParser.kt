package pribemex.dailyyoga.go.weightloss.loseweight.utils

import android.content.Context
import android.text.TextUtils
import app.paymonth.BillingHelper
import app.strings.StringDecoder

object CurrencySymbolParser {

    private fun extractSymbol(priceStr: String): String {
        var currency = prefixBeforeDigit(priceStr)
        if (TextUtils.isEmpty(currency)) {
            currency = suffixAfterDigit(priceStr)
        }
        if (TextUtils.isEmpty(currency)) {
            currency = StringDecoder.decode("", "")
        }
        return currency
    }


    private fun prefixBeforeDigit(input: String): String {
        for (i in 0 until input.length) {
            if (Character.isDigit(input[i])) {
                return input.substring(0, i)
            }
        }
        return ""
    }

    private fun suffixAfterDigit(input: String): String {
        for (i in 0 until input.length) {
            if (Character.isDigit(input[input.length - i - 1])) {
                return input.substring(input.length - i, input.length)
            }
        }
        return ""
    }

    fun formatPriceSample(context: Context): String {
        val price = BillingHelper.getYearAdPrice(context)
        val currency = extractSymbol(price)
        return currency + "0.00"
    }

}
