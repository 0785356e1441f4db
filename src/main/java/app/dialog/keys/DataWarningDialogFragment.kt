/*
 * Shows a confirm dialog whose message comes from a string resource, with every occurrence of one
 * fixed warning phrase styled by a highlight span. onCreateView builds a SpannableString by
 * scanning the message for the phrase and spanning each match, then sets it on a QMUI text view
 * that handles span touches. The two buttons run optional confirm and cancel callbacks and then
 * dismiss, and the dismissal clears both callbacks. Window sizing and show match the other dialogs
 * in this package.
 */
package app.dialog.keys

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.dialog.keys.ResourceStrings.getResourceString
import com.telsalor.app.util.HighlightSpan
import com.telsalor.app.util.LogUtils
import com.qmuiteam.qmui.widget.textview.QMUISpanTouchFixTextView

/**
 * 描述：带高亮提示文字的确认弹窗
 */
class DataWarningDialogFragment : DialogFragment(), View.OnClickListener {

    var messageView: QMUISpanTouchFixTextView? = null
    var confirmCallback: (() -> Unit)? = null
    var cancelCallback: (() -> Unit)? = null

    companion object {
        val TAG = DataWarningDialogFragment::class.java.simpleName
    }

    override fun dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss()
        // The callbacks are nulled after the dismissal, so taps that arrive later cannot invoke
        // them a second time.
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
            com.telsalor.app.R.id.btnOk -> {
                // The callback is invoked first, because the dismissal below clears the field.
                confirmCallback?.invoke()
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
        val view = inflater.inflate(com.telsalor.app.R.layout.dialog_data_warning, container, false)

        messageView = view.findViewById(com.telsalor.app.R.id.messageView)

        view.findViewById<TextView>(com.telsalor.app.R.id.btnOk).setOnClickListener(this)
        view.findViewById<TextView>(com.telsalor.app.R.id.btnCancel).setOnClickListener(this)

        // This block only runs when the layout has the message view. Otherwise the message is
        // never built.
        messageView?.let { messageView ->
            messageView.setMovementMethodDefault()
            messageView.setNeedForceEventToParent(true)
            val message =
                getResourceString(com.telsalor.app.R.string.reapply_message)
            // Both colors are parsed on every view creation. Each colour is passed twice, once as
            // the text colour and once as the background, for the normal and the in-use states.
            val messageBlackColor = Color.parseColor("#333333")
            val messageYellowColor = Color.parseColor("#E5C886")

            var start = 0
            // The search starts at 0, and a message without the phrase gives -1, so the loop is
            // skipped and the text is set with no spans.
            var index = message.indexOf("所有数据将被清空、无法找回，", start)
            val spannableString = SpannableString(message)

            // 高亮消息中每一处该提示语
            while (index > -1) {
                // The phrase is 14 characters long. A match at index 5 is spanned over [5, 19),
                // and the next search starts at 19, so matches never overlap and the loop ends
                // when indexOf returns -1.
                start = index + "所有数据将被清空、无法找回，".length
                spannableString.setSpan(
                    HighlightSpan(
                        color = messageYellowColor,
                        backgroundColor = messageYellowColor,
                        colorWhileInUse = messageBlackColor,
                        backgroundWhileInUse = messageBlackColor
                    ), index, start, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
                index = message.indexOf("所有数据将被清空、无法找回，", start)
            }

            // The view receives the span-bearing copy, and the plain message string itself is left
            // unchanged.
            messageView.text = spannableString
        }

        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog?.setOnKeyListener(BackKeyCloseListener.INSTANCE)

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
            transaction.commitAllowingStateLoss()
        } catch (e: IllegalStateException) {
            LogUtils.log(Log.ERROR, TAG, e)
        }
    }

    private val cachedViews = mutableMapOf<Int, View>()
}
