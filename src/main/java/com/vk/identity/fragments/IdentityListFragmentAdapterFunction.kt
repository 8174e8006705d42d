/*
 * Wraps IdentityListFragment.editIdentity as a one-argument function value. invoke casts its
 * argument to IdentityCard, forwards it to the bound fragment and returns Unit. The owner, name
 * and signature describe that method to Kotlin reflection.
 */
package com.vk.identity.fragments

import com.vk.dto.identity.IdentityCard
import kotlin.jvm.internal.FunctionReference
import kotlin.reflect.KDeclarationContainer

internal class IdentityListFragmentAdapterFunction(fragment: IdentityListFragment) : FunctionReference(1, fragment), Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any {
        // The cast throws if the argument is not an IdentityCard.
        onEditIdentity(p1 as IdentityCard)
        return Unit
    }

    override fun getOwner(): KDeclarationContainer {
        return IdentityListFragment::class
    }

    fun onEditIdentity(p1: IdentityCard) {
        (this.receiver as IdentityListFragment).editIdentity(p1)
    }

    override val name: String
        get() = "editIdentity"

    override fun getSignature(): String {
        return "editIdentity(Lcom/vk/dto/identity/IdentityCard;)V"
    }

}
