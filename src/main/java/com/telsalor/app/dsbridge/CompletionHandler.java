package com.telsalor.app.dsbridge;

/**
 * Answer of an asynchronous JS bridge call: a native method declared as (Object, CompletionHandler)
 * hands its result to the page's callback through onResult (the bridge's "complete").
 */
public interface CompletionHandler<T> {
    /**
     * Call once: the page's callback is removed after its first answer.
     */
    void onResult(T retValue);
}
