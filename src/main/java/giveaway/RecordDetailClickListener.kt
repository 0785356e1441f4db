package giveaway

import android.content.ClipData
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.telsalor.app.R
import com.telsalor.app.giveaway.ui.GiveAwayRecordDetailActivity
import com.telsalor.app.home.ui.HomeActivity
import com.telsalor.app.util.ToastUtils

/**
 * Clicks of the give-away record detail: 0 view the collection (back to the home screen, whose
 * "mine" page lists it), 1 copy the transaction number, 2 copy the contract address, 3 back.
 */
class RecordDetailClickListener(
    private val activity: GiveAwayRecordDetailActivity,
    private val code: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (code) {
            // CLEAR_TOP with SINGLE_TOP returns to the existing home screen and closes the screens
            // above it, instead of creating a new one.
            0 -> activity.startActivity(
                Intent(activity, HomeActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            )
            1 -> copy(R.id.tvNumberValue)
            2 -> copy(R.id.tvAddressValue)
            else -> activity.finish()
        }
    }

    private fun copy(textId: Int) {
        val text = activity.findViewById<TextView>(textId).text.toString()
        // A null clipboardManager skips the copy, but the toast shows either way.
        activity.clipboardManager?.setPrimaryClip(ClipData.newPlainText("Label", text))
        ToastUtils.showToast("复制成功!")
    }
}
