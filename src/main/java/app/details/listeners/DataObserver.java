/*
 * One Observer class serves many screens and view models. Each constructor stores its owner as
 * target and pairs it with a fixed kind. onChanged then casts both the emitted value and target to
 * the types that kind expects. Kinds 0 to 2 fill collection detail views, and 3 renders a
 * give-away record. Kinds 4 and 5 feed paged lists, and kinds 6 to 9 forward to static handlers on
 * view models. Kinds 10 to 14 react to login, invite-code, feedback, nickname and real-name
 * results, and kind 15 syncs a web view's session and answers a pending bridge call. The casts
 * hold only because kind and target type are always set together.
 */
package app.details.listeners;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.telsalor.app.R;
import com.telsalor.app.base.BaseData;
import com.telsalor.app.base.State;
import com.telsalor.app.base.http.HttpCodeUtils;
import com.telsalor.app.dsbridge.CompletionHandler;
import com.telsalor.app.dsbridge.BridgeMessage;
import com.telsalor.app.details.view.CollectionDetailsBottomView;
import com.telsalor.app.giveaway.beans.GiveAwayBean;
import com.telsalor.app.giveaway.beans.GiveAwayListBean;
import com.telsalor.app.giveaway.beans.GiveAwayRecordDetailBean;
import com.telsalor.app.giveaway.ui.GiveAwayRecordDetailActivity;
import com.telsalor.app.giveaway.ui.MyDonatedFragment;
import com.telsalor.app.giveaway.ui.MyOwnedFragment;
import com.telsalor.app.giveaway.viewmodel.MyDonatedViewModel;
import com.telsalor.app.giveaway.viewmodel.MyOwnedViewModel;
import com.telsalor.app.home.viewmodel.HomeCollectionViewModel;
import com.telsalor.app.home.viewmodel.HomeSaleDateViewModel;
import com.telsalor.app.home.viewmodel.LoadType;
import com.telsalor.app.library.webview.CommonWebView;
import com.telsalor.app.login.bean.LoginBean;
import com.telsalor.app.login.ui.LoginActivity;
import com.telsalor.app.my.bean.CollectBean;
import com.telsalor.app.my.bean.UserInfoBean;
import com.telsalor.app.my.ui.activity.AddInviteCodeActivity;
import com.telsalor.app.my.ui.activity.ComplaintsAndSuggestionsActivity;
import com.telsalor.app.my.ui.activity.PersonalInfoActivity;
import com.telsalor.app.my.ui.activity.RealNameAuthActivity;
import com.telsalor.app.util.AuthStatusUtils;
import com.telsalor.app.util.CoilUtils;
import com.telsalor.app.util.CollectionRefreshKt;
import com.telsalor.app.util.ImageViewExtensionsKt;
import com.telsalor.app.util.MmkvStorage;
import com.telsalor.app.util.TextCodecKt;
import com.telsalor.app.util.ToastUtils;
import com.telsalor.app.util.UserSessionKt;
import com.telsalor.app.webview.TllWebViewActivity;

import app.listener.AddressFormatUtils;
import app.login.AuthState;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Objects;

/**
 * Shared LiveData observer; {@code kind} selects which owner and which update it handles.
 */
public final class DataObserver implements Observer {
    /**
     * Holds the owner whose views or state the update touches. It is typed as Object because its
     * real class depends on kind.
     */
    public final Object target;
    /**
     * Set once per constructor and never changed. It selects exactly one switch case per observer
     * instance.
     */
    public final int kind;

    /**
     * Most cases call getters on the emitted value without a null check, so they expect a non-null
     * emission. Only the default case checks for null.
     */
    @Override public final void onChanged(Object obj) {
        switch (kind) {
            case 0: {
                CollectBean it = (CollectBean) obj;
                CollectionAvatarFragment this$0 = (CollectionAvatarFragment) target;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                ((TextView) this$0._$_findCachedViewById(R.id.collectionSerialText)).setText(it.getName());
                // The serial text is always set, but the avatar only loads when a URL exists, with
                // corner radius 15. With no URL, any image already in the view stays.
                String url = it.getUrl();
                if (url != null) {
                    CoilUtils coilUtils = CoilUtils.INSTANCE;
                    ImageView imageView = (ImageView) this$0._$_findCachedViewById(
                            R.id.collectionAvatarView);
                    Intrinsics.checkNotNullExpressionValue(imageView, "collectionAvatarView");
                    coilUtils.loadRounded(imageView, url, 15f);
                }
                return;
            }
            case 1: {
                BaseData it = (BaseData) obj;
                CollectionDetailsFragment this$0 = (CollectionDetailsFragment) target;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                // Only a Success state fills the views. Any other state passes its code and
                // message to HttpCodeUtils.errorCode with the fragment's context.
                if (it.getState() == State.Success) {
                    // The bottom view receives the bean before the null check, so it is also
                    // handed null when a Success carries no data.
                    CollectBean collectBean = (CollectBean) it.getData();
                    ((CollectionDetailsBottomView)
                            this$0._$_findCachedViewById(R.id.detailsBottomView)).
                            setCollectionData(collectBean);
                    if (collectBean != null) {
                        ((TextView) this$0._$_findCachedViewById(R.id.collectionNameText)).
                                setText(collectBean.getPname());
                        ((TextView) this$0._$_findCachedViewById(R.id.collectionSerialText)).
                                setText(collectBean.getName());
                        ((TextView) this$0._$_findCachedViewById(R.id.collectionUserNameText)).
                                setText(collectBean.getAuthor_name());
                        String contract_address = collectBean.getContract_address();
                        // A null contract address is stored as "" so the field read by later code
                        // and by maskMiddle is never null.
                        if (contract_address == null) {
                            contract_address = "";
                        }
                        // textToCopy keeps the full, unmasked address. The text view shows only
                        // the maskMiddle form of the same string.
                        this$0.textToCopy = contract_address;
                        ((TextView) this$0._$_findCachedViewById(R.id.collectionHashcodeText)).
                                setText(AddressFormatUtils.maskMiddle(this$0.textToCopy));
                        Number created_at = collectBean.getCreated_at();
                        if (created_at != null) {
                            // created_at is treated as seconds and scaled to milliseconds for the
                            // formatter. For example, 1700 becomes 1700000. A null created_at
                            // leaves the time text unchanged.
                            long timeStamp = created_at.longValue() * 1000;
                            // A new formatter is built for each update and uses the device's
                            // default time zone and locale.
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                            ((TextView) this$0._$_findCachedViewById(R.id.collectionCreateTimeText)).
                                    setText(sdf.format(timeStamp));
                        }

                        String url = collectBean.getUrl();
                        if (url != null) {
                            ImageView imageView = (ImageView)
                                    this$0._$_findCachedViewById(R.id.collectionAvatarView);
                            Intrinsics.checkNotNullExpressionValue(imageView, "collectionAvatarView");
                            // This screen uses corner radius 13 and the extension loader, unlike
                            // the CoilUtils calls in kinds 0 and 2.
                            ImageViewExtensionsKt.loadRoundedImage(
                                    imageView,
                                    url,
                                    13f);
                        }
                    }
                } else {
                    HttpCodeUtils.INSTANCE.errorCode(this$0.getContext(), it.getCode(), it.getMsg());
                }
                return;
            }
            case 2: {
                CollectBean it = (CollectBean) obj;
                CollectionUseFragment this$0 = (CollectionUseFragment) target;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                ((TextView) this$0._$_findCachedViewById(R.id.collectionNameText)).setText(it.getPname());
                ((TextView) this$0._$_findCachedViewById(R.id.collectionSerialText)).setText(it.getName());
                // Same shape as kind 0, but it also sets the name and uses corner radius 10.
                String url = it.getUrl();
                if (url != null) {
                    CoilUtils coilUtils = CoilUtils.INSTANCE;
                    ImageView imageView = (ImageView) this$0._$_findCachedViewById(
                            R.id.collectionAvatarView);
                    Intrinsics.checkNotNullExpressionValue(imageView, "collectionAvatarView");
                    coilUtils.loadRounded(imageView, url, 10f);
                }
                return;
            }
            case 3: {

                BaseData it = (BaseData) obj;
                GiveAwayRecordDetailActivity this$0 = (GiveAwayRecordDetailActivity) target;

                Intrinsics.checkNotNullParameter(this$0, "this$0");
                if (it.getState() == State.Success) {
                    GiveAwayRecordDetailBean dataBean = (GiveAwayRecordDetailBean) it.getData();
                    // A Success with no data shows a retry toast and leaves every view as it was.
                    if (dataBean == null) {
                        ToastUtils.show("数据请求失败，请重试")
                        ;
                        return;
                    }
                    ImageView imageView = (ImageView) this$0._$_findCachedViewById(
                            R.id.collectionAvatarView);
                    Intrinsics.checkNotNullExpressionValue(imageView, "collectionAvatarView");
                    String url = dataBean.getUrl();
                    // A missing URL becomes "" so the image loader always receives a string.
                    if (url == null) url = "";
                    ImageViewExtensionsKt.loadRoundedImage(
                            imageView,
                            url,
                            10f);
                    ((TextView) this$0._$_findCachedViewById(R.id.collectionNameText)).setText(String.valueOf(dataBean.getPname()));
                    ((TextView) this$0._$_findCachedViewById(R.id.collectionSerialText)).setText(String.valueOf(dataBean.getName()));
                    // The event decides the status block. "in" shows the received state and its
                    // time and makes tvCheck visible. "out" shows the sent state and its time with
                    // tvCheck gone. Any other value, including null, shows in-progress text with
                    // an estimate and hides tvCheck.
                    String event = dataBean.getEvent();
                    if (Intrinsics.areEqual(event, "in")) {
                        //赠入
                        ((TextView) this$0._$_findCachedViewById(R.id.tvGiveState)).setText("已赠入");
                        ((TextView) this$0._$_findCachedViewById(R.id.tvGiveTime)).setText(TextCodecKt.formatTimestamp(dataBean.getCreated_at()));
                        ((TextView) this$0._$_findCachedViewById(R.id.tvCheck)).setVisibility(View.VISIBLE);
                    } else if (Intrinsics.areEqual(event, "out")) {
                        //赠出
                        ((TextView) this$0._$_findCachedViewById(R.id.tvGiveState)).setText("已赠出");
                        ((TextView) this$0._$_findCachedViewById(R.id.tvGiveTime)).setText(TextCodecKt.formatTimestamp(dataBean.getCreated_at()));
                        ((TextView) this$0._$_findCachedViewById(R.id.tvCheck)).setVisibility(View.GONE);
                    } else {
                        //待转赠
                        ((TextView) this$0._$_findCachedViewById(R.id.tvGiveState)).setText("转赠中");
                        ((TextView) this$0._$_findCachedViewById(R.id.tvGiveTime)).setText("预计一个工作日完成转赠");
                        ((TextView) this$0._$_findCachedViewById(R.id.tvCheck)).setVisibility(View.GONE);
                    }
                    ((TextView) this$0._$_findCachedViewById(R.id.user_name)).setText(dataBean.getTransferorNickName());
                    ((TextView) this$0._$_findCachedViewById(R.id.user_qkl_name)).setText(dataBean.getDoneeNickName());
                    ((TextView) this$0._$_findCachedViewById(R.id.user_hash_value)).setText(this$0.getString(R.string.collection_user_area_address_text, AddressFormatUtils.maskMiddle(dataBean.getTransferorAddress())));
                    ((TextView) this$0._$_findCachedViewById(R.id.user_qkl_value)).setText(this$0.getString(R.string.collection_user_area_address_text, AddressFormatUtils.maskMiddle(dataBean.getDoneeAddress())));
                    ((TextView) this$0._$_findCachedViewById(R.id.tvNumberValue)).setText(dataBean.getTxid());
                    ((TextView) this$0._$_findCachedViewById(R.id.tvAddressValue)).setText(dataBean.getContract_address());
                    ((TextView) this$0._$_findCachedViewById(R.id.tvTimeValue)).setText(TextCodecKt.formatTimestamp(dataBean.getCreated_at()));
                } else {
                    // Failure passes the activity and a fixed retry message to errorCode, not the
                    // server's own message.
                    HttpCodeUtils.INSTANCE.errorCode(this$0, it.getCode(), "请求失败，请重试");
                }
                return;

            }
            case 4: {
                GiveAwayListBean it = (GiveAwayListBean) obj;
                MyDonatedFragment this$0 = (MyDonatedFragment) target;
                Intrinsics.checkNotNullParameter(this$0, "this$0");

                // Init and Refresh replace the whole adapter list. LoadMore appends, and skips the
                // call when the list is null. Any other load type leaves the adapter untouched.
                if (this$0.getMViewModel().getLoadType() == LoadType.Refresh ||
                        this$0.getMViewModel().getLoadType() == LoadType.Init) {
                    this$0.getDonatedAdapter().setList(it.getList());
                } else if (this$0.getMViewModel().getLoadType() == LoadType.LoadMore) {
                    List<GiveAwayBean> list = it.getList();
                    if (list != null) {
                        this$0.getDonatedAdapter().addData(list);
                    }
                }
                // requireNonNull throws if the current page has never been set, so the page value
                // must be posted before the list arrives.
                Integer value = this$0.getMViewModel().getCurrentPage().getValue();
                Objects.requireNonNull(value);

                // More pages load automatically only while the current page is below the total.
                // Page 2 of total 5 gives true, and page 5 of total 5 gives false.
                this$0.autoLoadMore = value < it.getTotal();

                return;
            }
            case 5: {
                GiveAwayListBean it = (GiveAwayListBean) obj;
                MyOwnedFragment this$0 = (MyOwnedFragment) target;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                // Same paging logic as kind 4, applied to the owned list and its adapter.
                if (this$0.getMViewModel().getLoadType() == LoadType.Refresh ||
                        this$0.getMViewModel().getLoadType() == LoadType.Init) {
                    this$0.getOwnedAdapter().setList(it.getList());
                } else if (this$0.getMViewModel().getLoadType() == LoadType.LoadMore) {
                    List<GiveAwayBean> list = it.getList();
                    if (list != null) {
                        this$0.getOwnedAdapter().addData(list);
                    }
                }
                Integer value = this$0.getMViewModel().getCurrentPage().getValue();
                Objects.requireNonNull(value);

                this$0.autoLoadMore = value < it.getTotal();

                return;
            }
            case 6:
                // Kinds 6 to 9 pass the whole update to static methods, which receive the view
                // model as an explicit argument.
                MyDonatedViewModel.onDonatedChanged((MyDonatedViewModel) target, (BaseData) obj);
                return;
            case 7:
                MyOwnedViewModel.onOwnedChanged((MyOwnedViewModel) target, (BaseData) obj);
                return;
            case 8:
                HomeCollectionViewModel.onBaseCollectionChanged((HomeCollectionViewModel) target, (BaseData) obj);
                return;
            case 9:
                HomeSaleDateViewModel.handleSaleDates((HomeSaleDateViewModel) target,
                        (BaseData) obj);
                return;
            case 10: {
                BaseData it = (BaseData) obj;
                LoginActivity this$0 = (LoginActivity) target;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                // Only a successful login stores the session and closes the screen.
                if (it.getState() == State.Success) {
                    // The collection refresh is posted before the new user id and token are
                    // written to storage.
                    CollectionRefreshKt.postRefreshCollection(1);
                    LoginBean loginBean = (LoginBean) it.getData();
                    UserInfoBean user = loginBean != null ? loginBean.getUser() : null;
                    // Each field goes through String.valueOf, so a missing user, id, token or
                    // token type is stored as the text "null".
                    String uid = String.valueOf((user != null ? user.getId() : null));
                    MmkvStorage.Companion.getInstance().putString("KEY_USERID", uid);
                    LoginBean tokenBean = (LoginBean) it.getData();
                    String token = String.valueOf(tokenBean != null ? tokenBean.getToken() : null);
                    MmkvStorage.Companion.getInstance().putString("KEY_TOKEN", token);
                    LoginBean tokenTypeBean = (LoginBean) it.getData();
                    String tokenType = String.valueOf(tokenTypeBean != null ? tokenTypeBean.getToken_type() : null);
                    MmkvStorage.Companion.getInstance().putString("KEY_TOKEN_TYPE", tokenType);
                    // The phone number comes from the input field and is trimmed. It is stored
                    // under KEY_PHONE after the user info is saved.
                    String phone = StringsKt.trim(((EditText) this$0._$_findCachedViewById(
                            R.id.tvMobilePhone)).getText().toString()).toString();
                    LoginBean loginBean2 = (LoginBean) it.getData();
                    UserSessionKt.saveUserInfo(loginBean2 != null ? loginBean2.getUser() : null);

                    MmkvStorage.Companion.getInstance().putString("KEY_PHONE", String.valueOf(phone));
                    this$0.finish();
                }
                // The server message is shown as a toast on both success and failure.
                ToastUtils.show(it.getMsg())
                ;
                return;
            }
            case 11: {
                BaseData it = (BaseData) obj;
                // Only success closes the invite-code screen. The message toast below runs either
                // way.
                if (it.getState() == State.Success) {
                    ((AddInviteCodeActivity) target).finish();
                }

                ToastUtils.show(it.getMsg())
                ;
                return;
            }
            case 12: {
                BaseData it = (BaseData) obj;
                // The message is toasted either way; only success closes the screen.
                if (it.getState() == State.Success) {
                    ToastUtils.show(it.getMsg())
                    ;
                    ((ComplaintsAndSuggestionsActivity) target).finish();

                } else {
                    ToastUtils.show(it.getMsg());
                }
                return;
            }
            case 13: {
                BaseData it = (BaseData) obj;
                PersonalInfoActivity this$0 = (PersonalInfoActivity) target;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                // On success the new nickname is shown and copied into the stored user info.
                // String.valueOf turns a null nickname into the text "null". On failure only the
                // message toast appears.
                if (it.getState() == State.Success) {
                    TextView nicknameView = this$0.nicknameView;
                    if (nicknameView != null) {
                        nicknameView.setText(this$0.newNickname)
                        ;
                    }
                    UserInfoBean userInfo = UserSessionKt.getUserInfo();
                    if (userInfo != null) {
                        userInfo.setNickname(String.valueOf(this$0.newNickname));
                    }
                    // saveUserInfo runs even when no stored user info existed, so it is passed
                    // null in that case.
                    UserSessionKt.saveUserInfo(
                            userInfo
                    );
                } else {
                    ToastUtils.show(it.getMsg());
                }
                return;
            }
            case 14: {
                BaseData it = (BaseData) obj;
                // Success marks the stored user's auth_status as 1, saves it and closes the
                // screen. The toast runs in both outcomes.
                if (it.getState() == State.Success) {
                    UserInfoBean userInfo = UserSessionKt.getUserInfo();
                    if (userInfo != null) {
                        userInfo.setAuth_status(1);
                    }

                    UserSessionKt.saveUserInfo(userInfo);
                    ((RealNameAuthActivity) target).finish();
                }

                ToastUtils.show(it.getMsg())
                ;

                return;

            }
            // Only kind 15 reaches this case, because no constructor sets any other value above
            // 14.
            default: {
                AuthState of = (AuthState) obj;
                TllWebViewActivity this$0 = (TllWebViewActivity) target;

                Intrinsics.checkNotNullParameter(this$0, "this$0");
                // A non-null state pushes the current token and real-name state into the web
                // view's JavaScript API, whether or not the state is valid. A null state does
                // nothing.
                if (of != null) {

                    ((CommonWebView) this$0._$_findCachedViewById(R.id.webView))
                            .getTaoLianJsApi().updateToken(UserSessionKt.getToken())
                    ;
                    ((CommonWebView) this$0._$_findCachedViewById(R.id.webView))
                            .getTaoLianJsApi()
                            .updateReal(AuthStatusUtils.toRealNameState(UserSessionKt.getAuthStatus()))
                    ;
                    // webResponse is cleared after it is answered so the same call is never
                    // answered twice. A message with no callback is still cleared.
                    if (of.isValid()) {
                        // Answer the pending bridge call with an empty result, then drop it
                        BridgeMessage message = this$0.webResponse;
                        if (message != null) {
                            CompletionHandler callback = message.callback;
                            if (callback != null) {
                                callback.onResult(null);
                            }
                            this$0.webResponse = null;
                        }
                    }

                }
                return;
            }
        }
    }

    /**
     * Each constructor pairs one target type with the kind its switch case casts to. This one
     * selects case 3.
     */
    public DataObserver(GiveAwayRecordDetailActivity target) {
        this.kind = 3;
        this.target = target;
    }

    public DataObserver(MyDonatedFragment target) {
        this.kind = 4;
        this.target = target;
    }

    public DataObserver(MyOwnedFragment target) {
        this.kind = 5;
        this.target = target;
    }

    public DataObserver(MyDonatedViewModel target) {
        this.kind = 6;
        this.target = target;
    }

    public DataObserver(MyOwnedViewModel target) {
        this.kind = 7;
        this.target = target;
    }

    public DataObserver(HomeCollectionViewModel target) {
        this.kind = 8;
        this.target = target;
    }

    public DataObserver(HomeSaleDateViewModel target) {
        this.kind = 9;
        this.target = target;
    }

    public DataObserver(LoginActivity target) {
        this.kind = 10;
        this.target = target;
    }

    public DataObserver(AddInviteCodeActivity target) {
        this.kind = 11;
        this.target = target;
    }

    public DataObserver(ComplaintsAndSuggestionsActivity target) {
        this.kind = 12;
        this.target = target;
    }

    public DataObserver(PersonalInfoActivity target) {
        this.kind = 13;
        this.target = target;
    }

    public DataObserver(RealNameAuthActivity target) {
        this.kind = 14;
        this.target = target;
    }

    public DataObserver(TllWebViewActivity target) {
        this.kind = 15;
        this.target = target;
    }

    /**
     * Kinds 0 to 2 belong to the collection detail fragments. Each of those cases reads a
     * CollectBean, apart from kind 1, which reads a BaseData wrapper.
     */
    public DataObserver(CollectionAvatarFragment target) {
        this.kind = 0;
        this.target = target;
    }

    public DataObserver(CollectionDetailsFragment target) {
        this.kind = 1;
        this.target = target;
    }

    public DataObserver(CollectionUseFragment target) {
        this.kind = 2;
        this.target = target;
    }
}
