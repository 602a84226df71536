package pribemex.dailyyoga.go.weightloss.loseweight.utils

object FlagHelper {

    @JvmStatic
    fun isFeatureOn(): Boolean = false
}
