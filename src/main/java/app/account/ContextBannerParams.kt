package app.account

import android.content.Context

/** A banner unit of the context network. */
class ContextBannerParams(context: Context, appId: String, id: String) : ContextAdParams(context, appId, id)
