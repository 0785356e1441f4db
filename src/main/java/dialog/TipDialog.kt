/*
 * Shows a fixed tip in a full-width, untitled dialog that only its confirm or cancel buttons can
 * close. Each button runs its optional callback and then dismisses. show commits without state
 * checks, so it does not throw after the host has saved its state.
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
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.telsalor.app.R
import com.telsalor.app.util.LogUtils
import com.telsalor.app.util.colorize
import com.qmuiteam.qmui.widget.textview.QMUISpanTouchFixTextView
import appcontext.ContextProvider

class TipDialog : DialogFragment(), View.OnClickListener {

    companion object {

        val TAG: String = TipDialog::class.java.simpleName
    }

    var onConfirmListener: (() -> Unit)? = null

    var onCancelListener: (() -> Unit)? = null

    var viewCache = mutableMapOf<Int, View>()

    /**
     * The callbacks are dropped once dismissed, so the fragment holds no caller references; this
     * is why onClick invokes them before dismissing.
     */
    override fun dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss()

        onConfirmListener = null
        onCancelListener = null
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val window = this.dialog?.window
        this.dialog?.setCanceledOnTouchOutside(false)
        window?.run {
            // Zero padding and a transparent background let the inflated layout draw its own frame
            // edge to edge.
            this.decorView.setPadding(0, 0, 0, 0)
            this.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // The width is the screen width minus the dp_15 margin on each side; for example, a
            // 1080 px screen with a 45 px margin gives 990 px.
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
            R.id.btnCancel -> {
                onCancelListener?.invoke()
                dismissAllowingStateLoss()
            }
            else -> {
                // No-op
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val parent = inflater.inflate(R.layout.dialog_state_holder_e, container, false)

        // 初始化部分
        parent.findViewById<TextView>(R.id.btnCancel).setOnClickListener(this)
        parent.findViewById<TextView>(R.id.btnConfirm).setOnClickListener(this)

        // 提示文字部分
        parent.findViewById<QMUISpanTouchFixTextView>(R.id.txtKeyTip)?.run {
            this.setMovementMethodDefault()
            this.setNeedForceEventToParent(true)
            this.text = ContextProvider.get().getString(R.string.how_to_get_passport_tip)
                .colorize(Color.parseColor("#333333"))
        }

        // 去掉标题栏，并屏蔽返回键
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        // Returning true for every back-key event consumes it, so back never closes the dialog.
        dialog?.setOnKeyListener { _, keyCode, _ -> keyCode == KeyEvent.KEYCODE_BACK }

        return parent
    }

    override fun onDestroyView() {
        super.onDestroyView()

        viewCache.clear()
    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            // commitAllowingStateLoss lets the dialog be added even after the host has saved its
            // state, where a plain commit would throw; any IllegalStateException still raised is
            // only logged.
            val ft = manager.beginTransaction()
            ft?.add(this, tag)
            ft?.commitAllowingStateLoss()
        } catch (e: IllegalStateException) {
            LogUtils.log(Log.ERROR, TAG, e)
        }
    }
}
