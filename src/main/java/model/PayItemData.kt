package model

/**
 * One plan of a pay page's plan row: its length, its price per week, its full price, its discount
 * label (empty for none), whether it is the featured plan, and whether it starts with a free trial.
 */
class PayItemData(
    val duration: String,
    val weekPrice: String,
    val totalPrice: String,
    val discount: String,
    val featured: Boolean,
    val hasTrial: Boolean
)
