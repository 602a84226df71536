package com.google.gson.avo

import java.io.Serializable

/** The frames of one action, for the man's or the woman's figure. */
class ActionFrames(frames: List<ActionFrame>) : Serializable {
    @JvmField
    var mActionFrames: List<ActionFrame> = frames
    var actionId: Int = 0
    private var man: Boolean = true
    var manPath: String? = null
    var womanPath: String? = null
    private var fromDownload: Boolean = false

    constructor() : this(ArrayList<ActionFrame>())

    fun isMan(): Boolean = man

    fun setMan(man: Boolean) {
        this.man = man
    }

    fun isFromDownload(): Boolean = fromDownload

    fun setFromDownload(fromDownload: Boolean) {
        this.fromDownload = fromDownload
    }
}
