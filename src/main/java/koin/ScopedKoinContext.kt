/*
 * Adds a Scope to the container access KoinContext provides.
 */
package koin

import di.diagnostics.Scope

interface ScopedKoinContext : KoinContext {
    val scope: Scope
}
