/*
 * Declares an empty internal singleton with no members or state.
 */
package com.vk.api.internal.c

internal object ExecutorCompanion
