/*
 * A shared, stateless click listener that ignores every click, reused through the single static
 * instance below.
 */
package app.details.click;

import android.view.View;

public final class ProductDetailsNoOpClickListener implements View.OnClickListener {
    public static final ProductDetailsNoOpClickListener INSTANCE = new ProductDetailsNoOpClickListener();

    @Override
    public final void onClick(View view) {
        // Swallows the click without doing anything.
    }
}
