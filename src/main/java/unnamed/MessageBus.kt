package unnamed

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * Named channels for app-wide notices (login state changed, follows changed...). An observer
 * gets the values sent after it started observing, while its owner is active.
 */
class MessageBus private constructor() {

    private val channels = HashMap<String, Channel>()

    @Synchronized
    fun with(name: String): Channel = channels.getOrPut(name) { Channel() }

    class Channel : MutableLiveData<Any?>() {

        private var sent = 0

        override fun setValue(value: Any?) {
            sent++
            super.setValue(value)
        }

        override fun observe(owner: LifecycleOwner, observer: Observer<in Any?>) {
            val since = sent
            super.observe(owner, Observer { value -> if (sent > since) observer.onChanged(value) })
        }
    }

    companion object {
        private val bus = MessageBus()

        @JvmStatic
        fun get(): MessageBus = bus
    }
}
