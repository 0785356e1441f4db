/*
 * The outcome that executeRequest sets on each response from its code.
 */
package com.telsalor.app.base

enum class State {
    Success,
    Error
}
