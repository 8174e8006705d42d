package com.vk.core.util

object IntUtils {
    /**
     * Compares two primitives.
     * @param argument1 the first value to compare
     * @param argument2 the second value to compare
     * @return a negative number, zero or a positive number as [argument1]
     * is less than, equal to or greater than [argument2]
     */
    @JvmStatic
    fun compare(argument1: Int, argument2: Int): Int {
        // compareTo avoids subtraction, so comparing Int.MIN_VALUE with 1 cannot overflow into the
        // wrong sign.
        return argument1.compareTo(argument2)
    }
}
