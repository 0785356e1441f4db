package com.telsalor.app.util

import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Opens QQ on the group whose join key is given; false when QQ is not installed.
 */
object QQUtils {
    @JvmStatic
    fun joinQQGroup(context: Context, key: String?): Boolean {
        val intent = Intent(Intent.ACTION_VIEW)
        // The key is appended as is, so a null key becomes the text "null".
        intent.data = Uri.parse(
            "mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D$key"
        )
        // A context that is not an activity needs a new task to start an activity.
        if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return try {
            context.startActivity(intent)
            true
        } catch (e: Exception) {
            // Any failure to start lands here, including an ActivityNotFoundException when no app
            // handles the scheme.
            ToastUtils.show("未安装手机QQ或安装的版本不支持")
            false
        }
    }
}
