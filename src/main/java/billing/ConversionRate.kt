package billing

import android.content.Context
import catalog.ProductCatalog

/** What the attribution events say about a product: its content id and its price. */
object ConversionRate {
    /** The product id when the store offers it, else "" (the caller then reports nothing). */
    @JvmStatic
    fun getContentId(context: Context, sku: String): String? =
        if (ProductCatalog.getDetail(sku) != null) sku else ""

    /** The store's price of the product, or "" when the store does not know it. */
    @JvmStatic
    fun getPriceUSD(context: Context, sku: String): String = ProductCatalog.getDetail(sku)?.price ?: ""
}
