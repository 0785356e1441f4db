package app.details.click;

import android.view.View;

import com.telsalor.app.details.view.CollectionDetailsBottomView;

/**
 * One listener class serves four bottom-view buttons; the action code given at construction
 * selects the callback.
 */
public final class CollectionDetailsClickListener implements View.OnClickListener {

    public final int action;
    public final CollectionDetailsBottomView bottomView;

    // The action picks which callback of the bottom view's listener receives the click.
    @Override
    public final void onClick(View view) {
        // Codes 0, 1 and 2 map to add, submit and code request; any other value falls through to cancel.
        // The listener is read at click time, so a listener set after construction is still used.
        switch (action) {
            case 0: {
                GiveAwayInputListener listener = bottomView.getDetailsBottomListener();
                if (listener != null) {
                    listener.onAddClick();
                }
                return;
            }
            case 1: {
                GiveAwayInputListener listener = bottomView.getDetailsBottomListener();
                if (listener != null) {
                    listener.onSubmitClick();
                }
                return;
            }
            case 2: {
                GiveAwayInputListener listener = bottomView.getDetailsBottomListener();
                if (listener != null) {
                    listener.onCodeRequest();
                }
                return;
            }
            default: {
                GiveAwayInputListener listener = bottomView.getDetailsBottomListener();
                if (listener != null) {
                    listener.onCancelClick();
                }
                return;
            }
        }
    }

    /**
     * The view comes first and the action code second.
     */
    public CollectionDetailsClickListener(CollectionDetailsBottomView collectionDetailsBottomView, int i) {
        this.action = i;
        this.bottomView = collectionDetailsBottomView;
    }
}
