/*
 * Contract for a page order: navigation by id, plus progress, screen and analytics lookups per id.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.activity

internal interface LevelSequence {
    fun firstId(): Int
    fun nextId(id: Int): Int
    fun previousId(id: Int): Int
    fun progressFor(id: Int): ProgressInfo
    fun fragmentFor(id: Int): FragmentInfo?
    fun analyticsFor(id: Int): AnalyticsInfo
}
