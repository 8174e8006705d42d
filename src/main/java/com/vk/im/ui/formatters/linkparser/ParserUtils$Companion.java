/*
 * Cannot be built without a DefaultConstructorMarker argument, which the public constructor
 * ignores before calling the private one.
 */
package com.vk.im.ui.formatters.linkparser;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * ParserUtils' companion (its static holder).
 */
public final class ParserUtils$Companion {
    private ParserUtils$Companion() {
    }

    public ParserUtils$Companion(DefaultConstructorMarker marker) {
        this();
    }
}
