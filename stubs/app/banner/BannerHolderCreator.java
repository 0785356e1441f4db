// Stand-in for the banner library's page holder (not served by any registry): makes a page's
// view, then shows the page's data in it.
package banner;

import android.content.Context;
import android.view.View;

public interface BannerHolderCreator {
    View createImageView(Context context);

    void displayBanner(Context context, int position, Object data);
}
