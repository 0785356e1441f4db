/*
 * Shows the stored user's nickname and lets the user change it through a dialog, and opens the
 * blockchain address screen. Taps on the nickname row or the nickname text reach onClick, which
 * opens NicknameDialogFragment prefilled with the current text. Confirming records the value in
 * newNickname and calls the view model's modifyName, whose result LiveData is handled by a
 * DataObserver given this activity. bindData dereferences titleBar with !!, so it relies on
 * initViews having found it first.
 */
package com.telsalor.app.my.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.telsalor.app.R
import com.telsalor.app.base.BaseMvvmActivity
import com.telsalor.app.my.viewmodel.PersonalInfoViewModel
import com.telsalor.app.util.getUserInfo
import com.telsalor.app.widget.TitleBar
import app.dialog.keys.NicknameDialogFragment
import app.details.listeners.DataObserver

class PersonalInfoActivity : BaseMvvmActivity<PersonalInfoViewModel>(), View.OnClickListener {

    private var titleBar: TitleBar? = null
    private var blockchainLayout: ConstraintLayout? = null
    private var nicknameLayout: ConstraintLayout? = null
    /**
     * These are exposed as plain public fields with no accessors, unlike the private views.
     */
    @JvmField var nicknameView: TextView? = null
    /**
     * This holds the value last confirmed in the dialog, possibly null, and is set before the
     * modify request is sent.
     */
    @JvmField var newNickname: String? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_personal_info
    }

    override fun initViews() {
        super.initViews()
        titleBar = findViewById(R.id.titleBar)
        val backIcon = findViewById<ImageView>(R.id.hint_question)
        nicknameLayout = findViewById(R.id.layout_nickname)
        // Both this text and its enclosing row get listeners, so a tap on either reaches the same
        // branch of onClick.
        nicknameView = findViewById<TextView?>(R.id.nickname)?.apply {
            setOnClickListener(this@PersonalInfoActivity)
        }
        blockchainLayout = findViewById(R.id.layout_block)
        nicknameLayout?.setOnClickListener(this)
        blockchainLayout?.setOnClickListener(this)
    }

    override fun bindData() {
        titleBar!!.setTitle("个人信息")
        titleBar!!.setUpLeftImage { finish() }
        val userInfoBean = getUserInfo()
        nicknameView?.text = userInfoBean?.nickname
        // The observer receives this activity, so the handling of the modify result lives in
        // DataObserver rather than here.
        mViewModel.modifyName.observe(this, DataObserver(this))
    }

    fun modifyNickname(nickname: String) {
        val nicknameDialog = NicknameDialogFragment().apply {
            // The dialog may hand back null; the view model then gets "" through orEmpty, while
            // newNickname keeps the null.
            confirmCallback = {
                newNickname = it
                mViewModel.modifyName(it.orEmpty())

            }
            cancelCallback = {

            }
            // The current nickname reaches the dialog as an argument under this key.
            this.arguments = Bundle().apply {
                this.putString("XING_JI_DIALOG_NICKNAME", nickname)
            }
        }

        nicknameDialog.show(supportFragmentManager, "DialogImportantTipsFragment")

    }

    override fun onClick(v: View?) {
        val clickId = v?.id
        // This is computed on every click but used only by the nickname branch.
        val nicknameStr = nicknameView?.text.toString().trim()

        when (clickId) {
            R.id.layout_nickname, R.id.nickname -> {
                modifyNickname(nicknameStr)

            }

            // Click ids not listed here fall through with no action.
            R.id.layout_block -> {
                // 区块链地址
                startActivity(Intent(this, BlockchainAddressActivity::class.java))

            }

        }
    }


}
