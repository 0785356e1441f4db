package textspan

import android.graphics.LinearGradient
import android.graphics.Shader
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance

/**
 * Paints the spanned text with a left-to-right gradient from startColor to endColor, measured
 * across the width of the spanned text.
 */
class GradientColorSpan(private val startColor: Int, private val endColor: Int) : CharacterStyle(),
    UpdateAppearance {

    override fun updateDrawState(tp: TextPaint) {
        // The gradient spans four times the width of that one character at the paint's current
        // size; with MIRROR it reflects back and forth past that width.
        val width = tp.measureText("\u4e2d") * 4
        tp.shader = LinearGradient(0f, 0f, width, 0f, startColor, endColor, Shader.TileMode.MIRROR)
    }
}
