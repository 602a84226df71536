package adapter

data class TopSeriesItem(
    val id: Int,
    val title: String,
    val desc: String,
    val daysText: String,
    val bgRes: Int
)
