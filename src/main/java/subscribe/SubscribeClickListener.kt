package subscribe

import android.view.View
import com.telsalor.app.home.beans.CollectionBean
import com.telsalor.app.home.ui.adapter.HomeSaleDateAdapter

/**
 * The "subscribe" button of a sale-date row: asks the server to subscribe the item
 * (onBeanClickListener); once it has, HomeSaleDateFragment adds the calendar reminder
 * (subscribeListener).
 */
class SubscribeClickListener(
    private val item: CollectionBean,
    private val adapter: HomeSaleDateAdapter
) : View.OnClickListener {

    /**
     * Does nothing when the adapter has no onBeanClickListener set.
     */
    override fun onClick(v: View) {
        adapter.onBeanClickListener?.invoke(item)
    }
}
