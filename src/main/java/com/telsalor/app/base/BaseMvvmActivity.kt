package com.telsalor.app.base

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.telsalor.app.base.widget.LoadingDialog
import java.lang.reflect.ParameterizedType

/**
 * A screen with a view model: the type argument of the direct superclass names it. Loading shows a
 * dialog; errors go to showMessage, token errors as in BaseMvvmFragment.
 */
abstract class BaseMvvmActivity<VM : BaseViewModel> : BaseActivity() {

    lateinit var mViewModel: VM
    private val loadingDialog by lazy { LoadingDialog(this, false) }

    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        // Works only when the class extends BaseMvvmActivity directly with a concrete type; a
        // deeper subclass fails this cast.
        val type = javaClass.genericSuperclass as ParameterizedType
        mViewModel = ViewModelProvider(this)[type.actualTypeArguments[0] as Class<VM>]
        mViewModel.init(intent?.extras)
        mViewModel.loadingLiveData.observe(this) {
            // Only loading events that ask for the dialog show or hide it.
            if (it.isShowLoading) {
                if (it.isLoading) loadingDialog.showDialog() else loadingDialog.dismissDialog()
            }
        }
        // Runs after the view model is set, so initViews and bindData can use it.
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        loadingDialog.dismissDialog()
        super.onDestroy()
    }
}
