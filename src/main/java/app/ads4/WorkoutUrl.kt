package app.ads4

data class WorkoutUrl(
    var cover: String?,
    var listCover: String?,
    var recent: String?,
    var oldHead: String?,
    var other: String?,
)
