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
        // Codes 0, 1 and 2 map to certificate, give-away and use; any other value falls through to share.
        // The listener is read at click time, so a listener set after construction is still used.
        switch (action) {
            case 0: {
                CollectionBottomListener listener = bottomView.getDetailsBottomListener();
                if (listener != null) {
                    listener.onCertificateClick();
                }
                return;
            }
            case 1: {
                CollectionBottomListener listener = bottomView.getDetailsBottomListener();
                if (listener != null) {
                    listener.onGiveAwayClick();
                }
                return;
            }
            case 2: {
                CollectionBottomListener listener = bottomView.getDetailsBottomListener();
                if (listener != null) {
                    listener.onUseClick();
                }
                return;
            }
            default: {
                CollectionBottomListener listener = bottomView.getDetailsBottomListener();
                if (listener != null) {
                    listener.onShareClick();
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
