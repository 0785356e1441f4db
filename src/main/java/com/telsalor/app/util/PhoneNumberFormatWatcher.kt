package com.telsalor.app.util

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

/**
 * Keeps the phone field shown in groups (PhoneNumberFormatter) while the user types.
 */
class PhoneNumberFormatWatcher(private val editText: EditText, private val segments: IntArray) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        // Only spans change here, not characters, so this watcher is not called again by its own
        // work.
        PhoneNumberFormatter.format(s, segments)
    }
}
