/*
 * Shows a contact dialog with a QQ number and an official-account name, which the user can copy to
 * the clipboard by tapping. onCreateView resolves the two values, first from the contact config
 * and then from key-value storage with fixed defaults, and stores them in qq and gzh. The same
 * method fills the labels and takes the clipboard service from the host activity. onClick copies
 * the stored values or closes the dialog. Unlike its sibling dialogs, this one keeps no callbacks,
 * so its dismissAllowingStateLoss override only calls super.
 */
package app.dialog.keys

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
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
import app.dialog.keys.ResourceStrings.getResourceString
import com.telsalor.app.util.LogUtils
import com.telsalor.app.util.MmkvStorage
import com.telsalor.app.util.ToastUtils
import com.telsalor.app.util.getContactConfig

/**
 * 描述：联系方式弹窗，点击可复制 QQ 号与公众号
 */
class ContactDialogFragment : DialogFragment(), View.OnClickListener {

    var qqView: TextView? = null
    var gzhView: TextView? = null

    /**
     * These fields hold the values that the copy buttons put on the clipboard. They are null until
     * onCreateView has run.
     */
    var qq: String? = null
    var gzh: String? = null

    /**
     * This field is only set when the fragment has an activity during onCreateView. Otherwise it
     * stays null and the ?. calls in onClick skip the copy.
     */
    var clipboardManager: ClipboardManager? = null

    override fun dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val window = dialog?.window
        dialog?.setCanceledOnTouchOutside(false)

        if (window != null) {
            window.decorView.setPadding(0, 0, 0, 0)
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            val dm = resources.displayMetrics
            val width = dm.widthPixels - 2 * resources.getDimensionPixelOffset(com.telsalor.app.R.dimen.qb_px_100)
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            com.telsalor.app.R.id.btnOk -> {
                // Calling super here behaves the same as calling the override, which only
                // delegates.
                super.dismissAllowingStateLoss()
            }
            com.telsalor.app.R.id.btnQQ -> {
                // "Label" is only the clip description. The copied text is the qq value set in
                // onCreateView, the one the dialog shows.
                val clip = ClipData.newPlainText("Label", qq)
                // A null qq would still produce a clip, because newPlainText accepts a null
                // CharSequence. In practice qq is non-null after onCreateView, since the storage
                // lookup always has a default.
                clipboardManager?.setPrimaryClip(clip)
                ToastUtils.show("复制成功!")
            }
            com.telsalor.app.R.id.btnGZH -> {
                // The copy uses the gzh resolved in onCreateView, so with no config the stored
                // value or "暂无" is copied.
                val clip = ClipData.newPlainText("Label", gzh)
                clipboardManager?.setPrimaryClip(clip)
                ToastUtils.show("复制成功!")
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The layout resource is shared by name with a complaint screen, and the ids looked up
        // below must exist in it, or findViewById returns null and setOnClickListener throws.
        val view = inflater.inflate(com.telsalor.app.R.layout.dialog_complaint, container, false)

        view.findViewById<TextView>(com.telsalor.app.R.id.btnOk).setOnClickListener(this)
        view.findViewById<TextView>(com.telsalor.app.R.id.btnQQ).setOnClickListener(this)
        view.findViewById<TextView>(com.telsalor.app.R.id.btnGZH).setOnClickListener(this)

        qqView = view.findViewById(com.telsalor.app.R.id.qqView)
        gzhView = view.findViewById(com.telsalor.app.R.id.gzhView)

        val contactConfig = getContactConfig()

        // The config's values, which the dialog shows, come first; without a config, storage is
        // read, and when a key is absent from storage, the given default is returned.
        qq = contactConfig?.qq ?: MmkvStorage.getInstance().getStringOrDefault(key = "xing_ji_qq", defaultValue = "123456")
        gzh = contactConfig?.gzh ?: MmkvStorage.getInstance().getStringOrDefault(key = "xing_ji_gzh", defaultValue = "暂无")

        // The labels are formatted from the config object directly, while qq and gzh may hold
        // storage fallbacks, so a change to one source should be checked against both.
        qqView?.text = String.format(getResourceString(com.telsalor.app.R.string.feedback_qq), contactConfig?.qq)
        gzhView?.text = String.format(getResourceString(com.telsalor.app.R.string.gzh), contactConfig?.gzh)

        activity?.let {
            // The cast is unchecked, so a service that is not a ClipboardManager would throw a
            // ClassCastException here.
            clipboardManager = it.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        }

        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog?.setOnKeyListener(BackKeyExitListener.INSTANCE)

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        cachedViews.clear()
    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val transaction = manager.beginTransaction()
            // This add tolerates a saved host state, and an IllegalStateException is logged rather
            // than rethrown.
            transaction.add(this, tag)
            transaction.commitAllowingStateLoss()
        } catch (e: IllegalStateException) {
            LogUtils.log(Log.ERROR, TAG, e)
        }
    }

    private val cachedViews = mutableMapOf<Int, View>()

    companion object {
        val TAG = ContactDialogFragment::class.java.simpleName
    }
}
