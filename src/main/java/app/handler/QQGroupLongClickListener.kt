package app.handler

import android.view.View
import androidx.fragment.app.DialogFragment
import com.telsalor.app.home.beans.ConFigBean
import com.telsalor.app.util.QQUtils

/**
 * Long press on the QQ group QR image: joins the configured QQ group through QQ, then closes the
 * dialog.
 */
class QQGroupLongClickListener(private val config: ConFigBean, private val dialog: DialogFragment) :
    View.OnLongClickListener {

    override fun onLongClick(v: View): Boolean {
        // The group is chosen by the config's qqGroupKey, not by the QR image.
        QQUtils.joinQQGroup(v.context, config.qqGroupKey)
        dialog.dismissAllowingStateLoss()
        // Returning true consumes the long press, so no click follows it.
        return true
    }
}
