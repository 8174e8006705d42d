/*
 * Extension helpers over lists of attaches. One counts the elements whose runtime Java class
 * exactly matches a given class. The other tells whether every element shares one Kotlin class.
 */
package com.vk.im.engine.utils.b

import com.vk.im.engine.models.attaches.Attach

/** Counts the elements whose class is exactly [attachClass]; subclasses are not counted. */
fun List<Attach>.countOfType(attachClass: Class<out Attach>): Int {
    if (isEmpty()) {
        return 0
    }
    var counter = 0
    for (i in indices) {
        if (get(i).javaClass == attachClass) {
            counter++
        }
    }
    return counter
}

/**
 * An empty list gives false and a single-element list gives true. Otherwise each element's class
 * is compared with the one before it, and the first mismatch returns false.
 */
@Suppress("unused")
fun List<Attach>.allSameClass(): Boolean {
    if (isEmpty()) {
        return false
    }
    var attach = get(0)
    for (i in 1 until size) {
        val curAttach = get(i)
        if (curAttach::class != attach::class) {
            return false
        } else {
            attach = curAttach
        }
    }
    return true
}
