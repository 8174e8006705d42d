/*
 * Holds three token lists, rus, eng and all; toString labels them Tokens.
 */
package com.vk.im.engine.utils

data class MsgSearchTokenizer2(
    val rus: List<String>,
    val eng: List<String>,
    val all: List<String>
) {
    override fun toString(): String {
        return "Tokens(rus=$rus, eng=$eng, all=$all)"
    }
}
