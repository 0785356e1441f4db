/*
 * Declares a three-argument function type that can be called with invoke syntax.
 */
package app.util.function

public interface TripleArgFunction<P1,P2,P3,R> : Function<R>{

    operator fun invoke(p1:P1, p2:P2,p3:P3):R
}
