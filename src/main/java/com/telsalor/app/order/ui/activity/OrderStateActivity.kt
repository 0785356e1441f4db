/*
 * Shows one order's state screen. It reads an order number and state code from the launch intent
 * and asks OrderViewModel for the order detail, plus the payment list while the order is unpaid.
 * It then reacts to five LiveData streams through OrderStateObserver instances, each tagged with
 * an index from 0 to 4. initViews looks each view up once and binds clicks to OrderActionListener
 * and PaymentSelectionListener objects that carry a per-view index. bindData writes to
 * titleContainer, so it relies on initViews having run first. An OrderCountDownTimer refreshes the
 * timer text every second, and onResume shows a payment confirmation dialog while the state code
 * is -1 or 0.
 */
package com.telsalor.app.order.ui.activity

import app.order.adapter.OrderPaymentAdapter
import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telsalor.app.R
import com.telsalor.app.base.BaseMvvmActivity
import com.telsalor.app.details.view.CollectionMoneyView
import com.telsalor.app.order.bean.OrderDetailBean
import com.telsalor.app.order.bean.PaymentInfo
import com.telsalor.app.order.viewmodel.OrderViewModel
import com.telsalor.app.webview.TllWebViewActivity
import com.telsalor.app.widget.TitleBar
import com.telsalor.app.dialog.DialogPaySureStateFragment
import app.order.listeners.OrderActionListener
import app.order.listeners.OrderStateObserver
import app.order.listeners.PaymentSelectionListener
import app.timer.PausableCountDownTimer

/**
 * This is for Collection Order page
 *
 */
class OrderStateActivity : BaseMvvmActivity<OrderViewModel>() {
    /** This is used for the order state code */
    @JvmField var orderStateCode: Int = -1
    /** This is used for the order no */
    lateinit var orderNo : String
    /** This is for the count down timer */
    @JvmField var countDownTimer: PausableCountDownTimer? = null
    /** This is for the top bar*/
    lateinit var titleContainer: TitleBar
    /** This is for the timer bar*/
    lateinit var orderTimerIconCl: ConstraintLayout
    /**
     *  Three kinds of state views for payment
     */
    lateinit var orderLine:View
    lateinit var orderCancel: TextView
    lateinit var orderPayment: TextView
    lateinit var orderTimerIcon : ImageView
    lateinit var orderTimerTv : TextView
    lateinit var orderSucTv : TextView
    /** This for common ui */
    lateinit var orderStateTv: TextView
    lateinit var orderIcon : ImageView
    lateinit var orderName : TextView
    lateinit var orderAuthor : TextView
    lateinit var orderNum: TextView
    lateinit var orderPrice : CollectionMoneyView
    lateinit var orderPayTips : TextView
    /** This is for the order info state */
    lateinit var orderStateInfoLayout: View
    lateinit var orderInfoTransactionsNum : TextView
    lateinit var orderInfoTransactionsNumValue : TextView
    lateinit var orderInfoNo : TextView
    lateinit var orderInfoNoValue : TextView
    lateinit var orderInfoNoCopy : TextView
    lateinit var orderInfoContractAddress : TextView
    lateinit var orderInfoContractAddressValue : TextView
    lateinit var orderInfoContractAddressCopy : TextView
    lateinit var orderInfoPayNo : TextView
    lateinit var orderInfoPayNoValue : TextView
    lateinit var orderCreateTime : TextView
    lateinit var orderCreateTimeValue : TextView
    lateinit var orderCancelTime : TextView
    lateinit var orderCancelTimeValue : TextView
    lateinit var orderCancelReason : TextView
    lateinit var orderCancelReasonValue : TextView
    lateinit var orderPayTime : TextView
    lateinit var orderPayTimeValue : TextView
    lateinit var orderPayType : TextView
    lateinit var orderPayTypeValue : TextView
    /** This is for the order info common btn */
    lateinit var orderLook:TextView
    lateinit var orderPaymentBtn: TextView
    lateinit var orderCancelBtn: TextView
    /** This for the reverse info order */
    lateinit var orderStateReverseLayout: View
    lateinit var orderInfoReverseTitle : TextView
    lateinit var orderInfoReverseTime : TextView
    /** This is for the order user view */
    lateinit var userName : TextView
    lateinit var collectionSerialText : TextView
    lateinit var userHashValue : TextView
    lateinit var userHashValueCopy : TextView
    lateinit var userQklName : TextView
    lateinit var userQklValue : TextView
    lateinit var userQklValueCopy : TextView
    /** This is for the clipboardManager */
    @JvmField var clipboardManager : ClipboardManager ?= null
    /** This is for the order detail */
    @JvmField var orderDetail: OrderDetailBean ?= null
    /** This is for last order state */
    @JvmField var lastOrderState = 0
    /** Payment method the pay button sends (OrderPaymentBean.value); the first is preselected */
    @JvmField var selectedPayValue = 0
    companion object {
        const val DEFAULT_STATE = 0

        /**
         * Entry point for opening this screen; the two extra keys must match the ones bindData
         * reads back ("order_no" and "order_state").
         */
        @JvmStatic
        fun startActivity(context: Context, orderNo: String, state: Int) {
            val intent = Intent(context, OrderStateActivity::class.java)
            intent.putExtra("order_no", orderNo)
            intent.putExtra("order_state", state)
            // Starting an activity from a non-Activity context such as an application context or a
            // service requires FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case.
            if (context !is Activity) intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }
    /** Dialog that confirms the payment result */
    var paySureDialog : DialogPaySureStateFragment ?= null
    /** This is for choose payment path*/
    lateinit var orderPayChooseLayout : View
    /** This is for the payment list*/
    lateinit var paymentRv : RecyclerView
    lateinit var paymentAdapter : OrderPaymentAdapter
    /** This is for the order pay layout*/
    lateinit var orderPayCl : ConstraintLayout
    lateinit var payPrice: TextView
    lateinit var orderAuthorAvatar: ImageView
    lateinit var orderPayInitBtn: TextView

    /**
     *  For the countDownTimer
     */
    class OrderCountDownTimer(millisInFuture: Long, private val activity: OrderStateActivity) :
        PausableCountDownTimer(millisInFuture, 1000) {

        /**
         *  When countdown is over
         */
        override fun onFinish() {
            // Cancels whatever timer the activity holds at the moment the countdown ends, which is
            // normally this same instance.
            activity.countDownTimer?.cancel()
            // Forces the display to read zero time left, since the last onTick may have reported a
            // remaining value slightly above zero.
            activity.orderTimerTv.text = com.telsalor.app.util.DurationFormatter.formatDuration(0)
            // When the countdown expires, the order detail is fetched again so the screen can pick
            // up the state the server now reports; nothing is reloaded if no detail has been
            // received yet.
            activity.orderDetail?.let {
                activity.mViewModel.orderDetail(it.orderNo)
            }
        }

        /**
         * When countdown is performed
         */
        override fun onTick(millisUntilFinished: Long) {
            // Called about once per second, matching the 1000 ms interval passed to the
            // superclass; each tick overwrites the text with the formatted remaining time.
            activity.orderTimerTv.text =
                com.telsalor.app.util.DurationFormatter.formatDuration(millisUntilFinished)
        }
    }

    /**
     * Start count down to order left time
     */
    fun startCountDown(orderLeftTime: Long) {
        // Cancelling first keeps a single timer alive; without this, an older timer would keep
        // ticking and writing to orderTimerTv alongside the new one.
        countDownTimer?.cancel()
        // The timer keeps a reference to this activity, so onDestroy must cancel it to stop ticks
        // from touching views after the screen is gone.
        countDownTimer = OrderCountDownTimer(orderLeftTime, this@OrderStateActivity)
        countDownTimer?.start()
    }

    /**
     * Open web payment url
     * @param data PaymentInfo
     */
    fun openPaymentUrl(data: PaymentInfo) {
        data.also {
            // An empty URL opens nothing, so a PaymentInfo without a link is silently ignored.
            if (it.url.isNotEmpty()) {
                val url = it.url
                val intent = Intent(this@OrderStateActivity, TllWebViewActivity::class.java)
                intent.putExtra("webview_url", url)
                startActivity(intent)
            }
        }
    }

    /**
     * No-op action for the cancel confirmation
     */
    class OrderCancelNoOp : () -> Unit {
        /**
         * Does nothing when invoked, for callers that need a () -> Unit action with no effect.
         */
        override fun invoke() {
            // 空实现
        }
    }

    /**
     * Cancels the current order
     */
    class OrderCancelCallback(private val activity: OrderStateActivity) : () -> Unit {
        override fun invoke() {
            // If the detail has not loaded yet there is no order number to cancel, so the call is
            // skipped.
            activity.orderDetail?.let {
                activity.mViewModel.orderPayCancel(it.orderNo)
            }
        }
    }

    /**
     * Init views for UI operation
     */
    override fun initViews() {
        // Every lateinit view below must be assigned here before any listener, observer or timer
        // touches it; reading one earlier throws UninitializedPropertyAccessException.
        super.initViews()
        this.titleContainer = findViewById(R.id.titleContainer)
        /** Init base views */
        this.orderLine = findViewById(R.id.order_line)
        this.orderTimerIconCl = findViewById(R.id.order_timer_icon_cl)

        /** Init payment views */
        this.orderCancel = findViewById(R.id.order_cancel)
        this.orderPayment = findViewById(R.id.order_payment)
        // INVISIBLE keeps the line's layout space while hiding it, whereas the cancel, payment and
        // success views below use GONE and take no space until shown.
        this.orderLine.visibility = View.INVISIBLE
        this.orderCancel.visibility = View.GONE
        this.orderPayment.visibility = View.GONE
        this.orderTimerIcon = findViewById(R.id.order_timer_icon)
        this.orderTimerTv = findViewById(R.id.order_timer_tv)
        this.orderSucTv = findViewById(R.id.order_suc_tv)
        this.orderSucTv.visibility = View.GONE
        /** Init common views */
        this.orderStateTv = findViewById(R.id.order_state)
        this.orderIcon = findViewById(R.id.order_icon)
        this.orderName = findViewById(R.id.order_name)
        this.orderAuthor = findViewById(R.id.order_author)
        this.orderNum = findViewById(R.id.order_num)
        this.orderPrice = findViewById(R.id.order_price)
        this.orderPayTips = findViewById(R.id.order_pay_tips)
        /** Init info views */
        this.orderStateInfoLayout = findViewById(R.id.order_state_info_layout)
        this.orderInfoTransactionsNum = findViewById(R.id.order_info_transactions_num)
        this.orderInfoTransactionsNumValue = findViewById(R.id.order_info_transactions_num_value)
        this.orderInfoNo = findViewById(R.id.order_info_no)
        this.orderInfoNoValue = findViewById(R.id.order_info_no_value)
        this.orderInfoNoCopy = findViewById(R.id.order_info_no_copy)
        this.orderInfoContractAddress = findViewById(R.id.order_info_contract_address)
        this.orderInfoContractAddressValue = findViewById(R.id.order_info_contract_address_value)
        this.orderInfoContractAddressCopy = findViewById(R.id.order_info_contract_address_copy)
        this.orderInfoPayNo = findViewById(R.id.order_info_pay_no)
        this.orderInfoPayNoValue = findViewById(R.id.order_info_pay_no_value)
        this.orderCreateTime = findViewById(R.id.order_create_time)
        this.orderCreateTimeValue = findViewById(R.id.order_create_time_value)
        this.orderCancelTime = findViewById(R.id.order_cancel_time)
        this.orderCancelTimeValue = findViewById(R.id.order_cancel_time_value)
        this.orderCancelReason = findViewById(R.id.order_cancel_reason)
        this.orderCancelReasonValue = findViewById(R.id.order_cancel_reason_value)
        this.orderPayTime = findViewById(R.id.order_pay_time)
        this.orderPayTimeValue = findViewById(R.id.order_pay_time_value)
        this.orderPayType = findViewById(R.id.order_pay_type)
        this.orderPayTypeValue = findViewById(R.id.order_pay_type_value)
        /** Init info bottom views */
        this.orderLook = findViewById(R.id.order_look)
        this.orderPaymentBtn = findViewById(R.id.order_payment_btn)
        this.orderCancelBtn = findViewById(R.id.order_cancel_btn)
        /** Init info reverse views */
        this.orderStateReverseLayout = findViewById(R.id.order_state_order_reverse_layout)
        this.orderInfoReverseTitle = findViewById(R.id.order_info_reverse_title)
        this.orderInfoReverseTime = findViewById(R.id.order_info_reverse_time)
        /** Init info user view */
        val userHead : ImageView =  findViewById(R.id.user_icon)
        this.userName = findViewById(R.id.user_name)
        this.collectionSerialText = findViewById(R.id.collectionSerialText)
        this.userHashValue = findViewById(R.id.user_hash_value)
        this.userHashValueCopy = findViewById(R.id.user_hash_value_copy)
        val userQklHead : ImageView = findViewById(R.id.user_qkl_icon)
        this.userQklName = findViewById(R.id.user_qkl_name)
        this.userQklValue = findViewById(R.id.user_qkl_value)
        this.userQklValueCopy = findViewById(R.id.user_qkl_value_copy)
        /** Init choose payment view */
        this.orderPayChooseLayout = findViewById(R.id.order_pay_choose_layout)
        this.paymentRv = findViewById(R.id.rv_payment)
        // A vertical LinearLayoutManager lists the payment methods; the adapter starts empty and
        // is filled once the payment list arrives.
        this.paymentRv.layoutManager = LinearLayoutManager(this@OrderStateActivity)
        this.paymentAdapter = OrderPaymentAdapter()
        this.paymentRv.adapter = this.paymentAdapter
        /** Init order pay btn view */
        this.orderPayCl = findViewById(R.id.order_pay_cl)
        this.payPrice = findViewById(R.id.pay_price)
        this.orderAuthorAvatar = findViewById(R.id.order_author_avatar)
        this.orderPayInitBtn = findViewById(R.id.order_pay_init_btn)

        /** Init view listener */
        this.paymentAdapter.setOnItemClickListener(PaymentSelectionListener(this, 0))
        this.userQklValueCopy.setOnClickListener(OrderActionListener(this, 0))
        this.userHashValueCopy.setOnClickListener(OrderActionListener(this, 1))
        this.orderInfoContractAddressCopy.setOnClickListener(OrderActionListener(this, 2))
        this.orderInfoNoCopy.setOnClickListener(OrderActionListener(this, 3))
        this.orderLook.setOnClickListener(OrderActionListener(this, 4))
        this.orderPaymentBtn.setOnClickListener(OrderActionListener(this, 5))
        this.orderCancelBtn.setOnClickListener(OrderActionListener(this, 6))
        this.orderPayInitBtn.setOnClickListener(OrderActionListener(this, 7))
    }

    /**
     * initial bar
     */
    override fun bindData() {
        val intent = intent
        if (intent != null) {
            // A missing extra falls back to -1, which the state checks below treat the same as
            // state 0.
            orderStateCode = intent.getIntExtra("order_state", -1)
            orderNo = intent.getStringExtra("order_no").toString()
        }
        // The detail request is sent for every state code; only the title and the payment-list
        // request depend on the code.
        mViewModel.orderDetail(orderNo)
        // State codes -1 and 0 get the unpaid title and trigger the payment-list fetch; 5 and 10
        // each set their own title; any other code leaves the layout's title unchanged. For
        // example, a launch with no "order_state" extra gives -1, so the unpaid branch runs.
        when(orderStateCode) {
            -1, 0 -> {
                this.titleContainer.title = "待支付"
                mViewModel.fetchOrderPayList(orderNo)
            }
            5 -> {
                this.titleContainer.title = "订单详情"
            }
            10 -> {
                this.titleContainer.title = "已取消"
            }
        }
        // The back arrow is shown and wired to PaymentSelectionListener index 1, the same class
        // the payment list uses with index 0.
        this.titleContainer.setLeftImageVisible(true)
        this.titleContainer.setUpLeftImage(PaymentSelectionListener(this, 1))
        // The clipboard service is fetched once here so the copy buttons can use the stored
        // manager; observers are registered right after with this activity as lifecycle owner, so
        // LiveData delivers only while the screen is started and removes them on destroy.
        clipboardManager = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager

        /** Payment info observer */
        mViewModel.mPaymentInfoBean.observe(this, OrderStateObserver(this, 0))

        /** Pay Check observer */
        mViewModel.orderPayCheckBean.observe(this, OrderStateObserver(this, 1))

        /** Cancel order observer */
        mViewModel.orderCancelState.observe(this, OrderStateObserver(this, 2))

        /**  Order detail observer */
        mViewModel.orderDetail.observe(this, OrderStateObserver(this, 3))

        /** Payment path fetching observer */
        mViewModel.mOrderPaymentBean.observe(this, OrderStateObserver(this, 4))
    }

    /**
     * Shows the payment confirmation dialog again while the order is unpaid
     */
    override fun onResume() {
        super.onResume()
        // Nothing happens until an order detail has been stored, so the first resume before the
        // detail arrives shows no dialog and refetches nothing.
        orderDetail?.let {
            // Only a code of -1 refetches the payment list here; code 0 relies on the fetch
            // already made in bindData.
            if (orderStateCode == -1){
                mViewModel.fetchOrderPayList(orderNo)
            }
            // Returning from a payment page resumes this activity, so for unpaid codes the user is
            // asked to confirm the result; every other code does nothing.
            when(orderStateCode) {
                -1, 0 -> {
                    val dialog = paySureDialog
                    // isAdded is true while the previous dialog is still attached, which prevents
                    // stacking a second dialog on every resume.
                    val isDialogShow = dialog?.isAdded ?: false
                    // Because let is inline, this return leaves onResume itself, not just the
                    // lambda.
                    if (isDialogShow) return
                    // The complete action reloads the detail using the order number captured from
                    // the detail present at this resume; the payAgain action is empty.
                    paySureDialog =  DialogPaySureStateFragment.newInstance(complete = { mViewModel.orderDetail(it.orderNo) }, payAgain = {})
                    paySureDialog?.show(this.supportFragmentManager, "DialogPaySureStateFragment")
                }
                else -> {}
            }
        }

    }

    /**
     * This function is for destroy data
     */
    override fun onDestroy() {
        super.onDestroy()
        // Stops the running countdown so its onTick and onFinish can no longer write to this
        // activity's views or request data after destruction.
        countDownTimer?.cancel()
    }

    /**
     * Layout id
     */
    override fun getLayoutId(): Int {
        // Supplies the layout that every findViewById call in initViews looks up its ids in.
        return R.layout.activity_order_state
    }
}
