/*
 * Holds the page number and skip page number reported for one page.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.activity

internal data class AnalyticsInfo(
    val pageNumber: Int = 1,
    val skipPageNumber: Int = 1,
)
