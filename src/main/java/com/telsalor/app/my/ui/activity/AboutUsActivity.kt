/*
 * Shows the installed version name, reports whether stored update info names a newer version code,
 * and handles two tap targets. initViews looks up the views and sets the version and update text.
 * bindData uses titleBar with !!, so it depends on initViews having set it; it also sets up the
 * title, the agreement text and the mark_layout listener. Clicks on clName and ivPhoto go to this
 * activity's onClick: clName repeats the version comparison and shows an update dialog, and three
 * ivPhoto taps within a second open a WebView settings dialog. The version comparison appears
 * twice, so a change to one copy needs the same change in the other.
 */
package com.telsalor.app.my.ui.activity

import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.SystemClock
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.telsalor.app.R
import com.telsalor.app.base.BaseMvvmActivity
import com.telsalor.app.home.beans.UpdateBean
import com.telsalor.app.my.viewmodel.SettingViewModel
import com.telsalor.app.util.SpannableUtil
import com.telsalor.app.util.getUpdateInfo
import com.telsalor.app.widget.TitleBar
import com.qmuiteam.qmui.widget.textview.QMUISpanTouchFixTextView
import com.telsalor.app.dialog.SetWebViewFragment
import app.dialog.keys.AppUpdateDialogFragment
import app.listener.SharedClickListener
import appcontext.ContextProvider

class AboutUsActivity : BaseMvvmActivity<SettingViewModel>() {
    private val MAX_CLICKS = 3
    private val CLICK_INTERVAL_MILLIS = 1000L
    private var titleBar: TitleBar?=null
    /**
     * Rolling window of the last MAX_CLICKS tap times on ivPhoto, oldest first; a zero means no
     * tap has been recorded in that slot.
     */
    private var clickTimes: LongArray = LongArray(MAX_CLICKS)
    private var nameLayout: ConstraintLayout?=null
    override fun getLayoutId(): Int {
        return R.layout.activity_about_us
    }
    override fun initViews() {
        super.initViews()
        titleBar=findViewById(R.id.titleContainer)
        // mark_layout must be a view in activity_about_us, or nameLayout stays null and
        // gets no click listener.
        nameLayout=findViewById(R.id.mark_layout)
        val tvLxVersionName= findViewById<TextView>(R.id.tvVersionName)
        if(tvLxVersionName!=null){
            var versionName= ""
            // If the lookup fails, the error is printed and packageInfo stays null, so initViews
            // goes on instead of stopping.
            val packageInfo: PackageInfo? = try{
                packageManager.getPackageInfo(packageName, PackageManager.GET_CONFIGURATIONS)
            }catch (e: java.lang.Exception) {
                e.printStackTrace()
                null
            }
            versionName= "星迹" + packageInfo?.versionName
            tvLxVersionName.text=versionName
        }
        val updateInfo = getUpdateInfo()
        if (updateInfo != null) {
            val packageInfo = packageManager.getPackageInfo(packageName, 0)
            // longVersionCode exists only from API 28; older devices use the int versionCode,
            // widened so that both branches compare as Long.
            val currentVersionCode = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                packageInfo.longVersionCode
            } else {
                packageInfo.versionCode.toLong()
            }
            val newVersionCode = updateInfo.newVersionCode?.toLong()

            // Stored update info without a newVersionCode counts as no newer version.
            if (newVersionCode != null && currentVersionCode < newVersionCode) {
                // With installed code 41 and stored code 42 this branch shows the update prompt
                // naming newVersion; equal codes such as 42 and 42 fall through to the up-to-date
                // text.
                val tv = findViewById<TextView>(R.id.tvName)
                tv?.text = "请更新新版本：${updateInfo.newVersion}"
            } else {
                val tv = findViewById<TextView>(R.id.tvName)
                tv?.text = "已是最新版本"
            }
        }
        // clName and ivPhoto take the activity itself as their listener, so their clicks arrive in
        // onClick below.
        val clName= findViewById<ConstraintLayout>(R.id.clName)
        clName?.setOnClickListener(this)
        val ivPhoto= findViewById<ImageView>(R.id.ivPhoto)
        ivPhoto?.setOnClickListener(this)
    }
    override fun bindData() {
        // titleBar is assigned only in initViews; if the layout has no titleContainer, these !!
        // calls throw.
        titleBar!!.setTitle("关于我们")
        titleBar!!.setUpLeftImage {
            finish()
        }
        val tvAgreement=findViewById<QMUISpanTouchFixTextView>(R.id.tvAgreement)
        tvAgreement?.setMovementMethodDefault()
        tvAgreement?.setNeedForceEventToParent(true)
        // SpannableUtil turns agreement_1 into a clickable span coloured #191919; forcing events
        // to the parent lets touches outside the span pass on to the surrounding layout.
        tvAgreement?.setText(SpannableUtil.getClickableSpan(ContextProvider.get().getString(R.string.agreement_1), Color.parseColor("#191919")))
        nameLayout?.setOnClickListener(SharedClickListener(this))
    }
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.clName -> {
                // 更新检查逻辑...
                val updateInfo = getUpdateInfo()
                if (updateInfo != null) {
                    val packageInfo = packageManager.getPackageInfo(packageName, 0)
                    val currentVersionCode = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                        packageInfo.longVersionCode
                    } else {
                        packageInfo.versionCode.toLong()
                    }
                    val newVersionCode = updateInfo.newVersionCode?.toLong()
                    // Same test as in initViews, but here a newer code opens the update dialog,
                    // and equal, older or missing codes do nothing.
                    if (newVersionCode != null && currentVersionCode < newVersionCode) {
                        // 显示更新对话框
                        updateInfo?.let {
                            val currentUpdateInfo = getUpdateInfo() as UpdateBean
                            // Both callbacks are empty lambdas, so this activity takes no action
                            // of its own when the dialog reports an update or a close.
                            val dialog = AppUpdateDialogFragment.newInstance(onUpdate = {}, onClose = {}, bean = currentUpdateInfo)
                            dialog.show(supportFragmentManager, "DialogImportantTipsFragment")
                        }
                    }
                }
            }
            R.id.ivPhoto -> {
                // 点击头像逻辑
                System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.size - 1)
                clickTimes[clickTimes.size - 1] = SystemClock.uptimeMillis()
                // Only the oldest slot is checked, because if it falls within
                // CLICK_INTERVAL_MILLIS, all three taps do. After the reset below, the zero slots
                // stop the next two taps from triggering unless uptime itself is under one second.
                if (clickTimes[0] >= SystemClock.uptimeMillis() - CLICK_INTERVAL_MILLIS) {
                    // 清空点击时间记录
                    clickTimes = LongArray(MAX_CLICKS)
                    // 短时间内连续点击时打开 WebView 设置
                    if ("WEB_VIEW" == "WEB_VIEW") {
                        val dialog = SetWebViewFragment()
                        dialog.show(supportFragmentManager, "SetWebViewFragment")
                    }
                }
            }
        }
    }
}
