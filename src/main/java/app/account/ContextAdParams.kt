package app.account

import android.content.Context

/** One ad unit of the context network: the app id it belongs to and the unit id. */
open class ContextAdParams(context: Context, val appId: String, val id: String)
