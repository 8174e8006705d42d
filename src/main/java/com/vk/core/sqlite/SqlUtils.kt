package com.vk.core.sqlite

object SqlUtils {
    /** The script without its `--` comments and blank lines, each line trimmed; statements stay split by ';'. */
    @JvmStatic
    fun prepareScript(script: String): String =
        script.lineSequence().map { it.substringBefore("--").trim() }.filter { it.isNotEmpty() }.joinToString("\n")
}

/** The text as a number, or null for null or a non-number. */
fun String?.getIntOrNull(): Int? = this?.toIntOrNull()
