/*
 * Extends the library's base load-more module without changing any of its behaviour.
 */
package app.order.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.BaseLoadMoreModule

class OrderLoadMoreModule(adapter: BaseQuickAdapter<*, *>) :
    BaseLoadMoreModule(adapter)
