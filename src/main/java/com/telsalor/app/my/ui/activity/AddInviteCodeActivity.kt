/*
 * Screen for entering an invite code. A TextWatcher keeps the submit button tvSub enabled and
 * styled as active only while the trimmed input has at least two characters. bindData observes the
 * view model's inviteCode through DataObserver, and submit clicks go to a SharedClickListener
 * holding this activity. bindData uses titleBar with !!, so it relies on initViews having assigned
 * it.
 */
package com.telsalor.app.my.ui.activity

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.telsalor.app.R
import com.telsalor.app.base.BaseMvvmActivity
import com.telsalor.app.my.viewmodel.RealNameAuthViewModel
import com.telsalor.app.widget.TitleBar
import app.details.listeners.DataObserver
import app.listener.SharedClickListener

class AddInviteCodeActivity : BaseMvvmActivity<RealNameAuthViewModel>() {
    private var titleBar:TitleBar?=null
    override fun getLayoutId(): Int {
        return R.layout.activity_add_invite_code
    }

    override fun initViews() {
        super.initViews()
        titleBar=findViewById(R.id.titleContainer)
        findViewById<EditText>(R.id.tvInviteCode)?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                val tvInviteCode = findViewById<EditText>(R.id.tvInviteCode)
                // The field is looked up again rather than read from s. Example: "a " trims to
                // length 1 and disables the button, while "ab" has length 2 and enables it.
                if (tvInviteCode?.text.toString().trim().length > 1) {
                    // The enabled state, white text and corners_home_btn background are set
                    // together, and the else branch reverts all three, so any new style attribute
                    // must go into both branches.
                    findViewById<TextView>(R.id.tvSub)?.isEnabled = true
                    findViewById<TextView>(R.id.tvSub)?.setTextColor(
                        ContextCompat.getColor(
                            this@AddInviteCodeActivity,
                            R.color.whiteColor
                        )
                    )
                    findViewById<TextView>(R.id.tvSub)?.setBackgroundResource(R.drawable.corners_home_btn)
                } else {
                    findViewById<TextView>(R.id.tvSub)?.isEnabled = false
                    findViewById<TextView>(R.id.tvSub)?.setTextColor(
                        ContextCompat.getColor(
                            this@AddInviteCodeActivity,
                            R.color.grayBtnColor
                        )
                    )
                    findViewById<TextView>(R.id.tvSub)?.setBackgroundResource(R.drawable.corners_gray_btn_30)
                }
            }
        })
        // Until the first edit, tvSub keeps whatever enabled state the layout gives it, because
        // the watcher runs only when the text changes.
        findViewById<TextView>(R.id.tvSub).setOnClickListener(SharedClickListener(this))
    }
    override fun bindData() {
        titleBar!!.setTitle("填写邀请码")
        titleBar!!.setUpLeftImage {
            finish()
        }
        mViewModel.inviteCode.observe(this, DataObserver(this))
    }
}
