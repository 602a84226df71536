package com.google.gson.avo

import java.io.Serializable

/** One frame of an action's animation: where the image is and how long it shows (ms). */
class ActionFrame(val url: String, val rate: Int) : Serializable
