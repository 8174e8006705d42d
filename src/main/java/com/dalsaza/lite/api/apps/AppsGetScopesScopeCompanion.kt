/*
 * Exposes the shared AppsGetScopes.Scope value, calling Scope.instance() on every read.
 */
package com.dalsaza.lite.api.apps

object AppsGetScopesScopeCompanion {

    val instance: AppsGetScopes.Scope
        get() = AppsGetScopes.Scope.instance()
}
