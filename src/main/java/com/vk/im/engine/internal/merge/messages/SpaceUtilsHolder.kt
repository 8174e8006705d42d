/*
 * Declares an empty class whose private constructor blocks instantiation from outside.
 */
package com.vk.im.engine.internal.merge.messages

class SpaceUtilsHolder private constructor()
