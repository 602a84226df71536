/*
 * Exposes two string resource ids as properties, returning the ids themselves rather than the
 * resolved text.
 */
package login

import pribemex.dailyyoga.go.weightloss.loseweight.R

/** The resources the sign-in code shows and passes on. */
object ResourceUtils {
    val googleWebClientId: Int get() = R.string.google_web_client_id
    val loadingMessage: Int get() = R.string.login_loading
}
