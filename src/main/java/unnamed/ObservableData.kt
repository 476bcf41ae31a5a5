/*
 * Picks setValue or postValue by the calling thread.
 */
package unnamed

import android.os.Looper
import androidx.lifecycle.MutableLiveData

/**
 * A value observers follow: emit always passes the value on, update only when it differs from the
 * current one. Either may be called from any thread.
 */
class ObservableData<T> : MutableLiveData<T>() {

    fun emit(value: T) {
        if (Looper.myLooper() == Looper.getMainLooper()) setValue(value) else postValue(value)
    }

    fun update(value: T) {
        // Compares with the last value set, which does not yet include a value still pending from
        // postValue.
        if (value != getValue()) emit(value)
    }
}
