/*
 * Turns a suspend function into a continuation that starts running it when resumed, without
 * dispatching through any interceptor. Functions that are already BaseContinuationImpl instances
 * create their own continuation. Any other function is wrapped in a small state machine: its first
 * resume calls the function, and its second resume hands the function's result on to completion.
 * The wrapper takes the restricted form for an empty context and the context-carrying form
 * otherwise.
 */
package kotlin.coroutines.intrinsics

import kotlin.SinceKotlin
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.jvm.internal.BaseContinuationImpl
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.coroutines.jvm.internal.RestrictedContinuationImpl

@SinceKotlin(version = "1.3")
@Suppress("UNCHECKED_CAST")
public fun <T> (suspend () -> T).createCoroutineUnintercepted(completion: Continuation<T>): Continuation<Unit> {
    // Suspend lambdas that already extend BaseContinuationImpl build their own continuation bound
    // to completion, so no wrapper is needed.
    if (this is BaseContinuationImpl) {
        return create(completion)
    }
    val context = completion.context
    // Without a context there is nothing to intercept, so the restricted variant is used
    val continuation = if (context === EmptyCoroutineContext) {
        object : RestrictedContinuationImpl(completion as Continuation<Any?>) {
            /**
             * label tracks progress: 0 before start, 1 while the function runs, 2 once its result
             * is delivered; any further resume fails.
             */
            private var label = 0

            override fun invokeSuspend(result: Result<Any?>): Any? =
                when (label) {
                    0 -> {
                        // The function gets this wrapper as its continuation, so when it suspends
                        // and later resumes, its result arrives at label 1.
                        label = 1
                        // A failure passed to the first resume is rethrown here, so the function
                        // never runs.
                        result.getOrThrow()
                        (this@createCoroutineUnintercepted as Function1<Continuation<Any?>, Any?>).invoke(this)
                    }
                    1 -> {
                        label = 2
                        // Returns the function's value, or rethrows its failure, to complete the
                        // coroutine.
                        result.getOrThrow()
                    }
                    else -> error("This coroutine had already completed")
                }
        }
    } else {
        // Same states as above, but carrying the context so that an interceptor in it can be used.
        object : ContinuationImpl(completion as Continuation<Any?>, context) {
            private var label = 0

            override fun invokeSuspend(result: Result<Any?>): Any? =
                when (label) {
                    0 -> {
                        label = 1
                        result.getOrThrow()
                        (this@createCoroutineUnintercepted as Function1<Continuation<Any?>, Any?>).invoke(this)
                    }
                    1 -> {
                        label = 2
                        result.getOrThrow()
                    }
                    else -> error("This coroutine had already completed")
                }
        }
    }
    // The returned continuation is started by resuming it with Unit; the wrapper reads that value
    // only to rethrow a failure.
    return continuation as Continuation<Unit>
}

@SinceKotlin(version = "1.3")
@Suppress("UNCHECKED_CAST")
public fun <R, T> (suspend R.() -> T).createCoroutineUnintercepted(receiver: R, completion: Continuation<T>): Continuation<Unit> {
    if (this is BaseContinuationImpl) {
        // Same as the no-receiver form, except that receiver is passed to create and given as the
        // first argument when the function is called.
        return create(receiver, completion)
    }
    val context = completion.context
    // Without a context there is nothing to intercept, so the restricted variant is used
    val continuation = if (context === EmptyCoroutineContext) {
        object : RestrictedContinuationImpl(completion as Continuation<Any?>) {
            private var label = 0

            override fun invokeSuspend(result: Result<Any?>): Any? =
                when (label) {
                    0 -> {
                        label = 1
                        result.getOrThrow()
                        (this@createCoroutineUnintercepted as Function2<R, Continuation<Any?>, Any?>).invoke(receiver, this)
                    }
                    1 -> {
                        label = 2
                        result.getOrThrow()
                    }
                    else -> error("This coroutine had already completed")
                }
        }
    } else {
        object : ContinuationImpl(completion as Continuation<Any?>, context) {
            private var label = 0

            override fun invokeSuspend(result: Result<Any?>): Any? =
                when (label) {
                    0 -> {
                        label = 1
                        result.getOrThrow()
                        (this@createCoroutineUnintercepted as Function2<R, Continuation<Any?>, Any?>).invoke(receiver, this)
                    }
                    1 -> {
                        label = 2
                        result.getOrThrow()
                    }
                    else -> error("This coroutine had already completed")
                }
        }
    }
    return continuation as Continuation<Unit>
}

// Returns the intercepted continuation of a ContinuationImpl, otherwise this continuation itself
@SinceKotlin(version = "1.3")
@Suppress("UNCHECKED_CAST")
public fun <T> Continuation<T>.intercepted(): Continuation<T> {
    return ((this as? ContinuationImpl)?.intercepted() as Continuation<T>?) ?: this
}
