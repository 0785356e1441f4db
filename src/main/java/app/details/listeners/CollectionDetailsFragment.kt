package app.details.listeners

import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.View
import app.details.click.CollectionBottomListener
import app.listener.SharedClickListener
import com.telsalor.app.R
import com.telsalor.app.base.BaseFragment
import com.telsalor.app.base.BaseMvvmFragment
import com.telsalor.app.details.ui.CollectionDetailsActivity
import com.telsalor.app.details.ui.CollectionGiveAwayFragment
import com.telsalor.app.details.viewmodel.CollectionDetailsViewModel
import com.telsalor.app.dialog.DialogShareFragment
import com.telsalor.app.library.webview.router.bean.H5ShareBean
import com.telsalor.app.my.bean.CollectBean
import kotlinx.android.synthetic.main.fragment_collection_details.*

/**
 * 收藏详情: one collection the user owns (page type 0 of CollectionDetailsActivity). The bottom
 * tiles open the give-away and use pages in the activity's second container, or the share dialog.
 */
class CollectionDetailsFragment : BaseMvvmFragment<CollectionDetailsViewModel>(), CollectionBottomListener {

    companion object {
        @JvmField
        val TAG: String = CollectionDetailsFragment::class.java.simpleName
    }

    /** The contract address shown masked; DataObserver sets it, the copy button copies it. */
    @JvmField
    var textToCopy: String = ""

    var clipboardManager: ClipboardManager? = null

    override fun getLayoutId(): Int = R.layout.fragment_collection_details

    override fun initViews(view: View) {
        // If this cast yields null, the copy button later copies nothing.
        clipboardManager = view.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
        collectionHashcodeTextCopy.setOnClickListener(SharedClickListener(this))
        // The bottom bar's tile taps arrive in the CollectionBottomListener methods below.
        detailsBottomView.detailsBottomListener = this
    }

    override fun bindData() {
        mViewModel.collectionBean.observe(viewLifecycleOwner, DataObserver(this))
        // The observer is attached before the load is requested, so the result reaches it.
        mViewModel.loadCollectionDetail()
    }

    /** Certificate tile: this app has no certificate page, so the tap does nothing. */
    override fun onCertificateClick() {
    }

    /** Give-away tile. */
    override fun onGiveAwayClick() {
        showSecondary(CollectionGiveAwayFragment(), CollectionGiveAwayFragment.TAG)
    }

    /** Share tile: the collection image with the app's QR code. */
    override fun onShareClick() {
        // Until the bottom bar holds a collection, the share tile does nothing.
        val bean = detailsBottomView.collectionBean ?: return
        // Share type 1 with an empty third field; a missing pname becomes an empty title.
        DialogShareFragment.newInstance(H5ShareBean(1, bean.url, "", bean.pname ?: ""))
            .show(childFragmentManager, "DialogShareFragment")
    }

    /** Use tile. */
    override fun onUseClick() {
        showSecondary(CollectionUseFragment(), CollectionUseFragment.TAG)
    }

    /** The secondary page gets this page's arguments and the collection that it has loaded. */
    private fun showSecondary(fragment: BaseFragment, tag: String) {
        fragment.arguments = Bundle().apply {
            // This page's own arguments are copied first, so the collection put next replaces any
            // entry under the same key.
            arguments?.let { putAll(it) }
            // With nothing loaded yet, the secondary page gets only the copied arguments.
            mViewModel.collectionBean.value?.data?.let { putParcelable(CollectBean.TAG, it) }
        }
        (activity as? CollectionDetailsActivity)?.showSecondaryFragment(fragment, tag)
    }
}
