package app.util

/**
 * Returns the last element of the progression from [start] towards [end] with the given [step].
 */
public fun getProgressionLastElement(start: Int, end: Int, step: Int): Int = when {
    // Example: start 0, end 10, step 3 gives 10 - ((10 mod 3 - 0 mod 3) mod 3) = 10 - 1 = 9.
    step > 0 -> if (start >= end) end else end - differenceModulo(end, start, step)
    // Negative steps mirror the positive case with the operands swapped and the step negated.
    step < 0 -> if (start <= end) end else end + differenceModulo(start, end, -step)
    else -> throw IllegalArgumentException("Step is zero.")
}

/**
 * Calculates the difference of modulo [step] between [a] and [b].
 * The result is always non-negative.
 */
private fun differenceModulo(a: Int, b: Int, step: Int): Int {
    // Reducing each operand first keeps the subtraction in range; the outer mod lifts a negative
    // difference back into [0, step).
    return mod(mod(a, step) - mod(b, step), step)
}

/** Calculate the non-negative modulo of the [a] and [b] modulo operands. */
private fun mod(a: Int, b: Int): Int {
    val mod = a % b
    // Kotlin's % keeps the dividend's sign, so -1 % 3 is -1 and becomes 2 here.
    return if (mod >= 0) mod else mod + b
}
