/*
 * Paged message list. The adapter sits in a RecyclerView inside a SwipeRefreshLayout, and refresh,
 * load-more and item clicks each go to a MessageClickListener, told apart by codes 1, 2 and 3.
 * Results arrive through myMessageList and readMsg, which MessageObserver watches with codes 0 and
 * 1. bindData registers both observers before it requests the page in pageIndex, so the first
 * response has an observer waiting.
 */
package com.telsalor.app.my.ui.activity

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.telsalor.app.my.adapter.MessageAdapter
import com.telsalor.app.R
import com.telsalor.app.base.BaseMvvmActivity
import com.telsalor.app.my.viewmodel.MessageViewModel
import com.telsalor.app.widget.TitleBar
import com.telsalor.app.my.listener.MessageClickListener
import com.telsalor.app.my.observers.MessageObserver

class MessageActivity : BaseMvvmActivity<MessageViewModel>()  {
    private var titleBar: TitleBar?=null
    var refreshLayout: SwipeRefreshLayout?=null
    private var recyclerView: RecyclerView?=null
    private var loadedPages: Int = 0
    /**
     * Public and mutable, it holds the page number passed to myMessage; the first request uses 1.
     */
    var pageIndex = 1

    val messageAdapter by lazy { MessageAdapter() }
    override fun getLayoutId(): Int {
        return R.layout.activity_message
    }

    override fun initViews() {
        super.initViews()
        titleBar=findViewById(R.id.titleContainer)
        refreshLayout=findViewById(R.id.mRefLt)
        recyclerView=findViewById(R.id.mRecyclerView)
        refreshLayout?.setProgressBackgroundColorSchemeResource(R.color.colorBg)
        refreshLayout?.setProgressViewOffset(true, -20,100); // 从顶部开始进入
        refreshLayout?.setColorSchemeResources(R.color.swip_loading_ball, R.color.swip_loading_ball, R.color.swip_loading_ball, R.color.spins);
        recyclerView?.layoutManager = LinearLayoutManager(this)
        recyclerView?.adapter=messageAdapter
        // no_data_view is shown while the adapter holds no items.
        messageAdapter.setEmptyView(R.layout.no_data_view)
        refreshLayout?.setOnRefreshListener(MessageClickListener(this, 1))
        val loadMoreModule = messageAdapter.loadMoreModule
        loadMoreModule.setOnLoadMoreListener(MessageClickListener(this, 2))
        loadMoreModule.isEnableLoadMore = true
        messageAdapter.setOnItemClickListener(MessageClickListener(this, 3))
    }
    override fun bindData() {
        titleBar!!.setTitle("消息")
        titleBar!!.setUpLeftImage {
            finish()
        }
        mViewModel.myMessageList.observe(this, MessageObserver(this, 0))
        mViewModel.readMsg.observe(this, MessageObserver(this, 1))
        mViewModel.myMessage(pageIndex)
    }
}
