/*
 * Three plain constants with no fields; DEFAULT is declared first.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.data

/** The look the theme follows: unset, or the first or second illustration set. */
enum class Gender {
    DEFAULT,
    PRIMARY,
    SECONDARY
}
