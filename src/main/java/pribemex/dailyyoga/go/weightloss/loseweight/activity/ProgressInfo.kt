package pribemex.dailyyoga.go.weightloss.loseweight.activity

/**
 * Progress of the guide's four sections in percent, for the four progress bars over its
 * screens; a section not reached yet stays 0.
 */
internal data class ProgressInfo(
    val level1: Int = 0,
    val level2: Int = 0,
    val level3: Int = 0,
    val level4: Int = 0,
)
