/*
 * Two consent string resource ids under short names; resolve them with getString to get the text.
 */
package consent.gdpr

import pribemex.dailyyoga.go.weightloss.loseweight.R

/** The strings the consent screens show. */
object ids {
    val errorMessage = R.string.consent_error_message
    val loadingMessage = R.string.consent_loading_message
}
