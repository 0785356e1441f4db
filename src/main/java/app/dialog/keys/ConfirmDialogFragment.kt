/*
 * Shows a confirm dialog with a title and two buttons whose texts come from the fragment
 * arguments, while the two callbacks live in plain fields. newInstance fills both the callbacks
 * and the arguments, and onCreateView reads the arguments back into the title and button views. A
 * button click runs its callback and then dismisses, and the dismissal nulls both callbacks.
 * onActivityCreated fixes the window width after the dialog exists, and show adds the fragment
 * with a commit that tolerates saved state.
 */
package app.dialog.keys

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.telsalor.app.util.LogUtils

/**
 * 确认对话框
 */
class ConfirmDialogFragment : DialogFragment(), View.OnClickListener {

    var titleView: TextView? = null
    var confirmCallback: (() -> Unit)? = null
    var cancelCallback: (() -> Unit)? = null

    companion object {
        val TAG = ConfirmDialogFragment::class.java.simpleName

        /**
         * The callbacks are plain fields, while the texts go into arguments. If the system
         * recreates the fragment, only the arguments survive, so both callbacks are null and the
         * buttons just dismiss. onCancel becomes cancelCallback.
         */
        @JvmStatic
        fun newInstance(
            onConfirm: () -> Unit, onCancel: () -> Unit, title: String,
            confirmText: String, cancelText: String
        ): ConfirmDialogFragment {
            val dialogFragment = ConfirmDialogFragment()

            dialogFragment.apply {
                this.confirmCallback = onConfirm
                this.cancelCallback = onCancel

                // Bundle keys are case-sensitive, and the OK key is spelled in lower case here.
                // onCreateView must read exactly these three strings, or it falls back to its
                // defaults.
                this.arguments = bundleOf(
                    "XING_JI_DIALOG_TITLE" to title,
                    "xing_ji_DIALOG_OK" to confirmText,
                    "XING_JI_DIALOG_CANCEL" to cancelText
                )
            }

            return dialogFragment
        }
    }

    override fun dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss()
        confirmCallback = null
        cancelCallback = null
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val window = dialog?.window
        dialog?.setCanceledOnTouchOutside(false)

        if (window != null) {
            window.decorView.setPadding(0, 0, 0, 0)
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            val dm = resources.displayMetrics
            val width =
                dm.widthPixels - 2 * resources.getDimensionPixelOffset(com.telsalor.app.R.dimen.qb_px_100)
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            com.telsalor.app.R.id.btnDialogOk -> {
                // The callback runs before the dismissal because dismissAllowingStateLoss clears
                // both callback fields.
                confirmCallback?.invoke()
                dismissAllowingStateLoss()
            }
            com.telsalor.app.R.id.btnDialogCancel -> {
                cancelCallback?.invoke()
                dismissAllowingStateLoss()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(com.telsalor.app.R.layout.dialog_confirm, container, false)

        // titleView stays public and is reassigned on every view creation, so any text set on it
        // from outside lasts only until the view is inflated again.
        titleView = view.findViewById(com.telsalor.app.R.id.title)

        // Without arguments, as when the fragment is built by its constructor and not by
        // newInstance, this whole block is skipped. The buttons then keep their layout text and
        // get no click listener.
        arguments?.let {
            view.findViewById<TextView>(com.telsalor.app.R.id.btnDialogOk).apply {
                setOnClickListener(this@ConfirmDialogFragment)
                // getString with a default returns "确定" only when the key is missing from the
                // bundle, not when the stored value is an empty string.
                text = it.getString("xing_ji_DIALOG_OK", "确定")
            }

            view.findViewById<TextView>(com.telsalor.app.R.id.btnDialogCancel).apply {
                setOnClickListener(this@ConfirmDialogFragment)
                text = it.getString("XING_JI_DIALOG_CANCEL", "取消")
            }

            // The title has no default, so a missing key sets the text to null and the title shows
            // empty.
            titleView?.text = it.getString("XING_JI_DIALOG_TITLE")
        }

        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog?.setOnKeyListener(BackKeyHideListener.INSTANCE)

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        cachedViews.clear()
    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val transaction = manager.beginTransaction()
            // commitAllowingStateLoss avoids the exception that commit throws after the host's
            // state is saved. The add may then be lost if the activity is recreated, and an
            // IllegalStateException is only logged.
            transaction.add(this, tag)
            transaction.commitAllowingStateLoss()
        } catch (e: IllegalStateException) {
            LogUtils.log(Log.ERROR, TAG, e)
        }
    }

    private val cachedViews = mutableMapOf<Int, View>()
}
