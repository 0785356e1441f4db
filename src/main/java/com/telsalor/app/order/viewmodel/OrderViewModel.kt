/*
 * Exposes order operations to the UI. Each public method builds a request body from its arguments
 * with jsonRequest(), calls one OrderRepo method inside launchRequest, and passes that method's
 * own MutableLiveData field as the target for the result. Every failure shows the error's msg as a
 * toast. The methods share no state beyond these fields, so they can be called in any order.
 */
package com.telsalor.app.order.viewmodel

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.telsalor.app.base.BaseData
import com.telsalor.app.base.BaseViewModel
import com.telsalor.app.order.bean.OrderDetailBean
import com.telsalor.app.order.bean.OrderDetailListBean
import com.telsalor.app.order.bean.OrderPayCheckBean
import com.telsalor.app.order.bean.OrderPaymentBean
import com.telsalor.app.order.bean.PaymentInfo
import com.telsalor.app.order.repo.*
import com.telsalor.app.util.ToastUtils
import com.telsalor.app.util.getToken

class OrderViewModel(application: Application) : BaseViewModel(application) {
    private val _text = MutableLiveData<String>().apply {
        value = "This is mine Fragment"
    }
    /**
     * A read-only view of _text, so observers cannot change the value.
     */
    val text: LiveData<String> = _text

    /**
     * These fields are public var MutableLiveData, so callers can replace them or set values
     * directly; each one receives results from exactly one method below.
     */
    var mOrderPaymentBean = MutableLiveData<BaseData<List<OrderPaymentBean>>>()
    var mPaymentInfoBean = MutableLiveData<BaseData<PaymentInfo>>()
    var orderPayCheckBean= MutableLiveData<BaseData<OrderPayCheckBean>>()
    var orderCancelState = MutableLiveData<BaseData<Any?>>()
    var myOrders = MutableLiveData<BaseData<OrderDetailListBean>>()
    var orderDetail = MutableLiveData<BaseData<OrderDetailBean>>()

    fun fetchOrderPayList(orderNo: String) {
        launchRequest(liveData = mOrderPaymentBean, error = { ToastUtils.show(it.msg) }) {
            // This call sends the order number under the key orderno, while the other order calls
            // use order_sn.
            val body = jsonRequest().p("orderno", orderNo).body()
            // A new OrderRepo is created for each request; the view model holds no repo instance.
            OrderRepo().fetchOrderPayList(body)
        }
    }
    fun myOrders(status: Int,page:Int) {
        // Passes false as launchRequest's first argument, as orderDetail does; the payment calls
        // leave it at its default.
        launchRequest(false, myOrders, error = { ToastUtils.show(it.msg) }) {
            // Only this request adds the token; status goes out under the key type.
            val body = jsonRequest().p("type", status).p("page",page).p("token",getToken()).body()
            OrderRepo().myOrders(body)
        }
    }

    fun orderDetail(orderNo: String){
        launchRequest(false, orderDetail, error = { ToastUtils.show(it.msg) }) {
            val body = jsonRequest().p("order_sn",orderNo).body()
            OrderRepo().orderDetail(body)
        }
    }

    fun orderPay(orderno: String, payType:Int) {
        launchRequest(liveData = mPaymentInfoBean, error = { ToastUtils.show(it.msg) }) {
            // The payType argument is sent as payment_id.
            val body = jsonRequest().p("order_sn",orderno).p("payment_id",payType).body()
            OrderRepo().payOrder(body)
        }
    }

    fun orderPayCancel(orderNo: String){
        launchRequest(liveData = orderCancelState, error = { ToastUtils.show(it.msg) }) {
            val body = jsonRequest().p("order_sn",orderNo).body()
            OrderRepo().orderPayCancel(body)
        }
    }

    fun orderPayCheck(orderNo: String){
        launchRequest(liveData = orderPayCheckBean, error = { ToastUtils.show(it.msg) }) {
            val body = jsonRequest().p("order_sn",orderNo).body()
            OrderRepo().orderPayCheck(body)
        }
    }
}
