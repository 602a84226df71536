package R

abstract class GetCredentialException(private val type: String, private val errorMessage: CharSequence?) : Exception(errorMessage?.toString())
