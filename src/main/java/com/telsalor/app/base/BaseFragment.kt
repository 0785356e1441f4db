/*
 * Gives subclasses the view from getLayoutId and a toast helper that ignores null or empty
 * messages.
 */
package com.telsalor.app.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.telsalor.app.util.ToastUtils

/** Base of every fragment: inflates getLayoutId(). */
abstract class BaseFragment : Fragment() {

    abstract fun getLayoutId(): Int

    /**
     * The view is inflated without attaching, since the fragment manager adds it to the container.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutId(), container, false)

    fun showMessage(msg: String?) {
        if (!msg.isNullOrEmpty()) ToastUtils.show(msg)
    }
}
