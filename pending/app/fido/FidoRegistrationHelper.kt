package app.fido

import base.RegistrationHelper
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredential
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialCreationOptions
import result.FidoOperationResult

/**  {@link RegistrationHelper} class specific for FIDO2 registration calls. */
class FidoRegistrationHelper :
        RegistrationHelper<Any, PublicKeyCredentialCreationOptions, PublicKeyCredential, Any, FidoOperationResult>() {

    /**
     * The companion object is empty and only gives the class a static scope; it holds no state or
     * members.
     */
    companion object
}
