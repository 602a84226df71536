package R

class GetUnknownException(message: CharSequence?) : GetCredentialException("android.credentials.GetCredentialException.TYPE_UNKNOWN", message) {
    companion object
}
