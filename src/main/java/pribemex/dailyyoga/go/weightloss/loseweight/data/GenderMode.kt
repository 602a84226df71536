/*
 * Just two constants, with no unset value, unlike Gender.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.data

/** Which look the app takes: the male (blue) or the female (pink) one. */
enum class GenderMode {
    MALE_MODE, FEMALE_MODE
}
