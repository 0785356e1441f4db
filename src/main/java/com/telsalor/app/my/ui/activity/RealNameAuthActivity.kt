/*
 * Real-name verification screen: it shows the login phone and, when configured, a support QQ, and
 * collects a name and an ID card number. One TextWatcher on both inputs enables the submit button
 * only while the trimmed ID is exactly 18 characters and the trimmed name is non-empty. Submitting
 * sends both trimmed values to verifyRealName. The outcome arrives through the verifyName
 * LiveData, which a DataObserver given this activity handles.
 */
package com.telsalor.app.my.ui.activity

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.telsalor.app.R
import com.telsalor.app.base.BaseMvvmActivity
import com.telsalor.app.my.viewmodel.RealNameAuthViewModel
import com.telsalor.app.util.getContactConfig
import com.telsalor.app.util.getUserInfo
import com.telsalor.app.util.MmkvStorage
import app.details.listeners.DataObserver

class RealNameAuthActivity : BaseMvvmActivity<RealNameAuthViewModel>(), View.OnClickListener {

    private var backButton: ImageView? = null
    private var nameInput: EditText? = null
    private var idCardInput: EditText? = null
    private var submitButton: TextView? = null
    private var phoneLabel: TextView? = null
    private var serviceQqLabel: TextView? = null

    override fun getLayoutId(): Int {
        return R.layout.shimingrenzheng_new
    }

    override fun bindData() {
        mViewModel.verifyName.observe(this, DataObserver(this))
    }

    override fun initViews() {
        super.initViews()
        backButton = findViewById(R.id.back_btn)
        // In this layout the name input carries the id nickname.
        nameInput = findViewById(R.id.nickname)
        idCardInput = findViewById(R.id.id_card_input)
        phoneLabel = findViewById(R.id.wz_phone)
        serviceQqLabel = findViewById(R.id.wz_svr_qq)
        submitButton = findViewById(R.id.submit_btn)

        backButton?.setOnClickListener(this)
        submitButton?.setOnClickListener(this)
        val mUserInfo = getUserInfo()
        var appTel: String? = null
        // An empty or missing phone on the stored user falls back to the phone saved under
        // KEY_PHONE. If both are absent, the label shows no number (getString gives "").
        appTel = if (mUserInfo?.phone.isNullOrEmpty()) {
            MmkvStorage.getInstance().getString("KEY_PHONE")
        } else {
            mUserInfo?.phone
        }
        phoneLabel?.text = "当前登录手机号：${appTel}"
        val contactInfoBean = getContactConfig()
        // The QQ label is made visible only when a contact config exists and its qq is non-null;
        // otherwise it keeps the layout's own visibility.
        if (contactInfoBean != null) {
            contactInfoBean.qq?.let {
                serviceQqLabel?.visibility = View.VISIBLE
                serviceQqLabel?.text = "客服QQ: $it"
            }
        }
        val inputWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            // This watcher is attached to both fields, so editing either re-checks the state.
            override fun afterTextChanged(s: Editable) {
                // 身份证号满 18 位且姓名不为空时才可提交
                var isEnableButton = false
                // Characters at or below space are trimmed first, so an ID with 18 characters plus
                // a trailing space passes, while one with 17 does not. Only the length is checked,
                // not which characters are entered.
                if (idCardInput?.text.toString().trim { it <= ' ' }.length == 18) {
                    if (nameInput?.text.toString().trim { it <= ' ' }.isNotEmpty()) {
                        submitButton?.isEnabled = true
                        submitButton?.setTextColor(ContextCompat.getColor(this@RealNameAuthActivity, R.color.c_0E0E0E))
                        submitButton?.setBackgroundResource(R.drawable.submit_bg_green)
                        isEnableButton = true
                    }
                }
                // This one branch covers both failing cases, a short or long ID and a blank name,
                // and restores the grey disabled look.
                if (!isEnableButton) {
                    submitButton?.isEnabled = false
                    submitButton?.setTextColor(ContextCompat.getColor(this@RealNameAuthActivity, R.color.c_AAAAAA))
                    submitButton?.setBackgroundResource(R.drawable.submit_bg)
                }

            }

        }
        // The watcher runs only after an edit, so until the first keystroke the button keeps
        // whatever state the layout defines.
        idCardInput?.addTextChangedListener(inputWatcher)
        nameInput?.addTextChangedListener(inputWatcher)
    }


    override fun onClick(v: View?) {
        val clickId = v?.id


        when (clickId) {
            R.id.back_btn -> {
                finish()
            }

            R.id.submit_btn -> {
                // The button is enabled only under the watcher's rule, so these values normally
                // meet it. They are trimmed again, here with the standard whitespace trim.
                val strName = nameInput?.text.toString().trim()
                val strID = idCardInput?.text.toString().trim()
                mViewModel.verifyRealName(idCard = strID, name = strName)
            }

        }
        // The base activity's onClick still runs after every click, including back and submit.
        super.onClick(v)
    }
}
