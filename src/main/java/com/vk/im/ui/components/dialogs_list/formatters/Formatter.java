/*
 * Defines a formatter that turns text and a list of tag strings into formatted text.
 */
package com.vk.im.ui.components.dialogs_list.formatters;

import java.util.List;

import kotlin.collections.CollectionsKt;

public interface Formatter {
    Companion COMPANION = Companion.INSTANCE;

    CharSequence format(CharSequence text, List<String> mustLinkTags);

    public static final class DefaultImpls {
        /**
         * Calls format on the given instance with an empty tag list.
         */
        public static CharSequence format(Formatter $this, CharSequence text) {
            return $this.format(text, CollectionsKt.emptyList());
        }
    }
}
