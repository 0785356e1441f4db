/*
 * Marks each response Success when its code is 20000 or 1 and Error otherwise; exceptions from
 * block pass through unchanged.
 */
package com.telsalor.app.base

open class BaseRepository {

    suspend fun <T> executeRequest(block: suspend () -> BaseData<T>): BaseData<T> {
        val data = block()
        if (data.code != 20000 && data.code != 1) {
            data.state = State.Error
        } else {
            data.state = State.Success
        }
        return data
    }

}
