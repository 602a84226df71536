package app.openid

import ad.model.BaseOpenIdClient
import identity.OpenIdHelper
import android.content.Context

class OpenIdProvider(context: Context, id: String) : BaseOpenIdClient(context, id) {
    /**
     * This delegates to OpenIdHelper and ignores the context and id given to the constructor.
     */
    override fun getOpenId2(): String {
        return OpenIdHelper.getOpenId()
    }
}
