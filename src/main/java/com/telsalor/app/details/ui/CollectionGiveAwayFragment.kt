/*
 * Give-away screen: the user enters a target address or phone in GiveAwayInputView, and its
 * send-code listener calls collectionGiveAwayConfirm with that text. Clicks go to ClickDispatcher,
 * with code 0 for the title bar's left button and 1 for the submit button. ViewModel results come
 * back through CollectionGiveAwayObserver. The submit button starts disabled and follows the input
 * view's change callback, and setSubmitEnabled keeps its enabled state, background and text colour
 * in step.
 */
package com.telsalor.app.details.ui

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.telsalor.app.R
import com.telsalor.app.base.BaseMvvmFragment
import app.details.listeners.ClickDispatcher
import app.details.listeners.ProductDetailsFragment
import app.details.listeners.CollectionGiveAwayObserver
import com.telsalor.app.details.view.GiveAwayInputView
import com.telsalor.app.details.viewmodel.CollectionGiveAwayViewModel
import com.telsalor.app.util.ScreenMatchUtils
import com.telsalor.app.widget.TitleBar

/**
 *
 * @description: 转赠
 */
class CollectionGiveAwayFragment : BaseMvvmFragment<CollectionGiveAwayViewModel>() {

    companion object {
        /**
         * The tag is the simple name of ProductDetailsFragment, not of this class, so lookups by
         * it match that name.
         */
        val TAG = ProductDetailsFragment::class.java.simpleName
    }

    //输入的接收地址或手机号
    lateinit var targetAreaChainAddrOrPhone: String

    /**
     * Null until set elsewhere; ConfirmDialogAction sends an empty string in its place.
     */
    var veriCode: String? = null

    override fun getLayoutId(): Int {
        return R.layout.collection_give_away_fragment
    }

    override fun initViews(view: View) {
        with(requireView().findViewById<TitleBar>(R.id.collectionGiveawayTitle)) {
            val lp = layoutParams
            if (lp is ViewGroup.MarginLayoutParams) {
                lp.topMargin =
                    ScreenMatchUtils.getStatusBarHeight(
                        requireView().findViewById<TitleBar>(
                            R.id.collectionGiveawayTitle
                        ).context
                    )
            }
            setTitle(getString(R.string.collection_giveaway_title))
            // ClickDispatcher tells the two clicks on this screen apart by this number.
            setLeftOnClickListener(ClickDispatcher(this@CollectionGiveAwayFragment, 0))
        }

        requireView().findViewById<TextView>(R.id.collectionGiveawayBtn)
            .setOnClickListener(ClickDispatcher(this@CollectionGiveAwayFragment, 1))
        // Starts disabled, so nothing can be submitted before the input view's callback reports
        // true.
        setSubmitEnabled(false)
        // The button is restyled only when its state actually changes; e.g. true while it is
        // already enabled does nothing.
        requireView().findViewById<GiveAwayInputView>(R.id.giveawayMsgEditLayout).editChangeListener = {
            if (it) {
                if (requireView().findViewById<TextView>(R.id.collectionGiveawayBtn).isEnabled == false) {
                    setSubmitEnabled(true)
                }
            } else {
                if (requireView().findViewById<TextView>(R.id.collectionGiveawayBtn).isEnabled) {
                    setSubmitEnabled(false)
                }
            }
        }
        requireView().findViewById<GiveAwayInputView>(R.id.giveawayMsgEditLayout).setSendVerificationCodeListener {
            // The lateinit field is set in this listener, so reading it before the listener runs
            // throws UninitializedPropertyAccessException.
            targetAreaChainAddrOrPhone =
                requireView().findViewById<GiveAwayInputView>(R.id.giveawayMsgEditLayout).targetAreaChainAddrOrPhone
            //获取验证码
            mViewModel.collectionGiveAwayConfirm(targetAreaChainAddrOrPhone)
        }
    }

    /**
     * Each setter looks the button up again through requireView, so call this only while the
     * fragment's view exists.
     */
    fun setSubmitEnabled(isEnable: Boolean) {
        if (isEnable) {
            requireView().findViewById<TextView>(R.id.collectionGiveawayBtn).isEnabled = true
            requireView().findViewById<TextView>(R.id.collectionGiveawayBtn)
                .setBackgroundResource(R.drawable.bg_page_btn_full_black_shape)
            requireView().findViewById<TextView>(R.id.collectionGiveawayBtn)
                .setTextColor(resources.getColor(R.color.submitBtnEnableColor))
        } else {
            requireView().findViewById<TextView>(R.id.collectionGiveawayBtn).isEnabled = false
            requireView().findViewById<TextView>(R.id.collectionGiveawayBtn)
                .setBackgroundResource(R.drawable.bg_page_btn_full_eee_shape)
            requireView().findViewById<TextView>(R.id.collectionGiveawayBtn)
                .setTextColor(resources.getColor(R.color.submitBtnUnEnableColor))
        }
    }

    override fun bindData() {
        // Every observer is bound to this fragment's view; the codes 0 to 3 pick the bean being
        // handled: collection, confirm, verification code and give-away result.
        mViewModel.collectionBean.observe(
            viewLifecycleOwner,
            CollectionGiveAwayObserver(this@CollectionGiveAwayFragment, 0)
        )
        mViewModel.giveAwayConfirmBean.observe(
            viewLifecycleOwner,
            CollectionGiveAwayObserver(
                this@CollectionGiveAwayFragment,
                1
            )
        )
        mViewModel.veriCodeBean.observe(
            viewLifecycleOwner,
            CollectionGiveAwayObserver(this@CollectionGiveAwayFragment, 2)
        )
        mViewModel.giveAwayBean.observe(
            viewLifecycleOwner,
            CollectionGiveAwayObserver(this@CollectionGiveAwayFragment, 3)
        )
    }

    /**
     * Only delegates to the superclass; LiveData drops observers bound to viewLifecycleOwner when
     * that view is destroyed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
