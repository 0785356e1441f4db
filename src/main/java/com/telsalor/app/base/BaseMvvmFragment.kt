/*
 * Base fragment that connects a view model to the screen. In onViewCreated it builds the loading
 * dialog, gets the view model from the class's type argument, passes the fragment arguments to it,
 * lets the subclass set up views, subscribes to the loading, normal and error LiveData, and then
 * calls bindData. Loading events drive the dialog and onLoadingState, normal events show the main
 * view, and token error codes log the user out.
 */
package com.telsalor.app.base

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import appcontext.ContextProvider
import app.login.AuthStateHolder
import com.telsalor.app.base.widget.IStatusView
import com.telsalor.app.base.widget.LoadingDialog
import com.telsalor.app.util.ActivityStackManager
import com.telsalor.app.util.ToastUtils
import com.telsalor.app.util.clearUserSession
import com.telsalor.app.util.postRefreshCollection
import java.lang.reflect.ParameterizedType

abstract class BaseMvvmFragment<VM : BaseViewModel> : BaseFragment(), IStatusView {

    lateinit var mViewModel: VM
    private lateinit var mLoadingDialog: LoadingDialog

    private fun registerEvent() {
        // Observers are tied to viewLifecycleOwner, so they are removed with the view and
        // registered again on the next onViewCreated.
        mViewModel.loadingLiveData.observe(viewLifecycleOwner) {
            onLoadingEvent(this, it)
        }
        mViewModel.normalLiveData.observe(viewLifecycleOwner) {
            onNormalEvent(this, it)
        }
        mViewModel.errorLiveData.observe(viewLifecycleOwner) {
            onDataError(it)
        }
    }

    /**
     * Reads VM from the type argument of the direct superclass, so the concrete fragment must
     * extend BaseMvvmFragment directly with a concrete type; otherwise null comes back and
     * onViewCreated throws at the !! call.
     */
    open fun getViewModel(): VM? {
        val type = javaClass.genericSuperclass
        if (type is ParameterizedType) {
            val tp = type.actualTypeArguments[0]
            // ViewModelProvider(this) scopes the view model to this fragment, so it survives
            // configuration changes.
            return ViewModelProvider(this)[(tp as Class<VM>)]
        }
        return null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mLoadingDialog = LoadingDialog(requireContext(), false)
        mViewModel = getViewModel()!!
        mViewModel.init(arguments)
        initViews(view)
        registerEvent()
        bindData()
    }

    override fun showLoadingView(show: Boolean) {
        if (show) {
            // The isShowing check keeps overlapping loading events from showing the dialog twice.
            if (!mLoadingDialog.isShowing) {
                mLoadingDialog.showDialog()
            }
        } else {
            mLoadingDialog.dismissDialog()
        }
    }

    override fun showErrorView(errMsg: String) {
    }

    override fun showMainView() {
    }

    override fun showEmptyView() {
    }

    abstract fun initViews(view: View)

    open fun bindData() {

    }

    open fun onLoadingState(loading: Boolean) {

    }

    companion object {

        /**
         * Example: LoadingState(true, false) leaves the dialog alone but still calls
         * onLoadingState(true).
         */
        private fun onLoadingEvent(fragment: BaseMvvmFragment<*>, ls: LoadingState) {
            if (ls.isShowLoading) {
                fragment.showLoadingView(ls.isLoading)
            }
            fragment.onLoadingState(ls.isLoading)
        }

        private fun onNormalEvent(fragment: BaseMvvmFragment<*>, aBoolean: Boolean?) {
            fragment.showMainView()
        }

        private fun onDataError(data: BaseData<*>) {
            when (data.code) {
                // Codes 401 and 404 clear the login state and session, then return to the login
                // screen; other codes are ignored here.
                code_token_error, code_token_invalid -> {
                    ToastUtils.show("您的登录身份信息已过期，请重新登录！")
                    AuthStateHolder.clearLoginState()
                    postRefreshCollection(1)
                    clearUserSession()
                    val context = ContextProvider.get()
                    ActivityStackManager.logoutAndGoToLogin(context)
                }
            }
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
