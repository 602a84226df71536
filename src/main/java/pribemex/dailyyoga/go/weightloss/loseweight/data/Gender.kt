package pribemex.dailyyoga.go.weightloss.loseweight.data

/** The look the theme follows: PRIMARY the female one, SECONDARY the male one; DEFAULT before it is known. */
enum class Gender {
    DEFAULT, PRIMARY, SECONDARY
}
