/*
 * On each call, builds the log line for a scope creation from its id and qualifier.
 */
package app.di3

import app.key.Qualifier

class ScopeCreateMessage(
    private val scopeId: String,
    private val qualifier: Qualifier
) : () -> String {
    override fun invoke(): String {
        return "|- create scope - id:'$scopeId' q:$qualifier"
    }
}
