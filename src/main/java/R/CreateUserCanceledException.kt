package R

class CreateUserCanceledException(message: CharSequence?) : FidoOperationResult("android.credentials.CreateCredentialException.TYPE_USER_CANCELED", message) {
    companion object
}
