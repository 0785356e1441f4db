package app.details.listeners

import android.view.View
import com.telsalor.app.R
import com.telsalor.app.base.BaseMvvmFragment
import com.telsalor.app.details.viewmodel.CollectionUseViewModel
import kotlinx.android.synthetic.main.fragment_collection_use.*

/**
 * 使用藏品: the collection's image with "save HD image" and "make avatar"; a secondary page of
 * CollectionDetailsActivity. CollectionUseClickListener handles its three buttons.
 */
class CollectionUseFragment : BaseMvvmFragment<CollectionUseViewModel>() {

    companion object {
        @JvmField
        val TAG: String = CollectionUseFragment::class.java.simpleName
    }

    override fun getLayoutId(): Int = R.layout.fragment_collection_use

    override fun initViews(view: View) {
        // Any action value other than 0 or 1 would also open the avatar page; 2 is the value used
        // here.
        collectionUseTitle.setLeftOnClickListener(CollectionUseClickListener(this, 0))
        saveHDAvatarBtn.setOnClickListener(CollectionUseClickListener(this, 1))
        generateAvatarBtn.setOnClickListener(CollectionUseClickListener(this, 2))
    }

    override fun bindData() {
        // DataObserver fills the page from the collection until the view is destroyed.
        mViewModel.collectBean.observe(viewLifecycleOwner, DataObserver(this))
    }
}
