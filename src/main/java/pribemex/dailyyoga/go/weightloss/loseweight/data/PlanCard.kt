package pribemex.dailyyoga.go.weightloss.loseweight.data

/** A workout card of the plan-generation carousels: the workout's picture. */
data class PlanCard(val imageUrl: String)
