/*
 * Hosts the payment screen by adding an OrderPayFragment to the container and passing it the
 * OrderDetailBean from the launching intent.
 */
package com.telsalor.app.order.ui.activity

import android.os.Bundle
import androidx.navigation.ui.R
import com.telsalor.app.base.BaseActivity
import com.telsalor.app.order.bean.OrderDetailBean
import fragment.OrderPayFragment
import com.telsalor.app.R as AppR

class OrderPayActivity : BaseActivity() {
    override fun getLayoutId(): Int = AppR.layout.activity_order_pay

    override fun initViews() {
        val data = intent?.getParcelableExtra<OrderDetailBean>("key_Data")
        // The fragment tag is the simple name of the fragment's companion class
        supportFragmentManager.beginTransaction()
            .add(R.id.container, OrderPayFragment().apply {
                arguments = Bundle().apply {
                    // The bean is read under "key_Data" but stored under "key_data"; if it is
                    // missing, the fragment gets an empty Bundle.
                    data?.let { putParcelable("key_data", it) }
                }
            }, OrderPayFragment.javaClass.simpleName).commitAllowingStateLoss()
    }

}
