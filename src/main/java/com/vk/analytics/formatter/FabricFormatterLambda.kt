/*
 * Returns each input string unchanged, as a (String) -> String function.
 */
package com.vk.analytics.formatter

object FabricFormatterLambda : (String) -> String {
    override fun invoke(input: String): String {
        return input
    }
}
