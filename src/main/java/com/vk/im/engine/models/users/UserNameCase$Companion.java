package com.vk.im.engine.models.users;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * UserNameCase's companion (its Kotlin form): the enum creates its one instance.
 */
public final class UserNameCase$Companion {
    UserNameCase$Companion(DefaultConstructorMarker marker) {
    }
}
