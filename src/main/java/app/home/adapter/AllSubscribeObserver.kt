package app.home.adapter

import android.content.Context
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.telsalor.app.R
import com.telsalor.app.base.BaseData
import com.telsalor.app.base.State
import com.telsalor.app.home.ui.adapter.HomeSaleDateAdapter
import com.telsalor.app.util.ToastUtils

/**
 * Result of "subscribe all" in the sale-date header: on success the button turns to the grey
 * "subscribed" style (the view model has stored the flag) and every row shows as subscribed;
 * otherwise the server's message shows.
 */
class AllSubscribeObserver(
    private val allSubscribeBtn: TextView,
    private val context: Context,
    private val adapter: HomeSaleDateAdapter
) : Observer<BaseData<Any>> {

    override fun onChanged(value: BaseData<Any>) {
        // On any state other than Success, only the message shows; the button and rows stay as
        // they were.
        if (value.state != State.Success) {
            ToastUtils.show(value.msg)
            return
        }
        // Disabling the button keeps the request from being sent again.
        allSubscribeBtn.isEnabled = false
        allSubscribeBtn.setTextColor(ContextCompat.getColor(context, R.color.color_b8bec5))
        allSubscribeBtn.setText(R.string.subscribed)
        allSubscribeBtn.setBackgroundResource(R.drawable.collection_order_gray_btn_bg)
        // The rows are changed in place, and then the whole list is redrawn.
        adapter.data.forEach { it.subscribe_state = 1 }
        adapter.notifyDataSetChanged()
        // The server's message also shows on success.
        ToastUtils.show(value.msg)
    }
}
