package observer

import android.Manifest
import androidx.lifecycle.Observer
import com.telsalor.app.R
import com.telsalor.app.base.BaseData
import com.telsalor.app.home.beans.CollectionListBean
import com.telsalor.app.home.ui.adapter.HomeCollectionAdapter
import com.telsalor.app.home.ui.fragment.HomeCollectionFragment
import com.telsalor.app.home.viewmodel.LoadType
import com.telsalor.app.util.ToastUtils
import kotlinx.android.synthetic.main.home_collection_fragment.*
import permission.PermissionHelper

/**
 * HomeCollectionFragment's two observed sources: type 0 a page of the collection list (a first
 * load or a refresh replaces the list, a load-more appends to it), type 1 the result of a
 * subscribe request (the item turns subscribed and a calendar reminder is added before its sale).
 */
class FragmentLoadObserver(private val fragment: HomeCollectionFragment, private val type: Int) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        // A result that arrives after the view is gone, or before the adapter is set, is dropped.
        val adapter = fragment.view?.let { fragment.collectionRecyclerView.adapter as? HomeCollectionAdapter } ?: return
        if (type == 0) {
            val page = value as? CollectionListBean ?: return
            fragment.isRefreshing = false
            // Only LoadMore keeps the existing items; a first load or a refresh starts from an
            // empty list.
            if (fragment.mViewModel.loadType != LoadType.LoadMore) {
                adapter.collections.clear()
            }
            adapter.collections.addAll(page.list)
            adapter.notifyDataSetChanged()
            return
        }
        val result = value as? BaseData<*> ?: return
        // The view model posts code 0 with the subscribed id on success, and the server's answer
        // (with the id put into data) on failure.
        if (result.code != 0) {
            ToastUtils.show(result.msg)
            return
        }
        // data holds the subscribed id. An item no longer in the list is left alone.
        val index = adapter.collections.indexOfFirst { it.id == result.data }
        if (index < 0) return
        val bean = adapter.collections[index]
        bean.subscribe_state = 1
        adapter.notifyItemChanged(index)
        ToastUtils.show(fragment.context, R.string.home_collection_reserver_ok_tip)
        // The reminder is added only once calendar read and write are both granted. No onDenied is
        // set, so a denial or a null activity does nothing.
        PermissionHelper.getComponent(fragment.activity).requestFactory
            .requestPermissions(arrayOf(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR))
            .onGranted { fragment.mViewModel.addSystimeCalendar(bean) }
            .start()
    }
}
