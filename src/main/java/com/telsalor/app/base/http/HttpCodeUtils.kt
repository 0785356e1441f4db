/*
 * Shows a toast for a failed request. The two local error codes map to fixed string resources. Any
 * other code shows the server message, or the generic error string when that message is null or
 * empty.
 */
package com.telsalor.app.base.http

import android.content.Context
import android.widget.Toast
import appcontext.ContextProvider
import com.telsalor.app.R
import com.telsalor.app.base.code_catch_error
import com.telsalor.app.base.code_network_error
import com.telsalor.app.util.ToastUtils

object HttpCodeUtils {

    fun errorCode(context: Context?, code: Int, errMsg: String?) {
        when (code) {
            code_network_error -> ToastUtils.show(context, R.string.http_network_error)
            code_catch_error -> ToastUtils.show(context, R.string.http_error)
            else -> {
                if (errMsg.isNullOrEmpty()) {
                    ToastUtils.show(context, R.string.http_error)
                } else {
                    // A null context falls back to the application-wide context from
                    // ContextProvider.
                    Toast.makeText(context?:ContextProvider.get(), errMsg, Toast.LENGTH_SHORT)
                        .show()
                }
            }
        }
    }

}
