/*
 * Holds a single constant, so every SourceType value is DEFAULT.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.data

/** Where a workout was opened from, carried in [SourceData]. */
enum class SourceType {
    DEFAULT
}
