/*
 * Runs a login screen that takes a phone number and an SMS code. Text watchers enable the
 * send-code and submit buttons based on the field contents. A main-looper Handler drives a
 * 60-second resend countdown, and clicks ask LoginViewModel to send the code or log in. The
 * handler and the phone watcher share countdownSeconds: the watcher re-enables the send button
 * only while the value is 60, which means no countdown is running. Results come back through the
 * observers registered in bindData, and onDestroy drops pending countdown ticks.
 */
package com.telsalor.app.login.ui

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import appcontext.ContextProvider
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.lifecycle.lifecycleScope
import app.details.listeners.DataObserver
import com.gyf.immersionbar.ImmersionBar
import com.telsalor.app.R
import com.telsalor.app.base.BaseMvvmActivity
import com.telsalor.app.login.viewmodel.LoginViewModel
import com.telsalor.app.util.DataStoreManager
import com.telsalor.app.util.PhoneNumberFormatWatcher
import com.telsalor.app.util.PhoneNumberFormatter
import com.telsalor.app.util.SpannableUtil
import com.telsalor.app.util.ToastUtils
import com.qmuiteam.qmui.widget.textview.QMUISpanTouchFixTextView
import kotlinx.coroutines.launch

class LoginActivity:BaseMvvmActivity<LoginViewModel>() {
    companion object{
        /**
         * Used as the 'what' of every countdown message, so removeMessages with it clears the
         * whole pending chain.
         */
        const val DEFAULT_CODE = 0
    }

    /**
     * A value of 60 means idle. During a countdown the label shows 60, 59, … 0 (61 ticks) before
     * the value passes below zero and is reset to 60.
     */
    private var countdownSeconds = 60

    /**
     * Bound to the main looper so handleMessage can touch views directly.
     */
    @SuppressLint("HandlerLeak")
    private val countdownHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Drops any tick already queued, for example by a second start, so only one chain of
            // one-second ticks continues.
            removeMessages(DEFAULT_CODE)
            findViewById<TextView>(R.id.sendVerificationCode).text = "(" + countdownSeconds + ")后重新发送"
            findViewById<TextView>(R.id.sendVerificationCode).setTextColor(ContextCompat.getColor(this@LoginActivity, R.color.edittext_color))
            // The first tick still has 60, so disabling happens from the second tick (59) onward.
            // By then the phone watcher also keeps the button disabled.
            if (countdownSeconds in 0..59) {
                findViewById<TextView>(R.id.sendVerificationCode).isEnabled = false
                findViewById<TextView>(R.id.sendVerificationCode).setTextColor(ContextCompat.getColor(this@LoginActivity, R.color.edittext_color))
            }
            // Pre-decrement: after the tick that shows 0, the value becomes -1. The label and
            // colour are then restored, the value resets to 60 and no further tick is scheduled.
            if (--countdownSeconds < 0) {
                removeMessages(DEFAULT_CODE)
                findViewById<TextView>(R.id.sendVerificationCode).text = getString(R.string.login_get_verification)
                findViewById<TextView>(R.id.sendVerificationCode).setTextColor(ContextCompat.getColor(this@LoginActivity, R.color.edit_color))
                findViewById<TextView>(R.id.sendVerificationCode).isEnabled = true
                countdownSeconds = 60
                return
            }
            // Schedules the next tick one second later on the same handler.
            sendEmptyMessageDelayed(DEFAULT_CODE, 1000)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_login
    }

    override fun bindData() {
        // The toast includes the code field of the response. A null value shows nothing.
        mViewModel.sendVeriCode.observe(this){
            it?.let {
                ToastUtils.showToast("发送${it.code}验证码成功")
            }
        }
        // DataObserver kind 10 saves the session, finishes this screen and shows the message.
        mViewModel.loginBean.observe(this, DataObserver(this))
    }

    override fun enableWhiteStatusBar(): Boolean {
        return false
    }

    override fun customInitStatusBar() {
        ImmersionBar.with(this).init()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun initViews() {
        super.initViews()
        findViewById<ImageView>(R.id.ivBack)?.setOnClickListener(this)
        findViewById<LinearLayout>(R.id.llAgreement)?.setOnClickListener(this)
        findViewById<TextView>(R.id.tvLoginSub)?.setOnClickListener(this)
        findViewById<TextView>(R.id.sendVerificationCode)?.setOnClickListener(this)
        // The limit counts every character in the field, including any the formatter inserts.
        findViewById<EditText>(R.id.tvMobilePhone).filters = arrayOf(InputFilter.LengthFilter(11))
        val formatSegments = intArrayOf(3, 7)
        findViewById<EditText>(R.id.tvMobilePhone).addTextChangedListener(
            PhoneNumberFormatWatcher(findViewById<EditText>(R.id.tvMobilePhone), formatSegments)
        )
        // 设置初始格式
        PhoneNumberFormatter.format(findViewById<EditText>(R.id.tvMobilePhone).text, formatSegments)
        // Starts disabled. The watchers below are the only places that enable it.
        findViewById<TextView>(R.id.tvLoginSub).isEnabled = false
        // This watcher sets only the submit button's enabled state. Its colour and background
        // change only in the code-field watcher.
        findViewById<EditText>(R.id.tvMobilePhone).addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                // The predicate trims leading and trailing characters up to the space, so "
                // 13800138000 " counts as 11.
                if ((findViewById<EditText>(R.id.tvMobilePhone).text.toString().trim { it <= ' ' }).length == 11 && countdownSeconds == 60) {
                    findViewById<TextView>(R.id.sendVerificationCode).isEnabled = true
                } else {
                    findViewById<TextView>(R.id.sendVerificationCode).isEnabled = false
                }

                if ((findViewById<EditText>(R.id.tvMobilePhone).text.toString().trim { it <= ' ' }).length == 11) {
                    findViewById<TextView>(R.id.tvLoginSub).isEnabled = true
                } else {
                    findViewById<TextView>(R.id.tvLoginSub).isEnabled = false
                }
            }
        })
        // Submit becomes active only when the phone field is 11 characters long and the code field
        // is not blank after trimming. Active and inactive states swap both the text colour and
        // the background.
        findViewById<EditText>(R.id.tvVerificationCode).addTextChangedListener(object:TextWatcher{
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                if ((findViewById<EditText>(R.id.tvMobilePhone).text.toString().trim { it <= ' ' }).length == 11 &&
                    (findViewById<EditText>(R.id.tvVerificationCode).text.toString().trim { it <= ' ' }).isNotEmpty()) {
                    findViewById<TextView>(R.id.tvLoginSub).isEnabled = true
                    findViewById<TextView>(R.id.tvLoginSub).setTextColor(ContextCompat.getColor(this@LoginActivity, R.color.white))
                    findViewById<TextView>(R.id.tvLoginSub).setBackgroundResource(R.drawable.button_bg)
                } else {
                    findViewById<TextView>(R.id.tvLoginSub).isEnabled = false
                    findViewById<TextView>(R.id.tvLoginSub).setTextColor(ContextCompat.getColor(this@LoginActivity, R.color.edittext_color))
                    findViewById<TextView>(R.id.tvLoginSub).setBackgroundResource(R.drawable.button_bg2)
                }
            }

        })

        findViewById<QMUISpanTouchFixTextView>(R.id.tvAgreement)?.apply {
            // 修复点击事件
            setMovementMethodDefault()
            setNeedForceEventToParent(true)
            // The agreement text is built with clickable spans. The touch-fix view lets taps on
            // those spans work while also passing events to the parent.
            text = SpannableUtil.getClickableSpan(
                ContextProvider.get().getString(R.string.login_agreement_tips),
                Color.parseColor("#191919")
            )
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivBack -> {
                finish()
            }

            R.id.llAgreement -> {
                // Tapping the whole agreement row flips the checkbox.
                findViewById<CheckBox>(R.id.loginCheckBox).isChecked = !findViewById<CheckBox>(R.id.loginCheckBox).isChecked
            }

            R.id.sendVerificationCode -> {
                val mobilePhone = findViewById<EditText>(R.id.tvMobilePhone).text.toString().trim()
                // Returns early while the label is not the idle text, which ignores clicks during
                // a countdown.
                if (findViewById<TextView>(R.id.sendVerificationCode).text != getString(R.string.login_get_verification)) return
                if (mobilePhone.length == 11) {
                    // The countdown starts before the request and runs no matter how the request
                    // turns out.
                    countdownHandler.sendEmptyMessage(DEFAULT_CODE)
                    mViewModel.sendVerificationCode(mobilePhone)
                } else {
                    com.telsalor.app.util.ToastUtils.showToast("请输入正确的手机号")
                }
            }

            R.id.tvLoginSub -> {
                // Checks agreement first, then phone length, then code length; each failure shows
                // a toast and returns before super.onClick.
                if (!findViewById<CheckBox>(R.id.loginCheckBox).isChecked) {
                    com.telsalor.app.util.ToastUtils.showToast("请阅读并同意《用户协议》与《隐私协议》")
                    return
                }

                val mobilePhone = findViewById<EditText>(R.id.tvMobilePhone).text.toString().trim()
                val vericode = findViewById<EditText>(R.id.tvVerificationCode).text.toString().trim()

                if (mobilePhone.length != 11) {
                    com.telsalor.app.util.ToastUtils.showToast("请输入正确的手机号")
                    return
                }

                // Requires at least 4 characters; there is no upper bound here.
                if (vericode.length < 4) {
                    com.telsalor.app.util.ToastUtils.showToast("请输入正确的验证码")
                    return
                }
                val channelId = "1001"
                // Can yield null when no adapter or value exists; an empty id is sent then.
                lifecycleScope.launch {
                    // The read suspends inside lifecycleScope, so it is cancelled, and login is
                    // never called, if the activity is destroyed first.
                    val oouid = DataStoreManager.getInstance().getAdapter()
                        .readNullableData(stringPreferencesKey("KEY_UM_OAID") as Preferences.Key<Any?>, "")
                    mViewModel.login(mobilePhone, vericode, channelId, oouid?.toString().orEmpty())
                }
            }
        }
        // Reached by every click except the branches that return early above.
        super.onClick(v)
    }

    override fun onDestroy() {
        // Removes pending ticks before teardown so the handler does not update views after the
        // activity is destroyed.
        countdownHandler.removeMessages(DEFAULT_CODE)
        super.onDestroy()
    }
}
