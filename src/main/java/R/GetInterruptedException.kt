package R

class GetInterruptedException(message: CharSequence?) : GetCredentialException("android.credentials.GetCredentialException.TYPE_INTERRUPTED", message) {
    companion object
}
