/*
 * Pairs a display title with an action that runs on execute.
 */
package com.vk.h

abstract class TitledHintAction(val title: String) {
    abstract fun execute()
}
