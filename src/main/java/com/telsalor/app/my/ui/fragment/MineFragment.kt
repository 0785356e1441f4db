package com.telsalor.app.my.ui.fragment

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.telsalor.app.R
import com.telsalor.app.base.BaseMvvmFragment
import com.telsalor.app.giveaway.ui.GiveAwayActivity
import com.telsalor.app.login.ui.LoginActivity
import com.telsalor.app.my.ui.activity.AddInviteCodeActivity
import com.telsalor.app.my.ui.activity.BlockchainAddressActivity
import com.telsalor.app.my.ui.activity.MessageActivity
import com.telsalor.app.my.ui.activity.PersonalInfoActivity
import com.telsalor.app.my.ui.activity.RealNameAuthActivity
import com.telsalor.app.my.ui.activity.SettingActivity
import com.telsalor.app.my.viewmodel.MineViewModel
import com.telsalor.app.order.ui.activity.OrderActivity
import com.telsalor.app.util.MmkvStorage
import com.telsalor.app.util.getToken
import com.telsalor.app.util.loadImage
import com.telsalor.app.util.saveUserInfo
import com.telsalor.app.base.State
import com.telsalor.app.util.postRefreshCollection

import com.telsalor.app.my.adapter.CollectionAdapter

import event.LiveDataHub

import app.listener.SharedClickListener

import app.login.AuthStateHolder

class MineFragment : BaseMvvmFragment<MineViewModel>(), View.OnClickListener {
    companion object {
        const val DEFAULT_VALUE = 0
    }

    private var loginTv: TextView? = null
    private var orderTv: TextView? = null
    private var personalInfoTv: TextView? = null
    private var dividerView: View? = null
    private var userNameTv: TextView? = null
    private var giveAwayTv: TextView? = null
    private var messageTv: TextView? = null
    private var inviteCodeTv: TextView? = null
    private var blockchainTv: TextView? = null
    private var settingTv: TextView? = null
    private var realNameTv: TextView? = null
    private var loginLayout: RelativeLayout? = null
    private var userInfoLayout: ConstraintLayout? = null
    private var refreshLayout: SwipeRefreshLayout? = null
    private var collectionList: RecyclerView? = null
    /**
     * Pages are numbered from 1, and every full reload resets to 1.
     */
    private var page = 1
    private var collectionCountTv: TextView? = null
    private var avatorImg: ImageView? = null
    private var messageTipTv: TextView? = null
    private var clipboardManager: ClipboardManager? = null

    val collectionAdapter: CollectionAdapter by lazy { CollectionAdapter() }

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment
    }

    override fun bindData() {
        super.bindData()
        // The refresh spinner stops as soon as any one of the three responses arrives, whichever
        // comes first; each then shows what it received.
        mViewModel.userInfoBean.observe(viewLifecycleOwner) {
            refreshLayout?.isRefreshing = false
            it.data?.let { user ->
                saveUserInfo(user)
                userNameTv?.text = user.nickname
                avatorImg?.loadImage(user.avatar)
            }
        }
        mViewModel.mesageNumBean.observe(viewLifecycleOwner) {
            refreshLayout?.isRefreshing = false
            val count = it.data?.count ?: 0
            messageTipTv?.text = count.toString()
            messageTipTv?.visibility = if (count > 0) View.VISIBLE else View.GONE
        }
        mViewModel.mCollectBean.observe(viewLifecycleOwner) {
            refreshLayout?.isRefreshing = false
            val collections = it.data
            if (it.state != State.Success || collections == null) {
                collectionAdapter.loadMoreModule.loadMoreFail()
                return@observe
            }
            collectionCountTv?.text = "我的藏品（${collections.total}）"
            if (page == 1) collectionAdapter.setList(collections.list) else collectionAdapter.addData(collections.list)
            if (collectionAdapter.data.size >= collections.total) collectionAdapter.loadMoreModule.loadMoreEnd()
            else collectionAdapter.loadMoreModule.loadMoreComplete()
        }
        // Any event from the hub, or any auth state change, reloads the collection from the first
        // page.
        LiveDataHub.get().observeInActivity(viewLifecycleOwner) {
            page = 1
            mViewModel.getMyCollect(page)
        }
        AuthStateHolder.getInstance().observe(viewLifecycleOwner) {
            page = 1
            mViewModel.getMyCollect(page)
        }
    }

    public override fun initViews(view: View) {
        loginTv = view.findViewById(R.id.loginTv)
        loginLayout = view.findViewById(R.id.loginLayout)
        userInfoLayout = view.findViewById(R.id.userInfoLayout)
        avatorImg = view.findViewById(R.id.avatorImg)
        messageTipTv = view.findViewById(R.id.rtv_msg_tip)
        personalInfoTv = view.findViewById(R.id.personalInfoTv)
        dividerView = view.findViewById(R.id.dividerView)
        userNameTv = view.findViewById(R.id.userNameTv)
        orderTv = view.findViewById(R.id.orderTv)
        val walletTv = view.findViewById<TextView>(R.id.walletTv)
        blockchainTv = view.findViewById(R.id.blockchainTv)
        giveAwayTv = view.findViewById(R.id.giveAwayTv)
        messageTv = view.findViewById(R.id.messageTv)
        inviteCodeTv = view.findViewById(R.id.inviteCodeTv)
        settingTv = view.findViewById(R.id.settingTv)
        realNameTv = view.findViewById(R.id.realNameTv)
        refreshLayout = view.findViewById(R.id.refreshLayout)
        collectionList = view.findViewById(R.id.collectionList)
        collectionCountTv = view.findViewById(R.id.collectionCountTv)
        personalInfoTv?.setOnClickListener(this)
        blockchainTv?.setOnClickListener(this)
        inviteCodeTv?.setOnClickListener(this)
        loginTv?.setOnClickListener(this)
        orderTv?.setOnClickListener(this)
        giveAwayTv?.setOnClickListener(this)
        messageTv?.setOnClickListener(this)
        settingTv?.setOnClickListener(this)
        realNameTv?.setOnClickListener(this)

        refreshLayout?.setProgressBackgroundColorSchemeResource(R.color.white)
        // The spinner scales in as it is pulled, moving from -20 to 100 pixels from the top.
        refreshLayout?.setProgressViewOffset(true, -20, 100)
        refreshLayout?.setColorSchemeResources(
            R.color.pink_ff7,
            R.color.pink_ff7,
            R.color.pink_ff7,
            R.color.add_friend_color
        )

        collectionList?.adapter = collectionAdapter
        refreshLayout?.setOnRefreshListener {
            page = 1
            mViewModel.getMyCollect(page)
        }
        // Load-more is switched on here, so reaching the end of the list triggers the listener
        // above.
        val loadMoreModule = collectionAdapter.loadMoreModule
        loadMoreModule.setOnLoadMoreListener {
            // The page number is advanced before the request, so each load-more asks for the page
            // after the last one requested.
            page++
            mViewModel.getMyCollect(page)
        }
        loadMoreModule.isEnableLoadMore = true

        val headerView =
            LayoutInflater.from(context).inflate(R.layout.header_collection_layout, null)
        headerView.findViewById<TextView>(R.id.goHomeTv).setOnClickListener(SharedClickListener(this))
        collectionAdapter.addHeaderView(headerView)
        // The list starts with no data, so only the header is shown until the first page arrives.
        collectionAdapter.setNewInstance(null)
        // The clipboard service is only looked up while an activity is attached, and otherwise
        // stays null.
        activity?.let {
            clipboardManager = it.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        }
    }

    /**
     * This fires on hide/show transactions rather than on resume, so showing the fragment again
     * reloads from page 1.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            page = 1
            mViewModel.getMyCollect(page)
        }
    }

    override fun onClick(view: View?) {
        // A missing token sends every click to the login screen, so the branches below only run
        // for a signed-in user. This includes the loginTv branch.
        if (getToken().orEmpty()
                .isEmpty()
        ) {
            // When the fragment is detached there is no context, and the click does nothing.
            val mContext: Context = context ?: return
            val intent = Intent(mContext, LoginActivity::class.java)
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
            // Android throws an exception. An Activity context starts it in its own task.
            if (mContext !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            mContext.startActivity(intent)
            return
        }
        when (view?.id) {
            R.id.loginTv -> {
                activity?.startActivity(Intent(activity, LoginActivity::class.java))
            }
            R.id.messageTv -> {
                context?.let {
                    val intent = Intent(it, MessageActivity::class.java)
                    if (it !is Activity) {
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    }
                    it.startActivity(intent)
                }
            }
            R.id.orderTv -> {
                activity?.startActivity(Intent(activity, OrderActivity::class.java))
            }
            R.id.personalInfoTv -> {
                context?.let {
                    val intent = Intent(it, PersonalInfoActivity::class.java)
                    if (it !is Activity) {
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    }
                    it.startActivity(intent)
                }
            }
            R.id.giveAwayTv -> {
                context?.let {
                    GiveAwayActivity.jumpToGiveAway(it)
                }
            }
            R.id.blockchainTv -> {
                activity?.startActivity(
                    Intent(
                        activity,
                        BlockchainAddressActivity::class.java
                    )
                )
            }
            R.id.inviteCodeTv -> {
                context?.let {
                    val intent = Intent(it, AddInviteCodeActivity::class.java)
                    if (it !is Activity) {
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    }
                    it.startActivity(intent)
                }
            }
            R.id.realNameTv -> {
                context?.let {
                    val intent = Intent(it, RealNameAuthActivity::class.java)
                    if (it !is Activity) {
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    }
                    it.startActivity(intent)
                }
            }
            R.id.settingTv -> {
                context?.let {
                    val intent = Intent(it, SettingActivity::class.java)
                    if (it !is Activity) {
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    }
                    it.startActivity(intent)
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        if (getToken().orEmpty()
                .isNotEmpty()
        ) {
            "UserStateUtils.getToken()   " + getToken().orEmpty()
            loginLayout?.visibility = View.GONE
            userInfoLayout?.visibility = View.VISIBLE
            mViewModel.getUserInfo()
            mViewModel.unMessageCount()
            // The flag is read with a default of 0, so a missing key means no reload. A value of 1
            // reloads the collection from page 1 once, then postRefreshCollection(0) is called so the
            // next resume does not repeat it.
            val refresh = MmkvStorage.getInstance().getStore().getInt("Refresh_collection", 0)
            if (refresh == 1) {
                page = 1
                mViewModel.getMyCollect(page)
                postRefreshCollection(0)
            }
        } else {
            collectionAdapter.setList(null)
            collectionCountTv?.text = "我的藏品（0）"
            userInfoLayout?.visibility = View.GONE
            loginLayout?.visibility = View.VISIBLE
        }
    }
}
