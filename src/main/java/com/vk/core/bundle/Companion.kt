/*
 * Declares a class whose only constructor is private, so outside code cannot create it.
 */
package com.vk.core.bundle

class Companion {
    private constructor(){}
}
