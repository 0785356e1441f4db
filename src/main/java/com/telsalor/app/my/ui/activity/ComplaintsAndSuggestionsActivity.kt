/*
 * Complaint and suggestion form whose views come from the Kotlin synthetic properties of
 * activity_complaints_and_suggestions. bindData sets the title, sends submit clicks to a
 * SharedClickListener and observes comSug with DataObserver.
 */
package com.telsalor.app.my.ui.activity

import com.telsalor.app.R
import com.telsalor.app.base.BaseMvvmActivity
import com.telsalor.app.my.viewmodel.ComplaintAndSuggestionViewModel
import app.details.listeners.DataObserver
import kotlinx.android.synthetic.main.activity_complaints_and_suggestions.*
import app.listener.SharedClickListener

class ComplaintsAndSuggestionsActivity : BaseMvvmActivity<ComplaintAndSuggestionViewModel>() {
    override fun getLayoutId(): Int {
        return R.layout.activity_complaints_and_suggestions
    }

    override fun bindData() {
        titleContainer!!.setTitle("投诉与建议")
        titleContainer!!.setUpLeftImage {
            finish()
        }
        mComSugSubmit.setOnClickListener(SharedClickListener(this))
        mViewModel.comSug.observe(this, DataObserver(this))
    }

    /**
     * Only calls the base class; all of this screen's setup happens in bindData.
     */
    override fun initViews() {
        super.initViews()
    }
}
