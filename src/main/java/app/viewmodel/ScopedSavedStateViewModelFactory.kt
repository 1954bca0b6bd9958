/*
 * Builds a saved-state view-model factory from parameters and throws IllegalStateException at
 * construction when parameters.f is null.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel

class ScopedSavedStateViewModelFactory<T : ViewModel>(
    val scope: gc.a_2,
    val parameters: tb.b_2<T>
) : androidx.lifecycle.a_2(
    checkNotNull(parameters.f) {
        "Can't create SavedStateViewModelFactory without a proper stateRegistryOwner"
    },
    parameters.d
)
