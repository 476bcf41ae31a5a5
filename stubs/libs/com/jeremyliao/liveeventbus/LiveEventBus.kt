// Stand-in for LiveEventBus (com.jeremyliao:live-event-bus-x, not served by Maven): named channels on LiveData; a value posted on a channel reaches the observers that are active, on the main thread.
package com.jeremyliao.liveeventbus

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

object LiveEventBus {
    private val channels = HashMap<String, Observable<Any>>()

    @JvmStatic
    @Synchronized
    fun get(key: String): Observable<Any> = channels.getOrPut(key) { Observable() }

    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T> get(key: String, type: Class<T>): Observable<T> = get(key) as Observable<T>

    /**
     * One channel. Observers added after a post do not get that value.
     */
    class Observable<T> internal constructor() {
        private val mainHandler = Handler(Looper.getMainLooper())
        private val liveData = MutableLiveData<T>()

        fun post(value: T) {
            if (Looper.myLooper() == Looper.getMainLooper()) liveData.value = value
            else mainHandler.post { liveData.value = value }
        }

        fun postDelay(value: T, delay: Long) {
            mainHandler.postDelayed({ liveData.value = value }, delay)
        }

        fun observe(owner: LifecycleOwner, observer: Observer<T>) {
            // The value already held is not delivered to a new observer.
            var skip = liveData.value != null
            liveData.observe(owner) {
                if (skip) skip = false else observer.onChanged(it)
            }
        }
    }
}
