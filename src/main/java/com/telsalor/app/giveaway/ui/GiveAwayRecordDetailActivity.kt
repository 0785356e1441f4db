/*
 * Shows the details of one give-away transfer. initViews wires the check button and the two copy
 * buttons to RecordDetailClickListener with codes 0, 1 and 2, and looks up a clipboard for those
 * listeners. bindData sets the title, wires back to code 3, and starts observing detailBean
 * through DataObserver. Only then does it ask the view model to load the record named by the
 * intent extras, so the result has an observer waiting for it.
 */
package com.telsalor.app.giveaway.ui

import android.content.ClipboardManager
import android.content.Context
import com.telsalor.app.R
import com.telsalor.app.base.BaseMvvmActivity
import com.telsalor.app.giveaway.viewmodel.GiveAwayRecordDetailsViewModel
import com.telsalor.app.widget.TitleBar
import giveaway.RecordDetailClickListener
import kotlinx.android.synthetic.main.activity_give_away_record_detail.*
import activitystack.ActivityStack
import app.details.listeners.DataObserver

/** 赠送记录详情 Activity类 */
class GiveAwayRecordDetailActivity : BaseMvvmActivity<GiveAwayRecordDetailsViewModel>() {

    var clipboardManager: ClipboardManager? = null
    private var titleBar: TitleBar? = null

    companion object {

        const val DEFAULT_CODE = 0
    }

    override fun getLayoutId(): Int = R.layout.activity_give_away_record_detail

    override fun isUmPageStart(): Boolean = false

    override fun initViews() {
        super.initViews()
        titleBar = findViewById(R.id.id_titlebar_cont)
        tvCheck.setOnClickListener(RecordDetailClickListener(this, DEFAULT_CODE))
        // Public so the click listeners can reach it. The service comes from ActivityStack's
        // current activity, not from this one, and stays null when no current activity exists.
        clipboardManager =
            ActivityStack.getInstance().currentActivity()?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
        tvNumberTextCopy.setOnClickListener(RecordDetailClickListener(this, 1))
        tvAddressTextCopy.setOnClickListener(RecordDetailClickListener(this, 2))
    }

    override fun bindData() {
        super.bindData()
        titleBar?.setTitle(getString(R.string.give_away_details))
        titleBar?.setLeftOnClickListener(RecordDetailClickListener(this, 3))
        mViewModel.detailBean.observe(this, DataObserver(this))
        // toString() on a missing extra yields the text "null", so the load call is always given a
        // non-null string.
        val transferId = intent?.getStringExtra("transfer_id").toString()
        val transferType = intent?.getStringExtra("transfer_type").toString()
        mViewModel.loadGiveAwayRecordDetail(transferId, transferType)
    }
}
