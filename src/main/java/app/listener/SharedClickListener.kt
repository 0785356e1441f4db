/*
 * One View.OnClickListener class serves many screens. Each secondary constructor stores a fixed
 * kind code together with its target. onClick switches on that code, casts target back to the
 * matching type and runs that screen's action: retrying load-more, closing a page, copying text to
 * the clipboard, showing a dialog, sending input to a view model or opening another screen. The
 * primary constructor is private, so kind is only ever set by those constructors, and each code
 * matches the cast in its branch. Codes run from 0 to 20, and the else branch is reached only by
 * 20, the SlidingTabLayout constructor.
 */
package app.listener

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.chad.library.adapter.base.module.BaseLoadMoreModule
import com.telsalor.app.R
import com.telsalor.app.base.BaseMvvmActivity
import app.details.listeners.ProductDetailsFragment
import app.details.listeners.CollectionDetailsFragment
import com.telsalor.app.details.ui.CollectionDetailsActivity
import com.telsalor.app.details.view.GiveAwayInputView
import com.telsalor.app.details.viewmodel.ProductDetailsViewModel
import com.telsalor.app.dialog.DialogShareFragment
import com.telsalor.app.dialog.InputUrlDialogFragment
import app.dialog.keys.QQGroupQrCodeDialogFragment
import com.telsalor.app.giveaway.ui.GiveAwayActivity
import com.telsalor.app.home.ui.adapter.HomeSaleDateAdapter
import com.telsalor.app.home.ui.view.CertificationAttachedView
import com.telsalor.app.library.webview.router.bean.H5ShareBean
import com.telsalor.app.my.bean.CollectBean
import com.telsalor.app.my.ui.activity.AboutUsActivity
import com.telsalor.app.my.ui.activity.AddInviteCodeActivity
import com.telsalor.app.my.ui.activity.BlockchainAddressActivity
import com.telsalor.app.my.ui.activity.ComplaintsAndSuggestionsActivity
import com.telsalor.app.my.ui.activity.SettingActivity
import com.telsalor.app.my.ui.fragment.MineFragment
import androidx.fragment.app.Fragment
import com.telsalor.app.util.MarketUtils
import com.telsalor.app.util.ToastUtils
import com.telsalor.app.util.encodeBase64
import com.telsalor.app.webview.TllWebViewActivity
import com.telsalor.app.widget.sliding.SlidingTabLayout

// Shared click listener: kind selects which action runs on target
class SharedClickListener private constructor(private val kind : Int, private val target : Any) : View.OnClickListener {

    /**
     * Only the kind decides the action. v is read by kind 1 (passed on), kind 10 (its context) and
     * kind 20 (its index among the tab strip's children).
     */
    override fun onClick(v: View) {
        when(kind) {
            // Loading restarts only from the Fail or Complete state. In any other state the click
            // is ignored.
            0 -> (target as BaseLoadMoreModule).run {
                val loadMoreStatus = loadMoreStatus
                if (loadMoreStatus == LoadMoreStatus.Fail) {
                    loadMoreToLoading()
                } else if (loadMoreStatus == LoadMoreStatus.Complete) {
                    loadMoreToLoading()
                }
            }
            // Passes the clicked view on to the activity's own back handling.
            1 -> (target as BaseMvvmActivity<*>).onBackClick(v)
            2 -> (target as CollectionDetailsActivity).run {
                finish()
            }
            // Only first is used, and only when it is a ProductDetailsFragment; any other first
            // does nothing.
            3 -> (target as Pair<*, *>?)?.run {
                if (first is ProductDetailsFragment) {
                    val detailFragment = first as ProductDetailsFragment
                    // With no attached activity there is no fragment manager to show the dialog
                    // on, so the click does nothing.
                    val context = detailFragment.activity
                    if (context != null) {
                        val productDetailsViewModel = detailFragment.mViewModel as ProductDetailsViewModel
                        // The share reads the collection already loaded into the view model. Until
                        // it arrives, data is null and the click is ignored.
                        val value = productDetailsViewModel.collectionBean.value
                        val data = value?.data
                        if (data != null) {
                            val url = data.image?.url
                            // The name must be non-null here or !! throws. The image URL may be
                            // null, and the third argument is left empty.
                            val name = data.name!!
                            val shareBean = H5ShareBean(1, url, "", name)
                            val dialog: DialogShareFragment = DialogShareFragment.newInstance(shareBean)
                            val fragmentManager = context.supportFragmentManager
                            dialog.show(fragmentManager, "DialogShareFragment")
                        }
                    }
                }
            }
            4 ->(target as CollectionDetailsFragment).run {
                // Puts the fragment's textToCopy on the clipboard as plain text under a fixed
                // label, then shows a toast.
                val clip: ClipData = ClipData.newPlainText("Label", textToCopy)
                val manager: ClipboardManager? = clipboardManager
                manager?.setPrimaryClip(clip)
                ToastUtils.showToast("复制成功!")
            }
            5 ->(target as ProductDetailsFragment).run {
                // The QR code dialog is shown on this fragment's child fragment manager, so it
                // belongs to this fragment; kind 16 does the same for MineFragment.
                val fragment1 = QQGroupQrCodeDialogFragment()
                val dialog = childFragmentManager
                fragment1.show(dialog,"DialogQQQrCodeFragment")
            }
            6 ->(target as GiveAwayInputView).run {
                // Calls the view's send-code callback if one is set; with none set, nothing
                // happens.
                sendVerificationCodeListener?.invoke()
            }
            7 ->(target as GiveAwayActivity).run {
                finish()
            }
            8 ->(target as HomeSaleDateAdapter).run {
                // Passes the click to the adapter's view model; no item or position from the click
                // is used.
                viewModel.reqAllSubscribe()
            }
            9 ->(target as CertificationAttachedView).run {
                // Calls hideAttachedView on the view's listener if one is set.
                mLoginAuthListener?.hideAttachedView()
            }
            10 ->(target as CollectBean).run {
                // The details page receives the whole bean under CollectBean.TAG and its id under
                // collect_token_id. It is started from the clicked view's context, because a bean
                // has none of its own.
                val data = Bundle()
                data.putParcelable(CollectBean.TAG, this)
                data.putString("collect_token_id", id)
                CollectionDetailsActivity.startDetailsPage(v.context, data)
            }
            11 ->(target as AboutUsActivity).run {
                // Any exception while checking for or launching the market, such as no app
                // handling the market URI, ends in a toast instead of a crash.
                try{
                    val defaultMarket = MarketUtils.isMarketAvailable(this)
                    if(defaultMarket){
                        val uri = Uri.parse("market://details?id=" + this.packageName)
                        val intent = Intent(Intent.ACTION_VIEW, uri)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(intent)
                    }else{
                        val uri = Uri.parse("market://details?id=" + this.packageName)
                        val intent = Intent(Intent.ACTION_VIEW, uri)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        this.startActivity(intent)
                    }
                }catch (e : Exception){
                    ToastUtils.showToast("无法启动应用市场")
                }
            }
            12 ->(target as AddInviteCodeActivity).run {
                // The typed code is trimmed and passed through encodeBase64 before it reaches the
                // view model.
                mViewModel.invite(findViewById<EditText>(R.id.tvInviteCode).text.toString().trim().encodeBase64())
            }
            13 ->(target as BlockchainAddressActivity).run {
                val c : TextView? = blockAddressView
                val clipData = ClipData.newPlainText("Label", java.lang.String.valueOf(c?.text).trim())
                val manager: ClipboardManager? = clipboardManager
                manager?.setPrimaryClip(clipData)
                ToastUtils.showToast("复制成功！")
            }
            14 ->(target as ComplaintsAndSuggestionsActivity).run {
                // Input made only of whitespace trims to empty, so a toast rejects it before
                // anything reaches the view model.
                val edit = findViewById<EditText>(R.id.mComSugET).text.toString().trim()
                if (TextUtils.isEmpty(edit)) {
                    ToastUtils.showToast("请填写反馈与建议！")
                } else {
                    mViewModel.complaint(edit)
                }
            }
            15 ->(target as SettingActivity).run {
                val startIntent = Intent(this, ComplaintsAndSuggestionsActivity::class.java)
                startActivity(startIntent)
            }
            16 ->(target as MineFragment).run {
                val fragment = QQGroupQrCodeDialogFragment()
                val childFragmentManager = childFragmentManager
                fragment.show(childFragmentManager,"DialogQQQrCodeFragment")
            }
            17 ->(target as InputUrlDialogFragment).run {
                val url = java.lang.String.valueOf(urlEditText?.text)
                // Emptiness is the only check made on the url before it is handed to the web page.
                if(TextUtils.isEmpty(url)){
                    ToastUtils.showToast("请输入url")
                }else{
                    // A context that is not an Activity cannot start an activity without a new
                    // task, so FLAG_ACTIVITY_NEW_TASK is set only in that case.
                    val hostContext = requireContext()
                    val intent = Intent(hostContext, TllWebViewActivity::class.java).apply {
                        putExtra("webview_url", url)
                        if (hostContext !is Activity) {
                            flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        }
                    }
                    hostContext.startActivity(intent)
                    // Uses the dismiss call that allows state loss, so the dialog still closes if
                    // the host's state was saved while the web page was being launched.
                    dismissAllowingStateLoss()
                }
            }
            18 ->(target as Fragment).run {
                // The host is finished only when the fragment's context is an Activity. A detached
                // fragment has a null context, so nothing happens.
                if (context is Activity) {
                    val activity = context as Activity
                    activity.finish()
                }
            }
            19 ->(target as TllWebViewActivity).run {
                finish()
            }
            else -> (target as SlidingTabLayout).run {
                // The clicked tab's position is its child index in tabStrip; -1 means v is not one
                // of those children.
                val numTabs = tabStrip.indexOfChild(v)
                if (numTabs != -1) {
                    // Clicking the current tab only reports a reselect. Any other tab moves the
                    // pager, animated when smoothScroll is set, and then reports the selection.
                    if (viewPager!!.currentItem == numTabs) {
                        tabSelectionListener?.onTabReselected(numTabs)
                    } else {
                        if (smoothScroll) {
                            viewPager!!.setCurrentItem(numTabs, true)
                        } else {
                            viewPager!!.setCurrentItem(numTabs, false)
                        }
                        tabSelectionListener?.onTabSelected(numTabs)
                    }
                }
            }
        }
    }

    /**
     * Kotlin picks the most specific overload for the argument's static type, and each constructor
     * fixes the kind whose onClick branch casts target back to that type.
     */
    constructor(target : BaseMvvmActivity<*>) : this(1, target)

    constructor(target : CollectionDetailsActivity) : this(2, target)

    constructor(target : GiveAwayInputView) : this(6, target)

    constructor(target : GiveAwayActivity) : this(7, target)

    constructor(target : HomeSaleDateAdapter) : this(8, target)

    constructor(target : CertificationAttachedView) : this(9, target)

    constructor(target : CollectBean) : this(10, target)

    constructor(target : AboutUsActivity) : this(11, target)

    constructor(target : AddInviteCodeActivity) : this(12, target)

    constructor(target : BlockchainAddressActivity) : this(13, target)

    constructor(target : ComplaintsAndSuggestionsActivity) : this(14, target)

    constructor(target : SettingActivity) : this(15, target)

    constructor(target : MineFragment) : this(16, target)

    constructor(target : TllWebViewActivity) : this(19, target)

    constructor(target : SlidingTabLayout) : this(20, target)

    constructor(target : InputUrlDialogFragment) : this(17, target)

    constructor(target : CollectionDetailsFragment) : this(4, target)

    constructor(target : ProductDetailsFragment) : this(5, target)

    /**
     * Any Pair matches this constructor, but onClick acts only when first is a
     * ProductDetailsFragment.
     */
    constructor(target : Pair<*, *>) : this(3, target)

    /**
     * Because the most specific overload wins, kind 18 goes only to fragments whose static type
     * has no constructor of its own here.
     */
    constructor(target : Fragment) : this(18, target)

    constructor(target : BaseLoadMoreModule) : this(0, target)
}
