/*
 * Single-method factory building an AdapterModule for an adapter; usable as a lambda.
 */
package app.listener

import app.adapter.PaymentAdapter

fun interface LoadMoreViewCreator {
    fun create(adapter: PaymentAdapter<*, *>) : AdapterModule
}
