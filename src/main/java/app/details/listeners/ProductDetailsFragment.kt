package app.details.listeners

import android.view.View
import app.details.click.ProductBottomListener
import app.listener.SharedClickListener
import app.login.AuthState
import app.login.AuthStateHolder
import com.telsalor.app.R
import com.telsalor.app.base.BaseMvvmFragment
import com.telsalor.app.details.viewmodel.ProductDetailsViewModel
import com.telsalor.app.util.checkLoginAndAuth
import kotlinx.android.synthetic.main.fragment_collection_product.*

/**
 * 商品详情 (page type 1 of CollectionDetailsActivity): loads whenever the login state changes, and
 * each buy button of the bottom bar creates an order for this product.
 */
class ProductDetailsFragment : BaseMvvmFragment<ProductDetailsViewModel>(), ProductBottomListener {

    companion object {
        @JvmField
        val TAG: String = ProductDetailsFragment::class.java.simpleName
    }

    /** The last login state seen by DetailsDataObserver kind 0. */
    @JvmField
    var authState: AuthState? = null

    override fun getLayoutId(): Int = R.layout.fragment_collection_product

    override fun initViews(view: View) {
        // This opens the QQ group dialog through SharedClickListener kind 5.
        joinGroupText.setOnClickListener(SharedClickListener(this))
        detailsBottomView.detailsBottomListener = this
    }

    override fun bindData() {
        // Kind 0 stores the login state in authState and reloads when it changes.
        AuthStateHolder.getInstance().observe(viewLifecycleOwner, DetailsDataObserver(this, 0))
        mViewModel.collectionBean.observe(viewLifecycleOwner, DetailsDataObserver(this, 1))
        // Kind 2 receives the result of createOrder.
        mViewModel.orderPayBean.observe(viewLifecycleOwner, DetailsDataObserver(this, 2))
    }

    /** Buying needs a login and real-name verification; without them the matching screen opens. */
    private fun buy() {
        // authState is null until the first login state arrives, and it is passed on as is.
        if (!checkLoginAndAuth(context, authState, navigate = true)) return
        // Without a loaded collection id, no order is created and the tap does nothing after the
        // check.
        mViewModel.collectionBean.value?.data?.id?.let { mViewModel.createOrder(it) }
    }

    /** Buy now. */
    override fun onBuyNowClick() = buy()

    /** Single purchase. */
    override fun onSinglePayClick() = buy()

    /** Group purchase. */
    override fun onGroupPayClick() = buy()
}
