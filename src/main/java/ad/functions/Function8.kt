/*
 * Declares an eight-argument function type with result R, extending FunctionDelegate.
 */
package ad.functions

import base.FunctionDelegate

public interface Function8<P1, P2, P3, P4, P5, P6, P7, P8, R> : FunctionDelegate<R>
