/*
 * Observes give-away results for a collection fragment and reacts in one of four ways, chosen by
 * the action value given at construction. Action 0 fills in the collection's name, serial and
 * rounded avatar from a CollectBean. Action 1 passes the trader's block address to the view
 * model's verification-code request. Action 2 starts the get-code button's countdown and shows the
 * server message. Any other action notifies the LiveDataHub, opens GiveAwayActivity and closes the
 * host details activity. In every branch, a result whose state is not Success goes to
 * HttpCodeUtils.errorCode instead.
 */
package app.details.listeners;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.telsalor.app.R;
import com.telsalor.app.base.BaseData;
import com.telsalor.app.base.State;
import com.telsalor.app.base.http.HttpCodeUtils;
import com.telsalor.app.details.beans.TraderBean;
import com.telsalor.app.details.ui.CollectionDetailsActivity;
import com.telsalor.app.details.ui.CollectionGiveAwayFragment;
import com.telsalor.app.details.view.GiveAwayInputView;
import com.telsalor.app.giveaway.ui.GiveAwayActivity;
import com.telsalor.app.my.bean.CollectBean;
import com.telsalor.app.util.ImageViewExtensionsKt;
import com.telsalor.app.util.ToastUtils;
import event.LiveDataHub;
import kotlin.jvm.internal.Intrinsics;

public final class CollectionGiveAwayObserver implements Observer {

    /**
     * Selects the branch in onChanged: 0, 1, 2, or any other value for the default. It is final,
     * so each instance always runs the same branch.
     */
    public final int action;
    /**
     * Fragment whose cached views, context and view model the branches use; the observer holds a
     * strong reference to it.
     */
    public final CollectionGiveAwayFragment fragment;

    public CollectionGiveAwayObserver(CollectionGiveAwayFragment giveAwayFragment, int action) {
        this.action = action;
        this.fragment = giveAwayFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.action) {
            case 0:
                BaseData baseData = (BaseData) obj;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                if (baseData.getState() == State.Success) {
                    // A Success result with null data changes no views and shows no error.
                    CollectBean collectBean = (CollectBean) baseData.getData();
                    if (collectBean != null) {
                        ((TextView) fragment._$_findCachedViewById(R.id.collectionNameText)).setText(collectBean.getPname());
                        // Pname is set even when it is null, but a null name or url leaves the
                        // serial text or the avatar as it was.
                        String name = collectBean.getName();
                        if (name != null) {
                            ((TextView) fragment._$_findCachedViewById(R.id.collectionSerialText)).setText(name);
                        }
                        String url = collectBean.getUrl();
                        if (url != null) {
                            ImageView imageView = (ImageView) fragment._$_findCachedViewById(R.id.collectionAvatarView);
                            Intrinsics.checkNotNullExpressionValue(imageView, "collectionAvatarView");
                            // 13.0f is the same value DetailsDataObserver passes to
                            // loadRoundedImage for its avatar.
                            ImageViewExtensionsKt.loadRoundedImage(imageView, url, 13.0f);
                            return;
                        }
                        return;
                    }
                    return;
                }
                HttpCodeUtils.INSTANCE.errorCode(fragment.getContext(), baseData.getCode(), baseData.getMsg());
                return;
            case 1:
                BaseData baseData2 = (BaseData) obj;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                if (baseData2.getState() == State.Success) {
                    TraderBean traderBean = (TraderBean) baseData2.getData();
                    if (traderBean != null) {
                        String block_address = traderBean.getBlock_address();
                        if (block_address != null) {
                            // The block address is the only argument to the code request; a null
                            // trader or a null address skips the request without any message.
                            fragment.getMViewModel().collectionGiveAwayVeriCode(block_address);
                            return;
                        }
                        return;
                    }
                    return;
                }
                HttpCodeUtils.INSTANCE.errorCode(fragment.getContext(), baseData2.getCode(), baseData2.getMsg());
                return;
            case 2:
                BaseData baseData3 = (BaseData) obj;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                if (baseData3.getState() == State.Success) {
                    // disable the code button and start a 60-second countdown on it
                    GiveAwayInputView giveAwayInputView = (GiveAwayInputView) fragment._$_findCachedViewById(R.id.giveawayMsgEditLayout);
                    int getCodeBtn = R.id.getCodeBtn;
                    ((TextView) giveAwayInputView.getCachedView(getCodeBtn)).setEnabled(false);
                    giveAwayInputView.setCountdownTime(60);
                    // A countdown still running is taken off first, so it does not tick twice.
                    ((TextView) giveAwayInputView.getCachedView(getCodeBtn)).removeCallbacks(giveAwayInputView.getCountdownTicker());
                    ((TextView) giveAwayInputView.getCachedView(getCodeBtn)).post(giveAwayInputView.getCountdownTicker());
                    // The toast uses the server's message on success as well.
                    ToastUtils.show(baseData3.getMsg());
                    return;
                }
                HttpCodeUtils.INSTANCE.errorCode(fragment.getContext(), baseData3.getCode(), baseData3.getMsg());
                return;
            default:
                BaseData baseData4 = (BaseData) obj;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                if (baseData4.getState() == State.Success) {
                    // The fixed value "111" is posted to the hub before navigation, so hub
                    // observers are notified even if the fragment is already detached.
                    LiveDataHub.get().postValue("111");
                    Context context = fragment.getContext();
                    // A null context means the fragment is detached; GiveAwayActivity is then not
                    // started, but the host check below still runs.
                    if (context != null) {
                        Intent intent = new Intent();
                        intent.setClass(context, GiveAwayActivity.class);
                        context.startActivity(intent);
                    }
                    FragmentActivity activity = fragment.getActivity();
                    CollectionDetailsActivity collectionDetailsActivity = null;
                    // Only a CollectionDetailsActivity host is finished; any other host, or none,
                    // stays as it is.
                    if (activity instanceof CollectionDetailsActivity) {
                        collectionDetailsActivity = (CollectionDetailsActivity) activity;
                    }
                    if (collectionDetailsActivity != null) {
                        collectionDetailsActivity.finish();
                        return;
                    }
                    return;
                }
                HttpCodeUtils.INSTANCE.errorCode(fragment.getContext(), baseData4.getCode(), baseData4.getMsg());
                return;
        }
    }
}
