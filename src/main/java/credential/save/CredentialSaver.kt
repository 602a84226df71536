/*
 * Declares a saver on AbstractBase whose type arguments include SavePasswordRequest and
 * FidoOperationResult, with four JVM-static companion methods that each take a saver. Every one of
 * them throws NullPointerException for any arguments, so none returns a value.
 */
package credential.save

import android.os.Bundle
import android.os.CancellationSignal
import app.base3.AbstractBase
import callback.ResultCallback
import com.google.android.gms.auth.api.identity.SavePasswordRequest
import R.FidoOperationResult
import java.util.concurrent.Executor

class CredentialSaver : AbstractBase<Any, SavePasswordRequest, Unit, Any, FidoOperationResult>() {
    companion object {
        @JvmStatic
        fun getCallback(saver: CredentialSaver): ResultCallback = throw NullPointerException()

        @JvmStatic
        fun getCancellationSignal(saver: CredentialSaver): CancellationSignal = throw NullPointerException()

        @JvmStatic
        fun getExecutor(saver: CredentialSaver): Executor = throw NullPointerException()

        /**
         * Takes a star-projected Function2, so any two-argument function is accepted as
         * errorFactory. The declared Boolean result is never produced, because the body throws
         * first.
         */
        @JvmStatic
        fun reportErrorFromBundle(
            saver: CredentialSaver,
            bundle: Bundle,
            errorFactory: Function2<*, *, *>,
            executor: Executor,
            callback: ResultCallback,
            cancellationSignal: CancellationSignal,
        ): Boolean = throw NullPointerException()
    }
}
