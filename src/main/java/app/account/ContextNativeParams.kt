package app.account

import android.content.Context

/** A native unit of the context network. */
class ContextNativeParams(context: Context, appId: String, id: String) : ContextAdParams(context, appId, id)
