/*
 * Fixes AbstractBase's five type arguments to FIDO2 registration types: credential creation
 * options, a public key credential and FidoOperationResult. It adds no members, and its companion
 * object is empty.
 */
package app.fido

import app.base3.AbstractBase
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredential
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialCreationOptions
import R.FidoOperationResult

/**  {@link RegistrationHelper} class specific for FIDO2 registration calls. */
class FidoRegistrationHelper :
        AbstractBase<Any, PublicKeyCredentialCreationOptions, PublicKeyCredential, Any, FidoOperationResult>() {

    companion object
}
