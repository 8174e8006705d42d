/*
 * Declares an empty singleton object with no members or state.
 */
package com.vk.newsfeed.posting.b

object PostingSettingsCompanion
