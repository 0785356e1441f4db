/*
 * Sizes its window like the payment-result dialog and leaves the submit tap to
 * SharedClickListener, which is given this fragment; the cancel tap only closes.
 */
package com.telsalor.app.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import app.listener.SharedClickListener
import com.telsalor.app.R

/** The same dialog under the name that AboutUsActivity opens it by. */
typealias SetWebViewFragment = InputUrlDialogFragment

/**
 * 输入网址弹窗 (opened from the about page): "open" shows the typed url in TllWebViewActivity,
 * "cancel" closes.
 */
class InputUrlDialogFragment : DialogFragment() {

    /**
     * Assigned in onCreateView, so it is null before the view is inflated and points at the newest
     * view after recreation.
     */
    var urlEditText: EditText? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog?.window?.let { window ->
            window.decorView.setPadding(0, 0, 0, 0)
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val width = resources.displayMetrics.widthPixels - 2 * resources.getDimensionPixelOffset(R.dimen.qb_px_100)
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_input_url, container, false)
        urlEditText = view.findViewById(R.id.url_ed)
        // This fragment itself neither reads the url nor dismisses on submit.
        view.findViewById<View>(R.id.url_ed_submit).setOnClickListener(SharedClickListener(this))
        // Cancel closes without state checks, so a tap after onSaveInstanceState does not throw.
        view.findViewById<View>(R.id.url_ed_cancel).setOnClickListener { dismissAllowingStateLoss() }
        // Requested before DialogFragment sets the dialog's content, as the feature must be.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return view
    }
}
