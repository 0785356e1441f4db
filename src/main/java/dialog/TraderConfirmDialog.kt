/*
 * Confirmation dialog that shows the current user's and another trader's names and addresses. The
 * other party's data comes from a TraderBean in the arguments, and the user's own data comes from
 * getUserInfo. Confirm runs one callback, while cancel and the close icon share the other; each
 * then dismisses. The window is full-width and untitled.
 */
package dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.telsalor.app.R
import com.telsalor.app.details.beans.TraderBean
import com.telsalor.app.util.LogUtils
import com.telsalor.app.util.getUserInfo

class TraderConfirmDialog : DialogFragment(), View.OnClickListener {

    companion object {

        val TAG: String = TraderConfirmDialog::class.java.simpleName
    }

    var onConfirmListener: (() -> Unit)? = null

    var onCancelListener: (() -> Unit)? = null

    var viewCache = mutableMapOf<Int, View>()

    /**
     * Clearing the callbacks after dismissal releases caller references, so onClick must invoke
     * them first.
     */
    override fun dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss()

        onConfirmListener = null
        onCancelListener = null
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val window = this.dialog?.window
        // Outside touches never cancel; with the back key blocked in onCreateView, only the
        // buttons and the close icon can close the dialog.
        this.dialog?.setCanceledOnTouchOutside(false)
        window?.run {
            this.decorView.setPadding(0, 0, 0, 0)
            this.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // This leaves the dp_15 margin on both sides: with a 1080 px screen and a 30 px margin
            // the window is 1020 px wide.
            this.setLayout(
                resources.displayMetrics.widthPixels - resources.getDimensionPixelOffset(R.dimen.dp_15) * 2,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btnConfirm -> {
                onConfirmListener?.invoke()
                dismissAllowingStateLoss()
            }
            // The close icon is treated exactly like cancel, so onCancelListener fires for both.
            R.id.btnCancel,
            R.id.closeTxt -> {
                onCancelListener?.invoke()
                dismissAllowingStateLoss()
            }
            else -> {
                // No-op
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val parent = inflater.inflate(R.layout.dialog_state_holder_g, container, false)

        // Callers must put a TraderBean under "CONFIRM_BEAN" in the arguments before showing.
        val bean = arguments?.getParcelable<TraderBean>("CONFIRM_BEAN")
        if (bean == null) {
            // Without a bean the dialog is dismissed at once, and the inflated layout is still
            // returned with no text or click handlers set.
            dismissAllowingStateLoss()
        } else {
            // 初始化部分
            val myInfo = getUserInfo()

            // 我的信息
            parent.findViewById<TextView>(R.id.txtMyName).text = myInfo?.nickname
            // With no user info the name and the address after the label are empty.
            parent.findViewById<TextView>(R.id.txtMyAddress).text = StringBuilder("区块链地址：")
                .append(myInfo?.block_address.orEmpty()).toString()

            //我对方的信息
            parent.findViewById<TextView>(R.id.txtOtherName).text = bean.nickname
            // A missing address leaves only the fixed label.
            parent.findViewById<TextView>(R.id.txtOtherAddress).text = StringBuilder("区块链地址：")
                .append(bean.block_address.orEmpty()).toString()

            parent.findViewById<ImageView>(R.id.ivMyHead)
            parent.findViewById<ImageView>(R.id.ivOtherHead)

            // 按钮
            parent.findViewById<TextView>(R.id.btnConfirm).setOnClickListener(this)
            parent.findViewById<TextView>(R.id.btnCancel).setOnClickListener(this)
            parent.findViewById<ImageView>(R.id.closeTxt).setOnClickListener(this)
        }

        // 去掉标题栏，并屏蔽返回键
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        // Consuming every back-key event keeps the dialog open on back presses.
        dialog?.setOnKeyListener { _, keyCode, _ -> keyCode == KeyEvent.KEYCODE_BACK }

        return parent
    }

    override fun onDestroyView() {
        super.onDestroyView()

        viewCache.clear()
    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            // Adding through commitAllowingStateLoss avoids the exception a plain commit throws
            // after state is saved; any IllegalStateException that remains is logged instead of
            // crashing.
            val ft = manager.beginTransaction()
            ft?.add(this, tag)
            ft?.commitAllowingStateLoss()
        } catch (e: IllegalStateException) {
            LogUtils.log(Log.ERROR, TAG, e)
        }
    }
}
