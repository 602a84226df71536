/*
 * Declares a three-argument function type whose operator invoke lets instances be called directly.
 */
package ad.functions

import base.FunctionDelegate

public interface Function3<P1, P2, P3, R> : FunctionDelegate<R> {
    public operator fun invoke(p1: P1, p2: P2, p3: P3): R
}
