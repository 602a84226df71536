/*
 * One feedback reason's text plus its mutable selection flag.
 */
package app.feedback

import java.io.Serializable

data class ReasonType constructor(
    val content: String,
    var selected: Boolean
) : Serializable
