/*
 * Stores the two callbacks in plain fields set by newInstance, not in arguments, so a dialog
 * recreated by the system has both null and either button then only dismisses.
 */
package com.telsalor.app.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import com.telsalor.app.R

/**
 * 支付结果确认弹窗：shown when the user comes back from the payment page. "Payment done" runs
 * complete, "pay again" runs payAgain; both dismiss.
 */
class DialogPaySureStateFragment : DialogFragment(), View.OnClickListener {

    var complete: (() -> Unit)? = null
    var payAgain: (() -> Unit)? = null

    companion object {
        @JvmStatic
        fun newInstance(complete: () -> Unit, payAgain: () -> Unit): DialogPaySureStateFragment {
            return DialogPaySureStateFragment().apply {
                this.complete = complete
                this.payAgain = payAgain
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Outside taps are ignored, but back still cancels, which closes the dialog without
        // running either callback.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.window?.let { window ->
            window.decorView.setPadding(0, 0, 0, 0)
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Screen width less qb_px_100 on each side: a 1080 px screen with a 100 px dimen gives
            // 880 px.
            val width = resources.displayMetrics.widthPixels - 2 * resources.getDimensionPixelOffset(R.dimen.qb_px_100)
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_pay_sure, container, false)
        view.findViewById<View>(R.id.dialogPayOk).setOnClickListener(this)
        view.findViewById<View>(R.id.dialogPayAgain).setOnClickListener(this)
        // The title feature has to be requested before the dialog's content is set, which
        // DialogFragment does after onCreateView returns.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return view
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.dialogPayOk -> complete?.invoke()
            R.id.dialogPayAgain -> payAgain?.invoke()
        }
        // Runs after the callback for either button; allowing state loss keeps a tap after
        // onSaveInstanceState from throwing.
        dismissAllowingStateLoss()
    }
}
