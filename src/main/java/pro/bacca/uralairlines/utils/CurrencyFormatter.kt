package pro.bacca.uralairlines.utils

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols

/**
 * Prices as shown in the app: thousands grouped by a space, kopecks only when there are any,
 * then the currency sign (rubles as "₽", any other currency by its code).
 */
object CurrencyFormatter {

    fun format(amount: Double, currency: String?): String {
        val sign = when (currency?.uppercase()) {
            null, "", "RUB", "RUR" -> "₽"
            else -> currency
        }
        val symbols = DecimalFormatSymbols().apply { groupingSeparator = ' '; decimalSeparator = ',' }
        return DecimalFormat("#,##0.##", symbols).format(amount) + " " + sign
    }

    fun format2(amount: Float, currency: String?): String = format(amount.toDouble(), currency)

    fun formatRubles(amount: Double): String = format(amount, null)
}
