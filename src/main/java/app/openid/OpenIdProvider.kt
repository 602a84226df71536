/*
 * Passes context and id unchanged to BaseOpenIdClient and supplies InterstitialAdIds.getOpenId()
 * as its fallback ID.
 */
package app.openid

import ad.model.BaseOpenIdClient
import ad.provider.InterstitialAdIds
import android.content.Context

class OpenIdProvider(context: Context, id: String) : BaseOpenIdClient(context, id) {
    override fun getFallbackId(): String {
        return InterstitialAdIds.getOpenId()
    }
}
