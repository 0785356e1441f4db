package giveaway

import android.content.Intent
import android.view.View
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telsalor.app.giveaway.adapter.MyDonatedAdapter
import com.telsalor.app.giveaway.beans.GiveAwayBean
import com.telsalor.app.giveaway.ui.GiveAwayRecordDetailActivity

/**
 * Opens the detail of one give-away record. Rows of the donated tab are records the user received
 * ("in"); rows of the owned tab are records the user gave ("out").
 */
class GiveAwayClickListener(private val holder: BaseViewHolder, private val bean: GiveAwayBean) :
    View.OnClickListener {

    override fun onClick(v: View) {
        val context = holder.itemView.context
        val intent = Intent(context, GiveAwayRecordDetailActivity::class.java)
        // The id is sent as its toString text.
        intent.putExtra("transfer_id", bean.id.toString())
        // The direction comes from the holder's class. Only DonatedHolder rows are "in"; every
        // other holder is "out".
        intent.putExtra("transfer_type", if (holder is MyDonatedAdapter.DonatedHolder) "in" else "out")
        context.startActivity(intent)
    }
}
