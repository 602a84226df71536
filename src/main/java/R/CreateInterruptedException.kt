package R

class CreateInterruptedException(message: CharSequence?) : FidoOperationResult("android.credentials.CreateCredentialException.TYPE_INTERRUPTED", message) {
    companion object
}
