package com.telsalor.app.home.viewmodel

/**
 * 描 述：加载状态控制
 */
enum class LoadType {

    //初始化
    Init,

    //下拉刷新
    Refresh,

    //加载更多
    LoadMore;
}
