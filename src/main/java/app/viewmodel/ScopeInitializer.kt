package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.x_2

/** Puts [handle] first in the factory's definition parameters, creating a new instance when none are supplied. */
class ScopeInitializer(
    val factory: ScopedSavedStateViewModelFactory<ViewModel>,
    val handle: x_2
) : () -> dc.a_2 {

    override fun invoke(): dc.a_2 {
        return (factory.parameters.c?.invoke() ?: dc.a_2(null, 1)).also {
            // Index 0 places handle before every caller-supplied parameter, so it is always first.
            it.a.add(0, handle)
        }
    }
}
