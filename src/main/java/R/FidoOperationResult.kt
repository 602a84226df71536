package R

abstract class FidoOperationResult(private val type: String, private val errorMessage: CharSequence?) : Exception(errorMessage?.toString())
