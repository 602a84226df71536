package analytics

/** Event names of the app's own log. */
object AppLog {
    /** Ad loading and showing steps. */
    const val EVENT_ADS = "ads"

    /** Steps of unlocking a locked course. */
    const val typeUnlFTag = "unlock"
}
