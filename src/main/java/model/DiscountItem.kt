package model

/** One price option of a discount page: its title, price and price per week, and which marks it shows. */
data class DiscountItem(
    val title: String,
    val price: String,
    val weekPrice: String,
    val showLike: Boolean,
    val showPriceBg: Boolean
)
