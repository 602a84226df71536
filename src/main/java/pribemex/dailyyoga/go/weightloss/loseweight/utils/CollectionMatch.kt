package pribemex.dailyyoga.go.weightloss.loseweight.utils

/** Whether [source] holds at least one of [targets] (an action's body parts against the wanted tags). */
fun <T> containsAny(source: Collection<T>, targets: Collection<T>): Boolean = targets.any { it in source }

/** Whether [list] holds at least one item. */
fun isNotNullOrEmpty(list: Collection<*>?): Boolean = !list.isNullOrEmpty()
