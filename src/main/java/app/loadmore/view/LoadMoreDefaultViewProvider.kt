/*
 * Supplies the default load-more footer for the BaseRecyclerViewAdapterHelper adapters. The root
 * view is inflated from that library's load-more layout, and each state's view is found through
 * the holder by its id in that same layout. The layout and the ids therefore have to stay in step,
 * because every getter looks its view up inside the inflated root.
 */
package app.loadmore.view

import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import app.view.ViewInflater

class LoadMoreDefaultViewProvider : LoadMoreView() {

    override fun getRootView(parent: ViewGroup): View {
        return ViewInflater.inflate(
            parent, com.chad.library.R.layout.brvah_quick_view_load_more
        )
    }

    override fun getLoadingView(holder: BaseViewHolder): View {
        return holder.getView(com.chad.library.R.id.load_more_loading_view)
    }

    override fun getLoadComplete(holder: BaseViewHolder): View {
        return holder.getView(com.chad.library.R.id.load_more_load_complete_view)
    }

    override fun getLoadEndView(holder: BaseViewHolder): View {
        return holder.getView(com.chad.library.R.id.load_more_load_end_view)
    }

    override fun getLoadFailView(holder: BaseViewHolder): View {
        return holder.getView(com.chad.library.R.id.load_more_load_fail_view)
    }
}
