/*
 * Result codes that are compared against response codes in the base fragment and in HttpCodeUtils.
 */
@file:JvmName("BaseViewModelKt")

package com.telsalor.app.base

const val code_token_error = 401
const val code_token_invalid = 404
const val code_network_error = -1001
const val code_catch_error = -1002
