package base

/** A function value of result type [R]: the common type of the ad layer's FunctionN interfaces. */
interface FunctionDelegate<out R> : Function<R>
