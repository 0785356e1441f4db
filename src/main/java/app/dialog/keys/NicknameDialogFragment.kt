/*
 * Shows a nickname input dialog that is prefilled from an optional argument and hands the entered
 * text to a confirm callback. onCreateView fills the EditText from the arguments and wires both
 * buttons to onClick. OK validates the input only when a confirm callback is set. An empty
 * nickname shows a toast and keeps the dialog open, and any other outcome dismisses it, which
 * nulls both callbacks.
 */
package app.dialog.keys

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.telsalor.app.util.LogUtils
import com.telsalor.app.util.ToastUtils

/**
 * 描述：昵称输入弹窗
 */
class NicknameDialogFragment : DialogFragment(), View.OnClickListener {

    var nicknameInput: EditText? = null
    /**
     * The parameter type allows null, but the callback is only invoked with a non-empty string
     * that has passed the check in onClick.
     */
    var confirmCallback: ((String?) -> Unit)? = null
    var cancelCallback: (() -> Unit)? = null

    companion object {
        val TAG = NicknameDialogFragment::class.java.simpleName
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
        val id = v?.id
        when (id) {
            com.telsalor.app.R.id.btnOk -> {
                // Without a confirm callback the input is never checked, and OK simply dismisses.
                confirmCallback?.let {
                    val nickname = nicknameInput?.text.toString()
                    // TextUtils.isEmpty only treats a zero-length string as empty, so a nickname
                    // of spaces is passed through unchanged.
                    if (TextUtils.isEmpty(nickname)) {
                        ToastUtils.show(msg = "昵称不可为空")
                        // Returning here skips the dismissal below, so the user can correct the
                        // input while the callbacks stay set.
                        return
                    }

                    it.invoke(nickname)
                }
                // The dismissal runs after the callback has received the nickname, because it
                // clears both callback fields.
                dismissAllowingStateLoss()
            }
            com.telsalor.app.R.id.btnCancel -> {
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
        val view = inflater.inflate(com.telsalor.app.R.layout.dialog_nickname, container, false)

        nicknameInput = view.findViewById(com.telsalor.app.R.id.nicknameInput)

        view.findViewById<TextView>(com.telsalor.app.R.id.btnOk).setOnClickListener(this)
        view.findViewById<TextView>(com.telsalor.app.R.id.btnCancel).setOnClickListener(this)

        arguments?.let { arguments ->
            nicknameInput?.setText(arguments.getString("XING_JI_DIALOG_NICKNAME", ""))
        }

        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog?.setOnKeyListener(
            BackKeyRetryListener.INSTANCE
        )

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
            // commitAllowingStateLoss avoids the exception that a normal commit throws after the
            // host's state is saved, and an IllegalStateException is logged and not rethrown.
            transaction.commitAllowingStateLoss()
        } catch (e: IllegalStateException) {
            LogUtils.log(Log.ERROR, TAG, e)
        }
    }

    private val cachedViews = mutableMapOf<Int, View>()
}
