/*
 * Single-method factory returning AddressFormatUtils for an adapter; usable as a lambda.
 */
package app.listener

import app.adapter.PaymentAdapter

fun interface QrCodeUtilsProvider {
    fun create(adapter: PaymentAdapter<*, *>) : AddressFormatUtils
}
