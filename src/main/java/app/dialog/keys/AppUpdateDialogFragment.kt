/*
 * Builds the update dialog from an UpdateBean carried in its arguments. newInstance stores the two
 * callbacks in fields and the bean in the bundle. onCreateView fills the title, notes and buttons,
 * onActivityCreated sizes the window, and onClick routes both buttons. show is overridden so the
 * add is committed with state loss allowed.
 */
package app.dialog.keys

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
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
import com.telsalor.app.R
import com.telsalor.app.home.beans.UpdateBean
import com.telsalor.app.util.LogUtils

/**
 * 版本更新弹窗: the new version and its notes. "Update" runs onUpdate and opens the download address;
 * "close" runs onClose and dismisses. A forced update (forceUpdate 1) has no close button and keeps
 * the back key.
 */
class AppUpdateDialogFragment : DialogFragment(), View.OnClickListener {

    /**
     * The callbacks live only in fields, not in the arguments bundle, so a dialog the system
     * recreates has them null and its buttons skip them.
     */
    var onUpdate: (() -> Unit)? = null
    var onClose: (() -> Unit)? = null

    private var bean: UpdateBean? = null

    companion object {
        val TAG: String = AppUpdateDialogFragment::class.java.simpleName

        @JvmStatic
        fun newInstance(onUpdate: () -> Unit, onClose: () -> Unit, bean: UpdateBean): AppUpdateDialogFragment {
            return AppUpdateDialogFragment().apply {
                this.onUpdate = onUpdate
                this.onClose = onClose
                // The bean travels as a Parcelable under the key that onCreateView reads back.
                arguments = bundleOf("DIALOG_UPDATE" to bean)
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val window = dialog?.window
        // Outside touches never dismiss the dialog, whether the update is forced or not.
        dialog?.setCanceledOnTouchOutside(false)
        if (window != null) {
            window.decorView.setPadding(0, 0, 0, 0)
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // The width is the screen width less the dimension on each side; for example, a 1080
            // px screen with that dimension at 100 px gives 880 px.
            val width = resources.displayMetrics.widthPixels - 2 * resources.getDimensionPixelOffset(R.dimen.qb_px_100)
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_app_update, container, false)
        bean = arguments?.getParcelable("DIALOG_UPDATE")
        // With no bean, the title ends in an empty version.
        view.findViewById<TextView>(R.id.app_update_title).text = "发现新版本 V${bean?.newVersion ?: ""}"
        view.findViewById<TextView>(R.id.app_update_content).text = bean?.updateLog
        view.findViewById<TextView>(R.id.app_update_btn).setOnClickListener(this)
        view.findViewById<TextView>(R.id.app_update_close).setOnClickListener(this)
        if (bean?.forceUpdate == 1) {
            view.findViewById<TextView>(R.id.app_update_close).visibility = View.GONE
            dialog?.setOnKeyListener(BackKeyBlockListener.INSTANCE)
        }
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return view
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.app_update_btn -> {
                onUpdate?.invoke()
                // The download address opens in whatever app handles a view intent; a missing
                // address skips this step.
                bean?.apkUrl?.let { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it))) }
                // A forced update stays on screen after the tap; any other update dismisses the
                // dialog.
                if (bean?.forceUpdate != 1) dismissAllowingStateLoss()
            }
            R.id.app_update_close -> {
                onClose?.invoke()
                dismissAllowingStateLoss()
            }
        }
    }

    /**
     * The commit allows state loss, so a late show does not throw; an IllegalStateException is
     * logged.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val transaction = manager.beginTransaction()
            transaction.add(this, tag)
            transaction.commitAllowingStateLoss()
        } catch (e: IllegalStateException) {
            LogUtils.log(Log.ERROR, TAG, e)
        }
    }
}
