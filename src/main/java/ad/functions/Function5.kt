/*
 * Declares a five-argument function type with result R, extending FunctionDelegate.
 */
package ad.functions

import base.FunctionDelegate

public interface Function5<P1, P2, P3, P4, P5, R> : FunctionDelegate<R>
