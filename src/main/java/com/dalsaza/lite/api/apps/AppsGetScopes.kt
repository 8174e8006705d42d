package com.dalsaza.lite.api.apps

/**
 * The scopes of the apps.getScopes call. No first-commit file says what a scope holds; only its
 * shared instance is read (AppsGetScopesScopeCompanion).
 */
class AppsGetScopes {

    class Scope private constructor() {
        companion object {
            private val INSTANCE = Scope()

            @JvmStatic
            fun instance(): Scope = INSTANCE
        }
    }
}
