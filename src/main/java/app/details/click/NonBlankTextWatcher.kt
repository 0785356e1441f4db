/*
 * After each edit, reads the address field and trims leading and trailing characters at or below a
 * space. It enables the get-code button only when something is left, then asks the input view to
 * re-check validity.
 */
package app.details.click

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import com.telsalor.app.R
import com.telsalor.app.details.view.GiveAwayInputView

class NonBlankTextWatcher(private val inputView: GiveAwayInputView) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable) {
        val getCodeBtn = inputView.getCachedView(R.id.getCodeBtn) as TextView
        val etAddr = inputView.getCachedView(R.id.giveawayAddEdit) as EditText
        // 去掉首尾空白后有内容才能获取验证码
        val et = etAddr.text.toString()
        var st = 0
        var end = et.length - 1
        var start = true

        // Scans inward. st skips leading blanks until the first visible character, then end skips
        // trailing blanks. For example, "  ab " gives st=2 and end=3, which yields "ab". An
        // all-blank or empty text leaves st past end, which yields "".
        while (st <= end) {
            val char = if (start) et[st] else et[end]
            if (char <= ' ') {
                if (start) {
                    st++
                } else {
                    end--
                }
            } else {
                if (!start) {
                    break
                }
                start = false
            }

        }
        val nonBlank = et.subSequence(st, end + 1).toString()
        getCodeBtn.isEnabled = !(nonBlank.length <= 0)
        inputView.checkInputValid()
    }
}
