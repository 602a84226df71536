package app.sync

import app.internal.Segment
import java.util.concurrent.atomic.AtomicReferenceArray
import kotlin.coroutines.CoroutineContext

internal class SemaphoreSegment(id: Long, prev: SemaphoreSegment?, pointers: Int) :
    Segment<SemaphoreSegment>(id, prev, pointers) {
    val slots = AtomicReferenceArray<Any?>(segmentSize)
    override val slotCount: Int get() = segmentSize
    override fun onCancellation(index: Int, cause: Throwable?, context: CoroutineContext) {
        slots.set(index, CANCELLED)
        onSlotCleaned()
    }

    override fun toString(): String = "SemaphoreSegment[id=$id, hashCode=${hashCode()}]"
}
