package app.account

import android.content.Context

/** A appopen unit of the context network. */
class ContextAppOpenParams(context: Context, appId: String, id: String) : ContextAdParams(context, appId, id)
