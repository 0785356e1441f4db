/*
 * Shows a collection as an avatar page. The view model's collectBean feeds DataObserver, and the
 * title's back arrow goes back through CollectionDetailsActivity. The save button shows the
 * loading view, then runs saveAvatar on an IO coroutine.
 */
package app.details.listeners

import android.view.View
import com.telsalor.app.R
import com.telsalor.app.base.BaseMvvmFragment
import com.telsalor.app.details.ui.CollectionDetailsActivity
import com.telsalor.app.details.ui.saveAvatar
import com.telsalor.app.details.viewmodel.CollectionAvatarViewModel
import kotlinx.android.synthetic.main.fragment_collection_avatar.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 生成头像: the collection framed as an avatar; the save button captures the frame into the
 * gallery. A secondary page of CollectionDetailsActivity.
 */
class CollectionAvatarFragment : BaseMvvmFragment<CollectionAvatarViewModel>() {

    companion object {
        @JvmField
        val TAG: String = CollectionAvatarFragment::class.java.simpleName
    }

    override fun getLayoutId(): Int = R.layout.fragment_collection_avatar

    override fun initViews(view: View) {
        // The safe cast yields null outside CollectionDetailsActivity, and then the tap does
        // nothing.
        collectionAvatarTitle.setLeftOnClickListener { (activity as? CollectionDetailsActivity)?.onBackPressed() }
        saveAvatarBtn.setOnClickListener {
            showLoadingView(true)
            // The scope is a fresh one, not tied to the fragment's lifecycle, so the save keeps
            // running if the page closes; saveAvatar is handed the fragment itself.
            CoroutineScope(Dispatchers.IO).launch { saveAvatar(this@CollectionAvatarFragment) }
        }
    }

    override fun bindData() {
        mViewModel.collectBean.observe(viewLifecycleOwner, DataObserver(this))
    }
}
