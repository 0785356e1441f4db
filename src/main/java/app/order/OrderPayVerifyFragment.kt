/*
 * Screen for entering a verification code during quick payment. initViews looks up the title bar
 * and code input, sets the title, sends left-button clicks to a shared click listener, and passes
 * the completed code to PayCompleteListener.
 */
package app.order

import android.view.View
import com.telsalor.app.R
import com.telsalor.app.base.BaseMvvmFragment
import com.telsalor.app.order.viewmodel.OrderPayVerifyViewModel
import com.telsalor.app.widget.TitleBar
import com.telsalor.app.widget.VerificationCodeInput
import app.listener.SharedClickListener

class OrderPayVerifyFragment : BaseMvvmFragment<OrderPayVerifyViewModel>() {

    /**
     * Both lateinit fields are assigned in initViews; reading either one before that throws.
     */
    private lateinit var titleBar: TitleBar
    private lateinit var codeInput: VerificationCodeInput

    /**
     * 设置布局
     */
    override fun getLayoutId(): Int = R.layout.order_fragment_pay_verify

    /**
     * 初始化View
     */
    override fun initViews(view: View) {
        titleBar = view.findViewById(R.id.titleBar)
        codeInput = view.findViewById(R.id.codeInput)

        titleBar.setTitle("快捷支付")
        titleBar.setLeftOnClickListener(SharedClickListener(this))
        codeInput.setOnCompleteListener(PayCompleteListener)
    }


    /**
     * 各种数据绑定到view上
     */
    override fun bindData() {
        super.bindData()

    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    companion object
}
