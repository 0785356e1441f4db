/*
 * Shows a two-button choice dialog with no title, a transparent background and a width taken from
 * the screen size. Each button runs its own optional callback and then dismisses the dialog.
 * Callers assign leftCallback and rightCallback before a click arrives. onCreateView wires both
 * buttons to onClick, onActivityCreated sizes the window once the dialog exists, and
 * dismissAllowingStateLoss drops both callbacks so the fragment stops holding the caller's
 * lambdas.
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
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.telsalor.app.util.LogUtils

/**
 * 描述：左右两个按钮的选择弹窗
 */
class ChoiceDialogFragment : DialogFragment(), View.OnClickListener {

    var leftCallback: (() -> Unit)? = null
    var rightCallback: (() -> Unit)? = null

    companion object {
        val TAG = ChoiceDialogFragment::class.java.simpleName
    }

    override fun dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss()

        // Clearing happens after the dismissal starts, so a second tap that arrives late finds
        // null callbacks and runs nothing again.
        leftCallback = null
        rightCallback = null
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val window = dialog?.window
        dialog?.setCanceledOnTouchOutside(false)

        if (window != null) {
            window.decorView.setPadding(0, 0, 0, 0)
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            val dm = resources.displayMetrics
            // The width is the screen width minus one margin on each side. For example, a 1080 px
            // screen with a 100 px offset gives 1080 - 200 = 880 px.
            val width =
                dm.widthPixels - 2 * resources.getDimensionPixelOffset(com.telsalor.app.R.dimen.qb_px_100)
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            com.telsalor.app.R.id.btnLeft -> {
                // The callback must run before dismissAllowingStateLoss, because that method sets
                // it to null.
                leftCallback?.invoke()
                dismissAllowingStateLoss()
            }
            com.telsalor.app.R.id.btnRight -> {
                rightCallback?.invoke()
                dismissAllowingStateLoss()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(com.telsalor.app.R.layout.dialog_choice, container, false)

        view.findViewById<TextView>(com.telsalor.app.R.id.btnLeft).setOnClickListener(this)
        view.findViewById<TextView>(com.telsalor.app.R.id.btnRight).setOnClickListener(this)

        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog?.setOnKeyListener(BackKeyFinishListener.INSTANCE)

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        cachedViews.clear()
    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val transaction = manager.beginTransaction()
            transaction.add(this, tag)
            // commitAllowingStateLoss lets the dialog be added even after the host has saved its
            // state, where commit would throw. Any IllegalStateException that still occurs is
            // logged instead of crashing the caller.
            transaction.commitAllowingStateLoss()
        } catch (e: IllegalStateException) {
            LogUtils.log(Log.ERROR, TAG, e)
        }
    }

    private val cachedViews = mutableMapOf<Int, View>()
}
