/*
 * Exposes one shared static ParserUtils$Companion instance, created with a null argument.
 */
package com.vk.im.ui.formatters.linkparser;

public final class ParserUtils {
    public static final ParserUtils$Companion Companion = new ParserUtils$Companion(null);
}
