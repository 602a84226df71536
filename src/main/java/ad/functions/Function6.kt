/*
 * Declares a six-argument function type with result R, extending FunctionDelegate.
 */
package ad.functions

import base.FunctionDelegate

public interface Function6<P1, P2, P3, P4, P5, P6, R> : FunctionDelegate<R>
