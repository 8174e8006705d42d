/*
 * Calling it passes the Boolean to applySearchState on the fragment held as receiver, and the
 * overrides describe that target to Kotlin reflection.
 */
package com.vk.fave.fragments

import kotlin.jvm.internal.FunctionReference
import kotlin.reflect.KDeclarationContainer

/**
 * Bound reference to [FaveTabFragment.applySearchState].
 */
class SearchStateReference(fragment: FaveTabFragment) : FunctionReference(1, fragment), (Boolean) -> Any? {
    override fun invoke(enabled: Boolean) {
        (receiver as FaveTabFragment).applySearchState(enabled)
    }

    override fun getOwner(): KDeclarationContainer {
        return FaveTabFragment::class
    }

    override val name: String
        get() = "applySearchState"

    /**
     * JVM descriptor for one boolean parameter and a void return.
     */
    override fun getSignature(): String {
        return "applySearchState(Z)V"
    }
}
