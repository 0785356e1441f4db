package app.util.function

public
/**
 * Four-argument counterpart of TripleArgFunction; invoke is an operator, so f(a, b, c, d) works.
 */
interface QuadArgFunction<P1, P2,P3,P4, R> : Function<R> {
    /** Invokes the function with the specified arguments. */
    public operator fun invoke(p1: P1, p2: P2,p3:P3,p4:P4): R
}
