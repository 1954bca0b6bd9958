/*
 * Creates view models by passing three values from parameters to the scope's a method.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ScopedViewModelFactory<T : ViewModel>(
    val scope: gc.a_2,
    val parameters: tb.b_2<T>
) : ViewModelProvider.Factory {

    /**
     * modelClass is never read, so the result depends only on scope.a and parameters.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return scope.a(parameters.a, parameters.b, parameters.c) as T
    }
}
