package com.android.google.liveaction

import android.content.Context
import android.util.AttributeSet
import android.view.TextureView

/** The surface the plan-generation screen plays its intro video on; the screen drives the player. */
class TextureVideoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : TextureView(context, attrs)
