/*
 * Builds a view's outline, which the platform uses for shadows and clipping, from a set of
 * OutlineParams. With a positive radius and a nonzero edge it sets a rounded rectangle that
 * overshoots one side so that side stays square. Otherwise it sets a plain or rounded rectangle
 * inset from the view's bounds, optionally also by its padding, with an alpha taken from the
 * params.
 */
package app.widget.outline;

import android.annotation.TargetApi;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

public class RoundedOutlineProvider extends ViewOutlineProvider {

    public final OutlineParams params;

    public RoundedOutlineProvider(OutlineParams params) {
        super();
        this.params = params;
    }

    @TargetApi(21)
    @Override
    public void getOutline(View view, Outline outline) {
        int width = view.getWidth();
        int height = view.getHeight();
        // A view with zero width or height gets no outline set at all.
        if (width == 0 || height == 0) {
            return;
        }
        boolean hasRadius = params.radius > 0 && params.edge != 0;
        if (hasRadius) {
            // Push the rounded rect past one side so the corners on that side are not rounded
            int x = 0;
            int y = 0;
            // Edge 4 hides the left corners, 1 the top, 2 the right and 3 the bottom; any other
            // nonzero edge keeps the view's bounds with all corners rounded. Example: width 100,
            // radius 12, edge 2 spans 0 to 112, so the right corners fall outside the view.
            if (params.edge == 4) {
                x = x - params.radius;
            } else if (params.edge == 1) {
                y = y - params.radius;
            } else if (params.edge == 2) {
                width = width + params.radius;
            } else if (params.edge == 3) {
                height = height + params.radius;
            }
            outline.setRoundRect(x, y, width, height, params.radius);
        } else {
            int left = params.left;
            int top = params.top;
            int right = width - params.rightInset;
            // bottom stays at least one pixel below top. Example: height 20, top 0, bottomInset 30
            // gives max(1, -10) = 1.
            int bottom = Math.max(top + 1, height - params.bottomInset);
            if (params.applyPadding) {
                left = left + view.getPaddingLeft();
                top = top + view.getPaddingTop();
                right = Math.max(left + 1, right - view.getPaddingRight());
                bottom = Math.max(top + 1, bottom - view.getPaddingBottom());
            }
            // alphaMode 0 means fully opaque; any other mode uses alphaValue.
            outline.setAlpha(params.alphaMode == 0 ? 1 : params.alphaValue);
            // This branch is also reached with a positive radius when edge is 0, and then rounds
            // all four corners.
            if (params.radius <= 0) {
                outline.setRect(left, top, right, bottom);
            } else {
                outline.setRoundRect(left, top, right, bottom, params.radius);
            }
        }
    }
}
