/*
 * Holds the SKU lists used for billing queries. addSkus appends only to subsSkus, skips
 * duplicates, and returns the registry for chaining.
 */
package app.billing

object SkuRegistry {

    val inappSkus = mutableListOf<String>()


    val subsSkus = mutableListOf<String>()

    fun addSkus(vararg skus: String): SkuRegistry {
        skus.forEach { sku ->
            if (!subsSkus.contains(sku)) {
                subsSkus.add(sku)
            }
        }
        return this
    }


}
