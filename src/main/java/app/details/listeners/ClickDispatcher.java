/*
 * Handles clicks on the collection give-away screen. Kind 0 asks the hosting
 * CollectionDetailsActivity to go back. Any other kind reads the recipient and the verification
 * code from the GiveAwayInputView and writes both onto the fragment. It then opens a
 * TraderConfirmDialog, but only when the fragment's view model already holds a confirmation bean
 * with data. The fragment's targetAreaChainAddrOrPhone and veriCode fields are shared state: each
 * submit click overwrites them before any check runs, so a rejected click still leaves the latest
 * input on the fragment.
 */
package app.details.listeners;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.telsalor.app.R;
import com.telsalor.app.base.BaseData;
import com.telsalor.app.details.beans.TraderBean;
import com.telsalor.app.details.ui.CollectionDetailsActivity;
import com.telsalor.app.details.ui.CollectionGiveAwayFragment;
import com.telsalor.app.details.ui.ConfirmDialogAction;
import com.telsalor.app.details.view.GiveAwayInputView;
import com.telsalor.app.util.ToastUtils;

import dialog.TraderConfirmDialog;
import kotlin.jvm.internal.Intrinsics;

/**
 * Click handler for the give-away screen: kind 0 goes back, any other kind validates input and shows the confirm dialog.
 */
public final class ClickDispatcher implements View.OnClickListener {

    /**
     * Picks the branch in onClick. 0 means go back, and every other value means validate and
     * confirm.
     */
    public final int kind;

    public final CollectionGiveAwayFragment fragment;

    @Override public final void onClick(View view) {
        if (kind != 0) {
            {
                CollectionGiveAwayFragment this$0 = fragment;

                Intrinsics.checkNotNullParameter(this$0, "this$0");
                // The input view is looked up through the fragment's cached-view lookup on each
                // click, so the text is always current when the user taps.
                String targetAreaChainAddrOrPhone = ((GiveAwayInputView) this$0._$_findCachedViewById(R.id.giveawayMsgEditLayout))
                        .getTargetAreaChainAddrOrPhone()
                ;
                // The value is written to the fragment before the null check. A null recipient is
                // stored and then raised as an uninitialized-property error instead of being shown
                // as a toast.
                this$0.targetAreaChainAddrOrPhone = targetAreaChainAddrOrPhone;
                if (targetAreaChainAddrOrPhone == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("targetAreaChainAddrOrPhone");
                    throw null;
                }

                // An empty recipient shows a prompt and stops. In that case the verification code
                // is never read or stored.
                if (targetAreaChainAddrOrPhone.length() == 0) {
                    ToastUtils.show("请输入对方手机号或区块链地址")
                ;
                    return;
                } else {
                    String veriCode =
                            ((GiveAwayInputView) this$0._$_findCachedViewById(R.id.giveawayMsgEditLayout))
                                    .getVeriCode();
                    this$0.setVeriCode(veriCode);
                    // Missing or empty code stops here; veriCode has already been overwritten with it.
                    if (veriCode == null || veriCode.length() == 0) {
                        ToastUtils.show("请输入验证码");

                        return;
                    } else if (this$0.getMViewModel().getGiveAwayConfirmBean().getValue() == null) {
                        ToastUtils.show("请输入验证码")
                        ;
                        return;
                    } else {
                        BaseData<TraderBean> value = this$0.getMViewModel()
                                .getGiveAwayConfirmBean().getValue();
                        // A bean whose data is null ends the click quietly, with no toast and no
                        // dialog.
                        TraderBean data = value != null ? value.getData() : null;

                        if (data != null) {
                            // ConfirmDialogAction gets both the fragment and the data, and becomes
                            // the dialog's confirm listener. Cancel has no listener.
                            ConfirmDialogAction callback = new ConfirmDialogAction(this$0
                                    , data);
                            TraderConfirmDialog dialog = new TraderConfirmDialog();
                            dialog.setOnConfirmListener(callback);

                            dialog.setOnCancelListener(null);
                            Bundle bundle = new Bundle();
                            // The same data also goes into the dialog's arguments as a Parcelable
                            // under "CONFIRM_BEAN".
                            bundle.putParcelable("CONFIRM_BEAN"
                                    , data);
                            dialog.setArguments(bundle);

                            // commitAllowingStateLoss still adds the dialog after the fragment's
                            // state has been saved. The cost is that the dialog can be lost if
                            // that state is restored.
                            this$0.getChildFragmentManager().beginTransaction().add(dialog
                                    , "DialogCollectionGiveConfirmFragment").commitAllowingStateLoss();
                        }
                    }

                    return;
                }
            }
        } else {
            Intrinsics.checkNotNullParameter(fragment, "this$0");
            FragmentActivity activity = this.fragment.getActivity();
            CollectionDetailsActivity detailsActivity = null;
            // Going back only works when the host is a CollectionDetailsActivity. With any other
            // host, or a null activity on a detached fragment, the click does nothing.
            if (activity instanceof CollectionDetailsActivity) {
                detailsActivity = (CollectionDetailsActivity) activity;
            }

            if (detailsActivity != null) {
                detailsActivity.onBackPressed();
                return;
            }
            return;
        }
    }


    /**
     * Fixes the fragment and kind for the whole life of the listener, so one instance always takes
     * the same branch.
     */
    public ClickDispatcher(CollectionGiveAwayFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }
}
