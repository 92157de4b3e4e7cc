package semaphore

import segments.Segment
import sync.SemaphoreWaiter
import java.util.concurrent.atomic.AtomicReferenceArray

/**
 * Both the slot count and the slots array are sized by SemaphoreSegments.segmentSize(), so every
 * valid slot index fits the array.
 */
internal class SemaphoreSegment(id: Long, prev: SemaphoreSegment?, pointers: Int) : Segment<SemaphoreSegment>(id, prev, pointers) {
    override val n: Int get() = SemaphoreSegments.segmentSize()

    val slots = AtomicReferenceArray<Any?>(SemaphoreSegments.segmentSize())

    // A cancelled slot gets the cancellation marker before the segment is told that a slot was cleaned
    override fun o(index: Int, cause: Throwable?, context: SemaphoreWaiter) {
        slots[index] = SemaphoreSegments.cancelledMarker()
        p()
    }

    override fun toString() = "SemaphoreSegment[id=$c_3, hashCode=${hashCode()}]"
}
