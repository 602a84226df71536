package app.account

import android.content.Context

/** A interstitial unit of the context network. */
class ContextInterstitialParams(context: Context, appId: String, id: String) : ContextAdParams(context, appId, id)
