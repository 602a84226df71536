package app.account

import android.content.Context

/** A splash unit of the context network. */
class ContextSplashParams(context: Context, appId: String, id: String) : ContextAdParams(context, appId, id)
