package app.account

import android.content.Context

/** A reward unit of the context network. */
class ContextRewardParams(context: Context, appId: String, id: String) : ContextAdParams(context, appId, id)
