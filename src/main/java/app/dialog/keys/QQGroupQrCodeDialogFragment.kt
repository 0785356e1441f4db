/*
 * Dialog fragment that shows a group QR code image taken from the contact configuration, with a
 * long-press handler on that image. onCreateView inflates the layout, loads the image, and wires
 * up the long-press and key listeners. onActivityCreated then gives the window a transparent
 * background, zero padding and a width equal to the screen width minus the layout padding on both
 * sides. show adds the fragment through commitAllowingStateLoss, so it can still be shown after
 * state is saved; an IllegalStateException is logged instead of thrown.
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
import android.view.WindowManager
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.telsalor.app.R
import com.telsalor.app.util.LogUtils
import com.telsalor.app.util.getContactConfig
import com.telsalor.app.util.loadRoundedImage
import app.handler.QQGroupLongClickListener

class QQGroupQrCodeDialogFragment : DialogFragment(), View.OnClickListener {

    private var qqGroupImage: ImageView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_contact, container, false)
        qqGroupImage = view.findViewById(R.id.iv_group_qq)
        val configBeanCp = getContactConfig()
        configBeanCp?.let {
            val qqCodeUrl = configBeanCp.qqGroupQr
            if (qqCodeUrl != null) {
                // Loads the URL with a corner radius argument of 5f; when qqGroupQr is null, the
                // image keeps whatever the layout gives it.
                qqGroupImage?.let { it.loadRoundedImage(qqCodeUrl, 5f) }
            }
            // The long-press listener is set whenever a config exists, even if it has no image
            // URL.
            qqGroupImage?.setOnLongClickListener(QQGroupLongClickListener(configBeanCp, this))
        }
        // requestFeature has to run before the dialog's content is set, which is why it is called
        // here rather than later.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        //按键监听
        dialog?.setOnKeyListener(BackKeyDismissListener.INSTANCE)
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val window = dialog?.window
        dialog?.setCanceledOnTouchOutside(true) // 点击外部区域关闭Dialog
        if (window != null) {
            window.decorView.setPadding(0, 0, 0, 0)
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val dm = resources.displayMetrics
            //宽度为屏幕宽度减去两侧边距
            val width = dm.widthPixels - resources.getDimensionPixelOffset(R.dimen.layout_padding) * 2
            // For a 1080 px wide screen and a 24 px padding, the width is 1080 - 48 = 1032 px; the
            // height wraps the content.
            window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onClick(v: View?) {
        v?.id
    }


    companion object {
        val TAG: String = QQGroupQrCodeDialogFragment::class.java.simpleName
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // 允许在状态保存后提交，异常时仅记录日志
        try {
            val ft = manager.beginTransaction()
            ft.add(this, tag)
            ft.commitAllowingStateLoss()
        } catch (e: IllegalStateException) {
            LogUtils.log(Log.ERROR, TAG, e)
        }
    }

    override fun dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss()
    }
}
