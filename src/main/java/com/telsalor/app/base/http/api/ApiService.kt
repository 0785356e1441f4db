// The app's HTTP API contract: every call the repos make, as a Retrofit interface.
// Every answer is the BaseData envelope {code, msg, data}; success is code 20000, 401 means the token is missing or expired.
// stubs/server (package stubserver) serves these same paths; calls that need a user send the "Authorization: <token_type> <token>" header.
package com.telsalor.app.base.http.api

import com.telsalor.app.base.BaseData
import com.telsalor.app.details.beans.TraderBean
import com.telsalor.app.giveaway.beans.GiveAwayListBean
import com.telsalor.app.giveaway.beans.GiveAwayRecordDetailBean
import com.telsalor.app.home.beans.CollectionBean
import com.telsalor.app.home.beans.CollectionListBean
import com.telsalor.app.home.beans.ConFigBean
import com.telsalor.app.home.beans.GoodsTabBean
import com.telsalor.app.home.beans.HomeBannerBean
import com.telsalor.app.home.beans.UpdateBean
import com.telsalor.app.login.bean.LoginBean
import com.telsalor.app.my.bean.CollectBean
import com.telsalor.app.my.bean.CollectListBean
import com.telsalor.app.my.bean.MesageNumBean
import com.telsalor.app.my.bean.MessageBean
import com.telsalor.app.my.bean.MessageListBean
import com.telsalor.app.my.bean.UserInfoBean
import com.telsalor.app.order.bean.OrderDetailBean
import com.telsalor.app.order.bean.OrderDetailListBean
import com.telsalor.app.order.bean.OrderPayCheckBean
import com.telsalor.app.order.bean.OrderPaymentBean
import com.telsalor.app.order.bean.PaymentInfo
import com.telsalor.app.widget.flip.bean.NoticeBean
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Every call is a suspend POST returning the envelope. A non-2xx status throws HttpException
 * instead of returning one.
 */
interface ApiService {

    // Login: phone is Base64 of the mobile number
    @POST("api/auth/sendCode") suspend fun sendVerificationCode(@Body body: RequestBody): BaseData<Any> // {phone}
    /**
     * phone uses the same Base64 form as sendCode.
     */
    @POST("api/auth/login") suspend fun login(@Body body: RequestBody): BaseData<LoginBean> // {phone, code, appid, dhid}
    /**
     * No body: the Authorization header names the session to end.
     */
    @POST("api/auth/logout") suspend fun logOut(): BaseData<Any>

    // Home
    @POST("api/system/config") suspend fun getSysconFig(@Body body: RequestBody): BaseData<ConFigBean>
    @POST("api/system/update") suspend fun getAppUpdateConfig(@Body body: RequestBody): BaseData<UpdateBean>
    /**
     * Banner, notice and tabs take no parameters.
     */
    @POST("api/home/banner") suspend fun reqHomeBanner(): BaseData<List<HomeBannerBean>>
    @POST("api/home/notice") suspend fun reqHomeNotice(): BaseData<List<NoticeBean>>
    @POST("api/home/tabs") suspend fun reqHomeGoodsTabs(): BaseData<List<GoodsTabBean>>
    @POST("api/collection/list") suspend fun reqCollectionList(@Body body: RequestBody): BaseData<CollectionListBean> // {category_id, page}
    /**
     * Takes cateId and offset, where the list call takes category_id.
     */
    @POST("api/collection/presale") suspend fun reqPreSellList(@Body body: RequestBody): BaseData<CollectionListBean> // {cateId, page, offset}
    /**
     * data is a String here, unlike the Any of the other actions.
     */
    @POST("api/collection/subscribe") suspend fun reqCollectionSubscribe(@Body body: RequestBody): BaseData<String> // {pid}
    @POST("api/collection/subscribeAll") suspend fun reqAllSubscribe(): BaseData<Any>

    // Product and collection details, give-away
    @POST("api/product/detail") suspend fun reqProductDetail(@Body body: RequestBody): BaseData<CollectionBean> // {id}
    @POST("api/collection/detail") suspend fun reqCollectionDetail(@Body body: RequestBody): BaseData<CollectBean> // {id}
    @POST("api/giveaway/search") suspend fun collectionGiveAwayConfirm(@Body body: RequestBody): BaseData<TraderBean> // {search}
    /**
     * Step one of a transfer: it sends a code for this addr and id.
     */
    @POST("api/giveaway/code") suspend fun collectionGiveAwayVeriCode(@Body body: RequestBody): BaseData<Any> // {addr, id}
    /**
     * Step two needs that code with the same id and addr.
     */
    @POST("api/giveaway/transfer") suspend fun collectionGiveAway(@Body body: RequestBody): BaseData<Any> // {code, id, addr}
    /**
     * reqGiftAway reads the given list and reqGiveAway the received one. Both page by page and
     * limit.
     */
    @POST("api/giveaway/given") suspend fun reqGiftAway(@Body body: RequestBody): BaseData<GiveAwayListBean> // {page, limit}
    @POST("api/giveaway/received") suspend fun reqGiveAway(@Body body: RequestBody): BaseData<GiveAwayListBean> // {page, limit}
    @POST("api/giveaway/detail") suspend fun getGiveAwayRecordDetail(@Body body: RequestBody): BaseData<GiveAwayRecordDetailBean> // {id, type}

    // Orders and payment
    @POST("api/order/create") suspend fun createOrder(@Body body: RequestBody): BaseData<OrderPayCheckBean> // {product_id}
    /**
     * Sends token in the body as well as in the header.
     */
    @POST("api/order/list") suspend fun myOrders(@Body body: RequestBody): BaseData<OrderDetailListBean> // {type, page, token}
    @POST("api/order/detail") suspend fun orderDetail(@Body body: RequestBody): BaseData<OrderDetailBean> // {order_sn}
    /**
     * Keyed by orderno, while the other order calls use order_sn.
     */
    @POST("api/order/payments") suspend fun fetchOrderPayList(@Body body: RequestBody): BaseData<List<OrderPaymentBean>> // {orderno}
    /**
     * Needs payment_id besides order_sn.
     */
    @POST("api/order/pay") suspend fun payOrder(@Body body: RequestBody): BaseData<PaymentInfo> // {order_sn, payment_id}
    @POST("api/order/payCheck") suspend fun orderPayCheck(@Body body: RequestBody): BaseData<OrderPayCheckBean> // {order_sn}
    /**
     * data may be null even on success, so callers check state only.
     */
    @POST("api/order/cancel") suspend fun orderPayCancel(@Body body: RequestBody): BaseData<Any?> // {order_sn}

    // Mine
    @POST("api/user/info") suspend fun getUser(): BaseData<UserInfoBean>
    @POST("api/user/collections") suspend fun myCollect(@Body body: RequestBody): BaseData<CollectListBean> // {page}
    @POST("api/user/nickname") suspend fun modifyName(@Body body: RequestBody): BaseData<Any> // {nickname}
    @POST("api/user/realName") suspend fun verifyRealName(@Body body: RequestBody): BaseData<Any> // {idcard, name}
    /**
     * invite is Base64, like the login phone.
     */
    @POST("api/user/invite") suspend fun invite(@Body body: RequestBody): BaseData<Any> // {invite}: Base64 of the code
    @POST("api/user/complaint") suspend fun complaint(@Body body: RequestBody): BaseData<Any> // {content}
    /**
     * No body: acts on the user named by the Authorization header.
     */
    @POST("api/user/delete") suspend fun delUser(): BaseData<Any>
    @POST("api/message/list") suspend fun myMessage(@Body body: RequestBody): BaseData<MessageListBean> // {page}
    @POST("api/message/read") suspend fun readMessage(@Body body: RequestBody): BaseData<MessageBean> // {id, type}
    /**
     * No body; the count is for the user in the header.
     */
    @POST("api/message/unreadCount") suspend fun unMessageCount(): BaseData<MesageNumBean>
}
