package com.telsalor.app.base

import androidx.lifecycle.Observer
import com.telsalor.app.home.beans.ConFigBean
import com.telsalor.app.util.GsonUtils
import com.telsalor.app.util.MmkvStorage

/** Observers that more than one screen hands its live data. */
object BaseObservers {
    /** Keeps the system config that getContactConfig() reads. */
    @JvmField
    val sysConfigObserver = Observer<BaseData<ConFigBean>> {
        // A failed call keeps the last stored config. The data is stored as JSON under
        // KEY_CONTACT.
        if (it.isSuccess()) MmkvStorage.getInstance().putString("KEY_CONTACT", GsonUtils.toJson(it.data))
    }
}
