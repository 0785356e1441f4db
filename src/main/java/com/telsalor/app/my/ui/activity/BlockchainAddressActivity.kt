/*
 * Shows the current user's blockchain address from getUserInfo and passes copy-button clicks to a
 * SharedClickListener holding this activity. initViews also fetches the clipboard service.
 * clipboardManager and blockAddressView are public, so code that receives this activity can reach
 * them.
 */
package com.telsalor.app.my.ui.activity

import android.content.ClipboardManager
import android.content.Context
import android.widget.TextView
import com.telsalor.app.R
import com.telsalor.app.base.BaseMvvmActivity
import com.telsalor.app.my.viewmodel.SettingViewModel
import com.telsalor.app.util.getUserInfo
import com.telsalor.app.widget.TitleBar
import app.listener.SharedClickListener

class BlockchainAddressActivity : BaseMvvmActivity<SettingViewModel>() {
    var clipboardManager: ClipboardManager? = null
    private var titleBar:TitleBar?=null
    var blockAddressView: TextView?= null
    private var copyButton:TextView?= null
    override fun getLayoutId(): Int {
        return R.layout.activity_blockchain_address
    }

    override fun initViews() {
        super.initViews()
        clipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        titleBar=findViewById(R.id.titleContainer)
        blockAddressView = findViewById(R.id.tvBlockAddress)
        copyButton = findViewById(R.id.btnCopyAddress)
        val userInfo= getUserInfo()
        // If the user info or its address is null, the text view shows nothing.
        blockAddressView?.text = userInfo?.block_address
        copyButton?.setOnClickListener(SharedClickListener(this))
    }

    override fun bindData() {
        titleBar!!.setTitle("区块链地址");
        titleBar!!.setUpLeftImage {
            finish()
        }
    }
}
