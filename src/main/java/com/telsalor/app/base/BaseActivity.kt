package com.telsalor.app.base

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.telsalor.app.R
import com.telsalor.app.util.ToastUtils

/**
 * Base of every screen: inflates getLayoutId() through the setContentView() hook, sets the status
 * bar, then runs initViews and bindData.
 */
abstract class BaseActivity : AppCompatActivity(), View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Order matters: the content is set before the status bar looks up android.R.id.content.
        // Views exist before initViews and bindData run.
        setContentView()
        customInitStatusBar()
        initViews()
        bindData()
    }

    /**
     * 0 means no layout: setContentView() then inflates nothing.
     */
    open fun getLayoutId(): Int = 0

    /** Inflates getLayoutId(); HomeActivity builds its binding here instead. */
    open fun setContentView() {
        if (getLayoutId() != 0) setContentView(getLayoutId())
    }

    open fun initViews() {}

    open fun bindData() {}

    open fun isUmPageStart(): Boolean = true

    open fun enableWhiteStatusBar(): Boolean = true

    open fun fitsSystemWindows(): Boolean = true

    /** A colour resource. */
    open fun statusBarColor(): Int = R.color.white

    open fun customInitStatusBar() {
        window.statusBarColor = ContextCompat.getColor(this, statusBarColor())
        // Applied to the content frame, not to the layout's root view.
        findViewById<View>(android.R.id.content)?.fitsSystemWindows = fitsSystemWindows()
    }

    override fun onClick(v: View?) {}

    open fun onBackClick(v: View?) {
        finish()
    }

    fun showMessage(msg: String?) {
        // A null or empty message shows no toast.
        if (!msg.isNullOrEmpty()) ToastUtils.show(msg)
    }
}
