/*
 * Inflates the certification_attached layout into this frame with the shape_bg_attach_view
 * background. Taps on the verify button are forwarded to mLoginAuthListener.openRealNameAuth().
 * The host must assign the listener, and while it is null, taps do nothing.
 */
package com.telsalor.app.home.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.telsalor.app.R
import kotlinx.android.synthetic.main.certification_attached.view.*
import app.view.callback.LoginAuthListener

class CertificationAttachedView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    var mLoginAuthListener: LoginAuthListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.certification_attached,this,true)
        this.setBackgroundResource(R.drawable.shape_bg_attach_view)

        this.toVerifyBtn.setOnClickListener {
            mLoginAuthListener?.openRealNameAuth()
        }
    }
}
