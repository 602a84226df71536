package callback

/** The callback a credential save hands its outcome to ([credential.save.CredentialSaver]). */
interface ResultCallback
