/*
 * Forwards each finished edit to the give-away input view, which re-runs its validity check. The
 * before-change and on-change hooks do nothing.
 */
package app.details.click

import android.text.Editable
import android.text.TextWatcher
import com.telsalor.app.details.view.GiveAwayInputView

class InputChangeWatcher(private val inputView: GiveAwayInputView) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable) {
        inputView.checkInputValid()
    }
}
