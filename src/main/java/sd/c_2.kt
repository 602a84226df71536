package sd

import org.greenrobot.eventbus.EventBus

/** The app's event bus under its short names: c() the bus, l() post, p() register, r() unregister. */
class c_2 private constructor() {
    fun l(event: Any) = EventBus.getDefault().post(event)

    fun p(subscriber: Any) = EventBus.getDefault().register(subscriber)

    fun r(subscriber: Any) = EventBus.getDefault().unregister(subscriber)

    companion object {
        private val INSTANCE = c_2()

        @JvmStatic
        fun c(): c_2 = INSTANCE
    }
}
