package com.telsalor.app.base.singleEvent

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/** A LiveData whose value reaches an observer once: a new observer doesn't get the last event again. */
class SingleLiveData<T> : MutableLiveData<T>() {
    private val pending = AtomicBoolean(false)

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        // pending is shared: with several observers, only the first to see a value gets it.
        super.observe(owner) { if (pending.compareAndSet(true, false)) observer.onChanged(it) }
    }

    override fun setValue(value: T?) {
        // Set before dispatch, so the observer that follows finds the value pending.
        pending.set(true)
        super.setValue(value)
    }
}
