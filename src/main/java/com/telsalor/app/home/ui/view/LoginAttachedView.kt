/*
 * Inflates the login_attached layout into this RelativeLayout and routes its two buttons to
 * mLoginAuthListener. The close button calls hideAttachedView() and the login button calls
 * openLogin(). The host assigns the listener after construction, and until then both buttons do
 * nothing.
 */
package com.telsalor.app.home.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.telsalor.app.R
import kotlinx.android.synthetic.main.login_attached.view.*
import app.view.callback.LoginAuthListener

class LoginAttachedView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    var mLoginAuthListener: LoginAuthListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.login_attached,this,true)
        this.setBackgroundResource(R.drawable.icon_text_layout_background)
        //关闭
        this.toCloseBtn.setOnClickListener {
            mLoginAuthListener?.hideAttachedView()
        }
        //登录
        this.toLoginBtn.setOnClickListener {
            mLoginAuthListener?.openLogin()
        }
    }
}
