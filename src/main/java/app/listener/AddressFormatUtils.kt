/*
 * Stateless helpers for QR matrix scoring and display strings: run-length penalty scoring over a
 * ZXing ByteMatrix, checks that a stretch of a matrix row or column has no cell equal to 1, and
 * masking or blank-testing of address strings.
 */
package app.listener

import android.text.TextUtils
import com.google.zxing.qrcode.encoder.ByteMatrix
import kotlin.math.max
import kotlin.math.min

object AddressFormatUtils {

    /**
     * Scores each run of five or more equal cells along rows (isRowIndex true) or columns as 3
     * plus the excess, so a run of 7 adds 5; the check after the inner loop scores runs that reach
     * the edge.
     */
    @JvmStatic
    fun computeRunPenalty(matrix: ByteMatrix, isRowIndex: Boolean): Int {
        val outerSize = if (isRowIndex) matrix.height else matrix.width
        val innerSize = if (isRowIndex) matrix.width else matrix.height
        val array: Array<ByteArray> = matrix.array
        var totalScore = 0
        for (i in 0 until outerSize) {
            var prevBit: Byte = -0x1
            var runLength = 0
            for (j in 0 until innerSize) {
                val item = if (isRowIndex) array[i][j] else array[j][i]
                if (item == prevBit) {
                    runLength++
                } else {
                    if (runLength >= 5) {
                        totalScore += runLength - 5 + 3
                    }
                    runLength = 1
                    prevBit = item
                }
            }
            if (runLength >= 5) {
                totalScore += runLength - 5 + 3
            }
        }
        return totalScore
    }

    /**
     * Keeps the first and last six characters and puts at most six '*' between them, dropping the
     * rest; a 20-character input gives 18 characters, and inputs of 12 or fewer come back
     * unchanged.
     */
    @JvmStatic
    fun maskMiddle(address: String?): String {
        if (isBlankOrNull(address)) {
            return ""
        }
        val length = address!!.length
        val _sb = StringBuffer()
        //六个*号放在中间
        var start = 0
        var i = 0
        while (i < length) {
            if (i < 6 || i >= length - 6) {
                _sb.append(address[i])
            } else {
                start++
                if (start <= 6) {
                    _sb.append("*")
                    i++
                    continue
                }
            }
            i++
        }
        return _sb.toString()
    }


    /**
     * True for null, empty, whitespace-only, or the text "null" in any case.
     */
    @JvmStatic
    fun isBlankOrNull(s: String?): Boolean {
        return TextUtils.isEmpty(s) || "null".equals(s!!.trim { it <= ' ' }, ignoreCase = true) || "" == s.trim { it <= ' ' }
    }

    /**
     * Bounds are clamped to the row, so an empty or out-of-range span counts as white; any cell
     * equal to 1 makes it non-white.
     */
    @JvmStatic
    fun isRangeWhite(rowData: ByteArray, startInclusive: Int, endExclusive: Int): Boolean {
        val start = max(startInclusive, 0)
        val end = min(endExclusive, rowData.size)
        for (i in start until end) {
            if (rowData[i].toInt() == 1) {
                return false
            }
        }
        return true
    }

    /**
     * Only the row range is clamped; colIndex must be valid for every row scanned.
     */
    @JvmStatic
    fun isColumnWhite(matrixData: Array<ByteArray>, colIndex: Int, startInclusive: Int, endExclusive: Int): Boolean {
        val start = max(startInclusive, 0)
        val end = min(endExclusive, matrixData.size)
        for (i in start until end) {
            if (matrixData[i][colIndex].toInt() == 1) {
                return false
            }
        }
        return true
    }
}
