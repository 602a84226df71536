/*
 * Writes a loaded meditation's title into a caller-supplied shared reference.
 */
package app.healthconnect

import kotlin.jvm.internal.Ref

import pribemex.dailyyoga.go.weightloss.loseweight.vo.MeditationData
import app.meditation.MeditationRepository

class MeditationTitleCallback(private val title: Ref.ObjectRef<String>) :
    MeditationRepository.MeditationLoadCallback {

    override fun onLoaded(data: MeditationData?) {
        // Null data leaves the reference's earlier value unchanged.
        data?.let { title.element = it.title }
    }
}
