package com.telsalor.app.my.bean

/**
 * One page of the user's collections: total count and the page's items.
 */
data class CollectListBean(
    val total: Int = 0,
    val list: List<CollectBean> = emptyList()
)
