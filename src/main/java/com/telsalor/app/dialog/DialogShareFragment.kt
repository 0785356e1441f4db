/*
 * Shows a share card in a full-screen dialog: a banner image loaded from the bean's image URL and
 * a QR code built from a text, with close, share, save and copy buttons. newInstance puts an
 * H5ShareBean into the arguments. onCreateView binds the views, reads the bean back and calls
 * showImage, which builds the QR bitmap on the IO dispatcher and hands both images to the main
 * thread. Share and save both capture shareContentLayout through the dialog window and write the
 * bitmap to cache. Share then sends it through a FileProvider chooser, while save copies it into
 * the gallery. Copy puts the same text the QR encodes onto the clipboard.
 */
package com.telsalor.app.dialog

import android.Manifest
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.FileProvider
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter
import com.telsalor.app.R
import com.telsalor.app.library.webview.router.bean.H5ShareBean
import com.telsalor.app.util.BitmapUtils
import com.telsalor.app.util.CoilUtils
import com.telsalor.app.util.LogUtils
import com.telsalor.app.util.ToastUtils
import com.telsalor.app.util.captureView
import com.telsalor.app.util.getContactConfig
import com.telsalor.app.util.saveBitmapToCache
import com.telsalor.app.util.saveImageToGallery
import activitystack.ActivityStack
import appcontext.ContextProvider
import extensions.showToast as toast
import permission.PermissionHelper
import java.util.Hashtable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DialogShareFragment : DialogFragment(), View.OnClickListener {

    private val viewCache = LinkedHashMap<Int, View>()

    lateinit var shareContentLayout: androidx.constraintlayout.widget.ConstraintLayout
    lateinit var shareTopIv: ImageView
    lateinit var shareZxingIv: ImageView
    lateinit var tvTitle: TextView
    lateinit var tvContent: TextView
    lateinit var ivLogo: ImageView

    /**
     * Set only in onCreateView from the arguments, and read again by the copy button, so the
     * fragment must be created through newInstance or the bean read fails.
     */
    lateinit var h5bean: H5ShareBean

    companion object {
        val TAG: String = DialogShareFragment::class.java.simpleName

        @JvmStatic
        fun newInstance(bean: H5ShareBean): DialogShareFragment {
            val fragment = DialogShareFragment()
            val args = Bundle()
            // This key must match the one read back in onCreateView.
            args.putParcelable("XING_JI_DIALOG_H5SHARE", bean)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        var mRootView = inflater.inflate(R.layout.dialog_share, container, false)
        // The clipboard is fetched only when a top activity exists. Otherwise clipboardManager
        // stays null and the copy button's safe call does nothing, though the success toast still
        // shows.
        val activity: Activity? = ActivityStack.getInstance().topActivity
        if (activity != null) {
            val clipboard = activity?.getSystemService(Context.CLIPBOARD_SERVICE)
            clipboardManager = clipboard as ClipboardManager
        }
        shareContentLayout = mRootView.findViewById(R.id.share_content_layout)
        shareTopIv = mRootView.findViewById(R.id.share_top_iv)
        shareZxingIv = mRootView.findViewById(R.id.share_zxing_iv)
        tvTitle = mRootView.findViewById(R.id.tv_title)
        tvContent = mRootView.findViewById(R.id.tv_content)
        ivLogo = mRootView.findViewById(R.id.iv_logo)

        mRootView.findViewById<TextView>(R.id.tv_close).setOnClickListener(this)
        mRootView.findViewById<TextView>(R.id.tv_share).setOnClickListener(this)
        mRootView.findViewById<TextView>(R.id.tv_save).setOnClickListener(this)
        mRootView.findViewById<TextView>(R.id.tv_copy).setOnClickListener(this)
        arguments?.let {
            // The !! throws if the arguments hold no bean under this key.
            h5bean = it.getParcelable<H5ShareBean>("XING_JI_DIALOG_H5SHARE")!!
            // With shareType 0 the QR encodes the bean's content, or the local address when
            // content is null. Any other type hides the logo, shows the bean title and a fixed
            // string, and always encodes the local address.
            if (h5bean.shareType == 0) {
                showImage(if (h5bean.shareType == 0) h5bean.content
                    ?: getLocalAddr() else getLocalAddr(), h5bean)
            } else {
                ivLogo.visibility = View.GONE
                tvTitle.text = h5bean.title
                tvTitle.background = null
                tvContent.text = resources.getString(R.string.inside_window)
                showImage(getLocalAddr(), h5bean)
            }
        }

        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        // Returning true for the back key consumes it, so back never closes the dialog and only
        // tv_close dismisses it.
        dialog?.setOnKeyListener { _, keyCode, _ -> keyCode == KeyEvent.KEYCODE_BACK }

        return mRootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewCache.clear()
    }

    fun showImage(url: String, bean: H5ShareBean) {
        // Decoded on the calling thread before the coroutine starts. It is passed with factor 0.2
        // to BitmapUtils.overlay on top of the QR bitmap.
        val logo: Bitmap = BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher)

        // Tied to the view lifecycle, so the work is cancelled if the view is destroyed before it
        // finishes.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            // A null image URL is replaced by an empty string. If no drawable comes back, the
            // banner is left untouched.
            var drawable = CoilUtils.loadDrawable(bean.image ?: "")
            var resIcon: Bitmap? = null
            val density = ContextProvider.get().resources.displayMetrics.density
            // 60dp converted to pixels and rounded. For example, density 3.0 gives 180.5, which
            // becomes 180 px square.
            val width = (60.0f * density + 0.5f).toInt()
            val height = (60.0f * density + 0.5f).toInt()
            // An empty text, such as no content and no configured address, skips encoding. resIcon
            // then stays null and the QR view is cleared.
            if (!TextUtils.isEmpty(url) && width >= 0 && height >= 0) {
                try {
                    val hst = Hashtable<EncodeHintType, String>()
                    // 依次设置参数:字符编码,容错等级,边距
                    if (!TextUtils.isEmpty("UTF-8")) {
                        hst[EncodeHintType.CHARACTER_SET] = "UTF-8"
                    }
                    if (!TextUtils.isEmpty("H")) {
                        hst[EncodeHintType.ERROR_CORRECTION] = "H"
                    }
                    if (!TextUtils.isEmpty("1")) {
                        hst.put(EncodeHintType.MARGIN, "1") //设置二维码四周白色区域的大小
                    }
                    val qrCodeWriter = QRCodeWriter()
                    val bitMatrix = qrCodeWriter.encode(url, BarcodeFormat.QR_CODE, width, height, hst)
                    // Pixels are stored row-major at y * width + x. With width 180, the module at
                    // x 5, y 2 lands at index 365.
                    val bitmapArr = IntArray(width * height)
                    for (y in 0 until height) {
                        for (x in 0 until width) {
                            if (bitMatrix.get(x, y)) {
                                bitmapArr[y * width + x] = Color.BLACK //黑
                            } else {
                                bitmapArr[y * width + x] = Color.WHITE //白色
                            }
                        }
                    }
                    resIcon = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                    resIcon!!.setPixels(bitmapArr, 0, width, 0, 0, width, height)
                    if (logo != null) {
                        resIcon = BitmapUtils.overlay(resIcon!!, logo, 0.2f)
                    }

                } catch (e: WriterException) {
                    e.printStackTrace()
                    resIcon = null
                }
            }
            withContext(Dispatchers.Main) {
                if (drawable != null) {
                    // The banner height keeps the drawable's aspect ratio against the view's
                    // current width. For example, a 1080x540 drawable gives ratio 2, and a 900 px
                    // wide view becomes 450 px high.
                    var ratio = drawable.intrinsicWidth.toFloat() / drawable.intrinsicHeight.toFloat()
                    var newHeight = shareTopIv.width / ratio
                    val layoutParams: ViewGroup.LayoutParams = shareTopIv.layoutParams
                    layoutParams.height = newHeight.toInt()
                    shareTopIv.layoutParams = layoutParams
                    // Set as the background rather than the image source.
                    shareTopIv.background = drawable
                }
                shareZxingIv.setImageBitmap(resIcon)
            }

        }

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_close -> {
                super.dismissAllowingStateLoss()
            }

            R.id.tv_save -> {
                // Saving runs only after both storage permissions are granted. A denial does
                // nothing.
                val permissions = arrayOf<String>(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                )
                PermissionHelper.getComponent(context)
                    .requestFactory
                    .requestPermissions(permissions)
                    .onGranted { savePicAndMoveToAlbume() }
                    .onDenied { }
                    .start()
            }

            R.id.tv_share -> {
                // This scope is not tied to the fragment's lifecycle, so the work continues after
                // the dialog is dismissed.
                CoroutineScope(Dispatchers.IO).launch {
                    try {

                        dialog?.window?.let {
                            // captureView renders the card through the dialog window and hands the
                            // bitmap to the callback. saveBitmapToCache returns a pair whose first
                            // value is the written file, or null.
                            shareContentLayout.captureView(it) {
                                val saveImage = saveBitmapToCache(activity, it)
                                val imageFile = saveImage.first
                                if (imageFile != null) {
                                    context?.let { ctx ->
                                        val contentUri = FileProvider.getUriForFile(
                                            ctx,
                                            "com.telsalor.app.fileprovider",
                                            imageFile
                                        )
                                        val shareIntent = Intent()
                                        shareIntent.action = Intent.ACTION_SEND
                                        shareIntent.type = "image/*"
                                        shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri)
                                        startActivity(
                                            Intent.createChooser(
                                                shareIntent,
                                                imageFile.name
                                            )
                                        )
                                    }
                                }
                            }
                        }

                    } catch (e: Exception) {
                        e.printStackTrace()
                        // Toasts are shown on the main thread because this coroutine runs on the
                        // IO dispatcher.
                        withContext(Dispatchers.Main) {
                            this@DialogShareFragment.toast("分享失败")
                        }
                    }
                }
            }

            R.id.tv_copy -> {
                // Uses the same text choice as the QR code built in onCreateView.
                var content = if (h5bean.shareType == 0) h5bean.content ?: getLocalAddr() else getLocalAddr()
                val clip: ClipData = ClipData.newPlainText("Label", content)
                clipboardManager?.setPrimaryClip(clip)
                ToastUtils.showToast("复制成功!")
            }
        }
    }

    private fun savePicAndMoveToAlbume() {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // Stays false unless the capture callback runs and saveImageToGallery reports
                // success, so every other path shows the failure toast.
                var isSuc = false
                dialog?.window?.let {
                    shareContentLayout.captureView(it) {
                        val imageUri = saveBitmapToCache(activity, it)
                        isSuc = saveImageToGallery(activity, imageUri.first)
                    }
                }
                withContext(Dispatchers.Main) {
                    if (isSuc) this@DialogShareFragment.toast("保存成功")
                    else this@DialogShareFragment.toast("保存失败")
                }
            } catch (e: Exception) {
                e.printStackTrace()
                withContext(Dispatchers.Main) {
                    this@DialogShareFragment.toast("保存失败")
                }
            }
        }
    }

    /**
     * 剪贴板管理工具类
     */
    var clipboardManager: ClipboardManager? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val window = dialog?.window
        // Together with the back-key listener, this leaves tv_close as the only way the user can
        // close the dialog.
        dialog?.setCanceledOnTouchOutside(false)
        if (null != window) {
            // Zero decor padding, a transparent background and a MATCH_PARENT layout make the
            // dialog content fill the whole screen.
            window.decorView.setPadding(0, 0, 0, 0)
            window.setBackgroundDrawable(ColorDrawable(0))
            val widthPixels = resources.displayMetrics.widthPixels
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }


    /**
     * 显示Dialog的方法
     *
     * @param manager fragment 管理器
     * @param tag key
     */
    override fun show(manager: FragmentManager, tag: String?) {
        // Committing with state loss lets the dialog be shown after the host has saved its state.
        // An IllegalStateException is logged rather than thrown.
        try {
            val transaction = manager.beginTransaction()
            transaction.add(this,tag)
            transaction.commitAllowingStateLoss()
        } catch (e: IllegalStateException) {
            LogUtils.log(Log.ERROR, TAG, e)
        }
    }

    override fun dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss()
    }

    fun getLocalAddr(): String {
        // Returns an empty string when there is no contact config or it has no local address.
        return getContactConfig()?.localAddr ?: ""
    }

}
