/*
 * Builds an input panel with an address-or-phone field, a verification code field and a get-code
 * button, and reports whether both fields are filled. The constructor inflates the layout,
 * disables the button, and attaches watchers to the two fields and a click listener to the button,
 * each given this view. checkInputValid sends editChangeListener a single true or false per call.
 */
package com.telsalor.app.details.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView

import com.telsalor.app.R

import app.details.click.CountdownTicker
import app.details.click.InputChangeWatcher
import app.details.click.NonBlankTextWatcher

import app.listener.SharedClickListener

class GiveAwayInputView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    /**
     * Holds each child view once getCachedView has found it; ids whose lookup returned null are
     * never stored.
     */
    private val viewCache = mutableMapOf<Int, View>()
    internal var sendVerificationCodeListener: (() -> Unit)? = null
    var editChangeListener: ((Boolean) -> Unit)? = null
    var countdownTime: Int = 60
    /** The get-code button's one ticker; a new code request restarts it instead of adding a second. */
    val countdownTicker = CountdownTicker(this)

    /**
     * Read fresh on every access and not trimmed, unlike the text checked in checkInputValid.
     */
    val targetAreaChainAddrOrPhone: String
        get() = getCachedView<EditText>(R.id.giveawayAddEdit).text.toString()

    val veriCode: String
        get() = getCachedView<EditText>(R.id.giveawayCodeEdit).text.toString()

    init {
        // Inflation must come first, because every getCachedView call below depends on
        // findViewById finding the inflated children.
        LayoutInflater.from(context).inflate(R.layout.layout_giveaway_input, this, true)
        getCachedView<TextView>(R.id.getCodeBtn).isEnabled = false
        // With the nullable type argument, the ?. call skips attaching the watcher if the field is
        // absent.
        getCachedView<EditText?>(R.id.giveawayAddEdit)?.addTextChangedListener(
            NonBlankTextWatcher(
                this
            )
        )
        getCachedView<EditText?>(R.id.giveawayCodeEdit)?.addTextChangedListener(
            InputChangeWatcher(
                this
            )
        )
        getCachedView<TextView>(R.id.getCodeBtn).setOnClickListener(SharedClickListener(this))
    }

    fun setSendVerificationCodeListener(m: () -> Unit) {
        sendVerificationCodeListener = m
    }

    /**
     * Trimming drops characters up to ' ', so a field holding only "  " counts as empty and the
     * listener gets false.
     */
    fun checkInputValid() {
        val targetAreaAddrOrPhone =
            getCachedView<EditText>(R.id.giveawayAddEdit).text.toString().trim { it <= ' ' }
        if (!TextUtils.isEmpty(targetAreaAddrOrPhone)) {
            val veriCode = getCachedView<EditText>(R.id.giveawayCodeEdit).text.toString().trim { it <= ' ' }
            if (!TextUtils.isEmpty(veriCode)) {
                editChangeListener?.invoke(true)
                return
            }
        }

        editChangeListener?.invoke(false)
    }

    // Looks up a child view by id, caching it after the first successful lookup.
    @Suppress("UNCHECKED_CAST")
    fun <T : View?> getCachedView(id: Int): T {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById<View>(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view as T
    }
}
