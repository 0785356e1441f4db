/*
 * Hosts either the collection details page or the product details page in one activity. The choice
 * comes from an int type and a Bundle that the two static starters put into the intent. initViews
 * reads them, offsets the title bar below the status bar and installs the chosen fragment in the
 * main container, or finishes when the type is unknown. Secondary pages go into a separate
 * container through showSecondaryFragment, and onBackPressed closes that container before it
 * leaves the activity.
 */
package com.telsalor.app.details.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager
import androidx.navigation.ui.R as NavR
import com.telsalor.app.R
import com.telsalor.app.base.BaseActivity
import com.telsalor.app.base.BaseFragment
import app.details.listeners.CollectionAvatarFragment
import app.details.listeners.ProductDetailsFragment
import app.details.listeners.CollectionDetailsFragment
import com.telsalor.app.util.ScreenMatchUtils
import com.telsalor.app.widget.TitleBar
import android.view.View
import app.listener.SharedClickListener

/**
 * @description: 收藏详情与转赠页面的容器
 */
class CollectionDetailsActivity : BaseActivity() {

    /**
     * Null until initViews runs, and -1 when the intent lacks the extra, which matches neither
     * page type and leads to finish.
     */
    private var detailsType: Int? = null

    override fun getLayoutId(): Int {
        return R.layout.collection_details_activity
    }

    override fun isUmPageStart(): Boolean {
        return false
    }

    override fun fitsSystemWindows(): Boolean {
        return false
    }

    override fun statusBarColor(): Int {
        return R.color.transparent
    }

    override fun initViews() {
        super.initViews()
        // Fragment and tag for the main container; it stays null for an unknown type.
        var pageData: Pair<BaseFragment, String>? = null
        var detailsBundle: Bundle? = null
        intent?.run {
            detailsType = getIntExtra(INTENT_KEY_DETAILS_TYPE, -1)
            // This bundle becomes the chosen fragment's arguments and may be null.
            detailsBundle = getBundleExtra(INTENT_KEY_DETAILS_BUNDLE)
        }
        with(findViewById<TitleBar>(R.id.detailsTitleView)) {
            val lp = layoutParams
            if (lp is ViewGroup.MarginLayoutParams) {
                // Pushes the title bar down by the status-bar height, since the activity does not
                // fit system windows and its status bar is transparent.
                lp.topMargin =
                    ScreenMatchUtils.getStatusBarHeight(findViewById<TitleBar>(R.id.detailsTitleView).context)
            }
            setLeftOnClickListener(SharedClickListener(this@CollectionDetailsActivity))
        }

        // Type 0 hosts CollectionDetailsFragment; type 1 hosts ProductDetailsFragment and adds a
        // right-hand "more" icon to the title bar.
        if (detailsType != null && detailsType == PAGE_TYPE_DETAILS) {
            findViewById<TitleBar>(R.id.detailsTitleView).setTitle("")
            //收藏详情
            pageData = Pair(
                CollectionDetailsFragment().apply { arguments = detailsBundle },
                CollectionDetailsFragment.TAG
            )
        } else if (detailsType == PAGE_TYPE_PRODUCT) {
            findViewById<TitleBar>(R.id.detailsTitleView).setTitle("")
            findViewById<TitleBar>(R.id.detailsTitleView).setRightImage(
                resources.getDrawable(
                    R.mipmap.ic_collection_details_more,
                    null
                )
            )
            //商品详情
            pageData = Pair(
                ProductDetailsFragment().apply { arguments = detailsBundle },
                ProductDetailsFragment.TAG
            )
        }
        // Set for every type; with no page, the listener gets a pair of two nulls.
        findViewById<TitleBar>(R.id.detailsTitleView).setRightImageOnClickListener(
            SharedClickListener(pageData ?: Pair(null, null))
        )

        // A missing or unknown type, e.g. -1, leaves pageData null, so the activity closes right
        // after setup.
        if (pageData != null) {
            supportFragmentManager.beginTransaction()
                .replace(NavR.id.container, pageData.first, pageData.second)
                .commitAllowingStateLoss()
        } else {
            finish()
        }
    }

    override fun onBackPressed() {
        // A visible secondContainer means a page from showSecondaryFragment is open, so back
        // closes it instead of the activity.
        if (findViewById<FrameLayout>(R.id.secondContainer).visibility == View.VISIBLE) {
            val fragment = supportFragmentManager.findFragmentById(R.id.secondContainer)
            fragment?.run {
                //关闭页面
                if (this is CollectionAvatarFragment) {
                    // The avatar page was added to the back stack under its tag, so it is popped
                    // by that tag, its own entry included; entries added before it stay.
                    supportFragmentManager.popBackStackImmediate(
                        CollectionAvatarFragment.TAG,
                        FragmentManager.POP_BACK_STACK_INCLUSIVE
                    )
                } else {
                    // Any other secondary fragment is removed by a plain transaction rather than
                    // by popping the back stack.
                    supportFragmentManager.beginTransaction().run {
                        remove(fragment)
                        commitAllowingStateLoss()
                    }
                }
            }
            // Hidden in both branches, so the next back press reaches the else branch and closes
            // the activity.
            findViewById<FrameLayout>(R.id.secondContainer).visibility = View.GONE
        } else {
            // Leaves at once: the secondary pages' back-stack entries would otherwise take this press.
            finish()
        }
    }

    /**
     * 展示二级页面
     *
     */
    fun showSecondaryFragment(fragment: BaseFragment, tag: String) {
        // Replace means a new secondary page takes the place of the one shown. The tag is both the
        // fragment tag and the back-stack name, which onBackPressed relies on for the avatar page.
        supportFragmentManager.beginTransaction()
            .replace(R.id.secondContainer, fragment, tag).addToBackStack(tag)
            .commitAllowingStateLoss()
        // onBackPressed treats this visibility as the sign that a secondary page is open.
        findViewById<FrameLayout>(R.id.secondContainer).visibility = View.VISIBLE
    }

    companion object {

        private const val INTENT_KEY_DETAILS_TYPE = "key_details_type"
        private const val INTENT_KEY_DETAILS_BUNDLE = "key_details_bundle"
        private const val PAGE_TYPE_DETAILS = 0
        private const val PAGE_TYPE_PRODUCT = 1

        /**
         * 启动收藏详情
         *
         */
        @JvmStatic
        fun startDetailsPage(context: Context?, detailsBundle: Bundle?) {
            // With a null context nothing starts; the bundle is passed as it is, null included.
            context?.run {
                val intent = Intent()
                intent.putExtra(INTENT_KEY_DETAILS_TYPE, PAGE_TYPE_DETAILS)
                intent.putExtra(INTENT_KEY_DETAILS_BUNDLE, detailsBundle)
                intent.setClass(this, CollectionDetailsActivity::class.java)
                startActivity(intent)
            }
        }

        /**
         * 启动商品详情
         */
        @JvmStatic
        fun startProductPage(context: Context?, detailsBundle: Bundle?) {
            // Same as startDetailsPage except for the type, which selects ProductDetailsFragment.
            context?.run {
                val intent = Intent()
                intent.putExtra(INTENT_KEY_DETAILS_TYPE, PAGE_TYPE_PRODUCT)
                intent.putExtra(INTENT_KEY_DETAILS_BUNDLE, detailsBundle)
                intent.setClass(this, CollectionDetailsActivity::class.java)
                startActivity(intent)
            }
        }
    }

}
