package R

class GetNoCredentialException(message: CharSequence?) : GetCredentialException("android.credentials.GetCredentialException.TYPE_NO_CREDENTIAL", message) {

    companion object
}
