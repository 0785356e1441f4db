package app.details.click;

import android.view.View;

import com.telsalor.app.details.view.ProductDetailsBottomView;

/**
 * One listener class serves three bottom-view buttons, chosen by the action code.
 */
public final class ProductDetailsClickListener implements View.OnClickListener {

    public final int action;
    public final ProductDetailsBottomView bottomView;

    // The action picks which callback of the bottom view's listener receives the click.
    @Override
    public final void onClick(View view) {
        // Code 0 buys now and 1 buys singly; any other value means a group purchase. A null listener drops the
        // click.
        switch (action) {
            case 0: {
                ProductBottomListener listener = bottomView.getDetailsBottomListener();
                if (listener != null) {
                    listener.onBuyNowClick();
                }
                return;
            }
            case 1: {
                ProductBottomListener listener = bottomView.getDetailsBottomListener();
                if (listener != null) {
                    listener.onSinglePayClick();
                }
                return;
            }
            default: {
                ProductBottomListener listener = bottomView.getDetailsBottomListener();
                if (listener != null) {
                    listener.onGroupPayClick();
                }
                return;
            }
        }
    }

    public ProductDetailsClickListener(ProductDetailsBottomView productDetailsBottomView, int i) {
        this.action = i;
        this.bottomView = productDetailsBottomView;
    }
}
