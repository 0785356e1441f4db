/*
 * Settings screen: it shows the stored nickname and a middle-masked block address, and routes each
 * menu tap to another activity, a web page in NativeWebViewActivity, or a dialog. Account
 * cancellation and logout go through confirmation dialogs, and only their confirm callbacks call
 * delUser or logout on the view model. The logOut and exit LiveData results go to SettingObserver,
 * tagged 0 and 1 so one observer class can tell them apart. onRestart re-reads the user info so
 * that edits made on other screens, such as a nickname change, appear on return.
 */
package com.telsalor.app.my.ui.activity

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.telsalor.app.R
import com.telsalor.app.base.BaseMvvmActivity
import com.telsalor.app.my.viewmodel.SettingViewModel
import com.telsalor.app.util.getUserInfo
import com.telsalor.app.webview.NativeWebViewActivity
import com.telsalor.app.widget.TitleBar
import app.listener.AddressFormatUtils
import app.listener.SharedClickListener
import appcontext.ContextProvider
import app.dialog.keys.DataWarningDialogFragment
import app.dialog.keys.ConfirmDialogFragment
import app.dialog.keys.ContactDialogFragment
import com.telsalor.app.my.observers.SettingObserver

class SettingActivity : BaseMvvmActivity<SettingViewModel>() {

    private var titleBar: TitleBar? = null
    private var nicknameView: TextView? = null
    private var blockAddressView: TextView? = null
    private var personalInfoItem: TextView? = null
    private var userAgreementItem: TextView? = null
    private var privacyPolicyItem: TextView? = null
    private var aboutUsItem: TextView? = null
    private var contactItem: TextView? = null
    private var cancelAccountItem: TextView? = null
    private var logOutItem: TextView? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_setting
    }

    override fun initViews() {
        super.initViews()
        titleBar = findViewById(R.id.titleBar)
        personalInfoItem = findViewById(R.id.menu_personal_info)
        val backIcon = findViewById<ImageView>(R.id.hint_question)
        nicknameView = findViewById(R.id.nickname)
        blockAddressView = findViewById(R.id.block_address)
        userAgreementItem = findViewById(R.id.menu_user_argument)
        privacyPolicyItem = findViewById(R.id.menu_privacy_policy)
        aboutUsItem = findViewById(R.id.menu_about_us)
        contactItem = findViewById(R.id.menu_contact_info)
        cancelAccountItem = findViewById(R.id.menu_cancel_account)
        logOutItem = findViewById(R.id.menu_log_out)

        // This class declares no listener interface itself, so passing this relies on the
        // View.OnClickListener implemented by BaseMvvmActivity; the clicks arrive in the onClick
        // override below.
        personalInfoItem?.setOnClickListener(this)
        blockAddressView?.setOnClickListener(this)
        userAgreementItem?.setOnClickListener(this)
        privacyPolicyItem?.setOnClickListener(this)
        aboutUsItem?.setOnClickListener(this)
        contactItem?.setOnClickListener(this)
        cancelAccountItem?.setOnClickListener(this)
        logOutItem?.setOnClickListener(this)



        val userInfoBean = getUserInfo()
        nicknameView?.text = userInfoBean?.nickname
        // maskMiddle receives the address even when the user info or its address is null.
        blockAddressView?.text = "区域链地址：${AddressFormatUtils.maskMiddle(userInfoBean?.block_address)}"
        // The complaint entry gets its own SharedClickListener instead of going through onClick.
        findViewById<TextView>(R.id.compalaint).setOnClickListener(SharedClickListener(this))

    }

    override fun bindData() {
        titleBar!!.setTitle("设置")
        titleBar!!.setUpLeftImage { finish() }

        // The second argument tells SettingObserver which result it is handling: 0 for logOut, 1
        // for exit.
        mViewModel.logOut.observe(this, SettingObserver(this, 0))

        mViewModel.exit.observe(this, SettingObserver(this, 1))

    }

    override fun onClick(v: View?) {
        val clickId = v?.id
        when (clickId) {
            R.id.menu_personal_info -> {
                startActivity(Intent(this, PersonalInfoActivity::class.java))
            }

            R.id.block_address -> {
                startActivity(Intent(this, BlockchainAddressActivity::class.java))
            }

            R.id.menu_user_argument -> {
                val intent = Intent(this, NativeWebViewActivity::class.java)
                // The page to load is passed under the extra key webview_url; the privacy branch
                // uses the same key.
                intent.putExtra("webview_url", "https://h5.site.example/agreement/userprotocol.html")
                startActivity(intent)
            }

            R.id.menu_privacy_policy -> {
                val intent = Intent(this, NativeWebViewActivity::class.java)
                intent.putExtra("webview_url", "https://h5.site.example/agreement/privacy.html")
                startActivity(intent)
            }

            R.id.menu_about_us -> {
                startActivity(Intent(this, AboutUsActivity::class.java))
            }

            R.id.menu_contact_info -> {
                // 联系我们
                ContactDialogFragment().show(supportFragmentManager, "DialogContactInfoFragment")
            }

            R.id.menu_cancel_account -> {
                // Cancelling the account runs delUser only from the dialog's confirm callback; the
                // cancel callback does nothing.
                DataWarningDialogFragment().apply {
                    confirmCallback = {
                        mViewModel.delUser()
                    }
                    cancelCallback = {

                    }

                }.show(supportFragmentManager, "DialogImportantTipsFragment")


            }

            R.id.menu_log_out -> {

                // The first lambda calls logout, and the second, empty one is the dismiss action.
                // The message and both button labels are read from resources through
                // ContextProvider's context.
                ConfirmDialogFragment.newInstance(
                    {
                        mViewModel.logout()
                    },
                    {

                    },
                    ContextProvider.get().getString(R.string.logout_tips),
                    ContextProvider.get().getString(R.string.logout_tips_right_btn),
                    ContextProvider.get().getString(R.string.logout_tips_left_btn),
                ).show(
                    supportFragmentManager, "DialogOkAndCancelFragment"
                )
            }
        }
    }

    /**
     * onRestart fires when this stopped activity comes back to the front, for example after
     * PersonalInfoActivity, so the nickname and masked address are refreshed here as in initViews.
     */
    override fun onRestart() {
        super.onRestart()
        val userInfoBean = getUserInfo()
        nicknameView?.text = userInfoBean?.nickname
        blockAddressView?.text = "区域链地址：${AddressFormatUtils.maskMiddle(userInfoBean?.block_address)}"
    }


}
