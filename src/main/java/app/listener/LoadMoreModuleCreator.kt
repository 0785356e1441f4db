/*
 * Single-method factory building a LoadMoreModule for an adapter; usable as a lambda.
 */
package app.listener

import app.adapter.PaymentAdapter

fun interface LoadMoreModuleCreator {
    fun create(adapter: PaymentAdapter<*, *>) : LoadMoreModule
}
