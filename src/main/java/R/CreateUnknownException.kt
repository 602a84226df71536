package R

class CreateUnknownException(message: CharSequence?) : FidoOperationResult("android.credentials.CreateCredentialException.TYPE_UNKNOWN", message) {
    companion object
}
