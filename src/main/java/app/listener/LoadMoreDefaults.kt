/*
 * Process-wide default load-more view that each new LoadMoreModule copies when constructed.
 */
package app.listener

import app.loadmore.view.LoadMoreDefaultViewProvider
import app.loadmore.view.LoadMoreView

object LoadMoreDefaults {
    @JvmField
    var defaultLoadMoreView: LoadMoreView = LoadMoreDefaultViewProvider()
}
