package ads.pangle.reward

/**
 * [result] = true — инициализация прошла успешно.
 */
fun interface InitListener {
    /**
     * Called with false also when another initialization is already in progress.
     */
    fun onResult(result: Boolean)
}
