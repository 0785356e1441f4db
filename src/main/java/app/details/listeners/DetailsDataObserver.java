/*
 * Observes product-detail data for a ProductDetailsFragment, with three branches chosen by the
 * action value. Action 0 compares each new AuthState with the one kept in fragment.authState,
 * reloads the collection detail when needed and then stores the new state. Action 1 fills the
 * name, stock, tags, author, publisher, avatar and banner views from a CollectionBean, or reports
 * an error. Any other action opens OrderStateActivity for the order number in an
 * OrderPayCheckBean.
 */
package app.details.listeners;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.telsalor.app.R;
import com.telsalor.app.base.BaseData;
import com.telsalor.app.base.State;
import com.telsalor.app.base.http.HttpCodeUtils;
import com.telsalor.app.details.view.ContentImageViews;
import com.telsalor.app.details.view.ProductDetailsBottomView;
import com.telsalor.app.home.beans.CollectionBean;
import com.telsalor.app.home.beans.GoodImagaBean;
import com.telsalor.app.home.ui.view.CollectionTagView;
import com.telsalor.app.my.bean.AuthorBean;
import com.telsalor.app.order.bean.OrderPayCheckBean;
import com.telsalor.app.order.ui.activity.OrderStateActivity;
import com.telsalor.app.util.ImageViewExtensionsKt;
import app.login.AuthState;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class DetailsDataObserver implements Observer {

    /**
     * Selects the branch in onChanged: 0, 1, or any other value; fixed for the life of the
     * instance.
     */
    public final int action;
    public final ProductDetailsFragment fragment;

    public DetailsDataObserver(ProductDetailsFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.action) {
            case 0:
                AuthState authState = (AuthState) obj;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // The previous state lives on the fragment; it is read here and replaced at the
                // end of this branch.
                AuthState authState2 = fragment.authState;
                boolean hasLoginInfo = false;
                if (authState2 != null) {
                    // Login info counts as absent only when all three hold: the token is null or
                    // empty, the userId is null or empty, and isAuth is false. Example: token ""
                    // with userId null and isAuth false gives isBlank true and hasLoginInfo false,
                    // while token "abc" gives hasLoginInfo true.
                    boolean isBlank = false;
                    String token = authState2.getToken();
                    if (token == null || token.length() == 0) {
                        String userId = authState2.getUserId();
                        if ((userId == null || userId.length() == 0) && !authState2.isAuth()) {
                            isBlank = true;
                        }
                    }
                    // A null previous state leaves hasLoginInfo false, so the first emission
                    // always reloads, because the null check below passes.
                    hasLoginInfo = !isBlank;
                }
                // reload only when there was no previous login info and the state changed
                if (!hasLoginInfo) {
                    AuthState authState3 = fragment.authState;
                    // An equal blank state emitted again does not reload; once the stored state
                    // has login info, changes never reload here.
                    if (authState3 == null || !authState3.equals(authState)) {
                        fragment.getMViewModel().loadCollectionDetail();
                    }
                }
                // Stored on every emission, so the next one is compared with this one.
                fragment.authState = authState;
                return;
            case 1:
                BaseData baseData = (BaseData) obj;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                if (baseData.getState() == State.Success) {
                    CollectionBean collectionBean = (CollectionBean) baseData.getData();
                    if (collectionBean != null) {
                        ((TextView) fragment._$_findCachedViewById(R.id.collectionNameText)).setText(collectionBean.getName());
                        ((TextView) fragment._$_findCachedViewById(R.id.collectionTag1Text)).setText(fragment.getString(R.string.home_collection_amount_text, Long.valueOf(collectionBean.getStock())));
                        ((ProductDetailsBottomView) fragment._$_findCachedViewById(R.id.detailsBottomView)).setCollectionData(collectionBean);
                        List<String> tags = collectionBean.getTags();
                        // A null or empty tag list hides the tag view; otherwise the view is made
                        // visible before setTags fills it.
                        if (tags == null || tags.isEmpty()) {
                            ((CollectionTagView) fragment._$_findCachedViewById(R.id.collectionTag2View)).setVisibility(View.GONE);
                        } else {
                            ((CollectionTagView) fragment._$_findCachedViewById(R.id.collectionTag2View)).setVisibility(View.VISIBLE);
                            CollectionTagView collectionTagView = (CollectionTagView) fragment._$_findCachedViewById(R.id.collectionTag2View);
                            Intrinsics.checkNotNullExpressionValue(collectionTagView, "collectionTag2View");
                            collectionTagView.setTags(tags, 0);
                        }
                        TextView textView = (TextView) fragment._$_findCachedViewById(R.id.userNameText);
                        AuthorBean author = collectionBean.getAuthor();
                        // A null author sets the text to null, which clears any name shown
                        // earlier.
                        textView.setText(author != null ? author.getName() : null);
                        TextView textView2 = (TextView) fragment._$_findCachedViewById(R.id.issuerNameText);
                        String good_publisher = collectionBean.getGood_publisher();
                        if (good_publisher == null) {
                            // A fixed fallback name is shown when the publisher is null.
                            good_publisher = "示例藏馆";
                        }
                        textView2.setText(good_publisher);
                        GoodImagaBean image = collectionBean.getImage();
                        // A missing image, url or banner leaves those views showing what they had
                        // before.
                        if (image != null) {
                            String url = image.getUrl();
                            if (url != null) {
                                ImageView imageView = (ImageView) fragment._$_findCachedViewById(R.id.collectionAvatarView);
                                Intrinsics.checkNotNullExpressionValue(imageView, "collectionAvatarView");
                                ImageViewExtensionsKt.loadRoundedImage(imageView, url, 13.0f);
                            }
                        }
                        List<GoodImagaBean> banner = collectionBean.getBanner();
                        if (banner != null) {
                            ((ContentImageViews) fragment._$_findCachedViewById(R.id.introductionImages)).setImages(banner);
                        }
                    }
                } else {
                    // An empty list has no failure branch here, but a state other than Success
                    // routes the server's code and message to errorCode.
                    HttpCodeUtils.INSTANCE.errorCode(fragment.getContext(), baseData.getCode(), baseData.getMsg());
                }
                return;
            default:
                BaseData baseData2 = (BaseData) obj;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // This branch opens the order screen whenever the data is non-null, whatever the
                // state of the result; null data does nothing.
                OrderPayCheckBean orderPayCheckBean = (OrderPayCheckBean) baseData2.getData();
                if (orderPayCheckBean != null) {
                    // requireContext throws IllegalStateException if the fragment is not attached.
                    Context requireContext = fragment.requireContext();
                    Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext()");
                    String orderNo = orderPayCheckBean.getOrderNo();
                    Intent intent = new Intent(requireContext, OrderStateActivity.class);
                    intent.putExtra("order_no", orderNo);
                    // Order_state is always 0 from this path, next to the order number under
                    // "order_no".
                    intent.putExtra("order_state", 0);
                    // Starting an activity from a context that is not an Activity needs
                    // FLAG_ACTIVITY_NEW_TASK; an Activity context starts it in its own task
                    // without the flag.
                    if (!(requireContext instanceof Activity)) {
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    requireContext.startActivity(intent);
                    return;
                }
                return;
        }
    }
}
