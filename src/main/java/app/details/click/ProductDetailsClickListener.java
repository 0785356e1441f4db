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
        // Code 0 confirms and 1 dismisses; any other value means retry. A null listener drops the
        // click.
        switch (action) {
            case 0: {
                BottomActionListener listener = bottomView.getDetailsBottomListener();
                if (listener != null) {
                    listener.onConfirm();
                }
                return;
            }
            case 1: {
                BottomActionListener listener = bottomView.getDetailsBottomListener();
                if (listener != null) {
                    listener.onDismiss();
                }
                return;
            }
            default: {
                BottomActionListener listener = bottomView.getDetailsBottomListener();
                if (listener != null) {
                    listener.onRetry();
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
