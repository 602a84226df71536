/*
 * Declares a four-argument function type with result R, extending FunctionDelegate.
 */
package ad.functions

import base.FunctionDelegate

public interface Function4<P1, P2, P3, P4, R> : FunctionDelegate<R>
