package R

class GetUserCanceledException(message: CharSequence?) : GetCredentialException("android.credentials.GetCredentialException.TYPE_USER_CANCELED", message) {
    companion object
}
