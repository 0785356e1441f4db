package app.kotlin.util

/**
 * Represents Kotlin function type with known arity.
 */
interface ArityFunction<out R> : Function<R> {
    /**
     * Number of parameters the implementing function accepts.
     */
    val arity: Int
}
