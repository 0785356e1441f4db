package event

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * App-wide event: a finished give-away posts "111", and the mine page reloads its collections.
 */
object LiveDataHub {

    private val liveData = EventLiveData<String>()

    @JvmStatic
    fun get(): EventLiveData<String> = liveData

    /**
     * A LiveData whose observers added through observeInActivity hear only the values set after
     * they were added, not the one already held.
     */
    class EventLiveData<T> : MutableLiveData<T>() {
        private var version = 0

        override fun setValue(value: T?) {
            // The count rises before super.setValue dispatches. postValue ends in setValue, so
            // posted values are counted too.
            version++
            super.setValue(value)
        }

        fun observeInActivity(owner: LifecycleOwner, observer: Observer<in T>) {
            val startVersion = version
            // Each observer keeps the count from its registration, so the value already held is
            // skipped.
            super.observe(owner) { if (version > startVersion) observer.onChanged(it) }
        }
    }
}
