/*
 * Each button path reaches the host only through fragment.getActivity() and an instanceof check
 * for CollectionDetailsActivity, so back and avatar clicks do nothing when the fragment is
 * detached or hosted elsewhere. The save path does not depend on the host: it shows the fragment's
 * loading view, then runs CollectionUseSaveKt.saveHdAvatar in a coroutine. The avatar path reads
 * the current CollectBean from the fragment's view model and hands it to a new
 * CollectionAvatarFragment through a Bundle.
 */
package app.details.listeners;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwnerKt;

import com.telsalor.app.details.ui.CollectionDetailsActivity;
import com.telsalor.app.details.ui.CollectionUseSaveKt;
import com.telsalor.app.my.bean.CollectBean;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import java.util.Objects;

/**
 * One click listener serves the use page's three buttons, chosen by action: 0 goes back, 1 saves
 * the HD image, and any other value opens the avatar screen.
 */
public final class CollectionUseClickListener implements View.OnClickListener {

    /**
     * Fixed at construction, so each listener instance always handles the same button.
     */
    public final int action;
    public final CollectionUseFragment fragment;

    public CollectionUseClickListener(CollectionUseFragment collectionUseFragment, int action) {
        this.action = action;
        this.fragment = collectionUseFragment;
    }

    @Override
    public final void onClick(View view) {
        // Stays null unless the host is a CollectionDetailsActivity; instanceof is false for a
        // null activity, so a detached fragment falls through too.
        CollectionDetailsActivity collectionDetailsActivity = null;
        switch (this.action) {
            case 0:
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                FragmentActivity activity = fragment.getActivity();
                if (activity instanceof CollectionDetailsActivity) {
                    collectionDetailsActivity = (CollectionDetailsActivity) activity;
                }
                if (collectionDetailsActivity != null) {
                    // Back goes through the host's onBackPressed, so any back handling the
                    // activity defines also applies here.
                    collectionDetailsActivity.onBackPressed();
                    return;
                }
                return;
            case 1:
                CollectionUseFragment collectionUseFragment = this.fragment;
                Intrinsics.checkNotNullParameter(collectionUseFragment, "this$0");
                // The loading view is shown on the main thread, before the coroutine is started.
                collectionUseFragment.showLoadingView(true);
                // The work runs on IO in the fragment's view scope, so it is cancelled once the view is destroyed.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(collectionUseFragment.getViewLifecycleOwner()), Dispatchers.getIO(), CoroutineStart.DEFAULT, (scope, continuation) -> CollectionUseSaveKt.saveHdAvatar(collectionUseFragment, continuation));
                return;
            default:
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                FragmentActivity activity2 = fragment.getActivity();
                if (activity2 instanceof CollectionDetailsActivity) {
                    collectionDetailsActivity = (CollectionDetailsActivity) activity2;
                }
                if (collectionDetailsActivity != null) {
                    // The bean can be null if nothing has loaded yet; the avatar fragment then
                    // gets an empty bundle with no CollectBean in it.
                    CollectBean value = fragment.getMViewModel().getCollectBean().getValue();
                    CollectionAvatarFragment collectionAvatarFragment = new CollectionAvatarFragment();
                    Bundle bundle = new Bundle();
                    if (value != null) {
                        Objects.requireNonNull(CollectBean.Companion);
                        // Stored under CollectBean.TAG, the key the receiving fragment has to use
                        // to read it back.
                        bundle.putParcelable(CollectBean.TAG, value);
                    }
                    collectionAvatarFragment.setArguments(bundle);
                    // CollectionAvatarFragment.TAG is the tag the host uses to show the new
                    // fragment as its secondary fragment.
                    collectionDetailsActivity.showSecondaryFragment(collectionAvatarFragment, CollectionAvatarFragment.TAG);
                    return;
                }
                return;
        }
    }
}
