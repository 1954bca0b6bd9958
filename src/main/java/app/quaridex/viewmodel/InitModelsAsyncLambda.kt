package app.quaridex.viewmodel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class InitModelsAsyncLambda(
    private val viewModel: QuariDexViewModel,
    private val onDone: (() -> Unit)?
) {
    suspend operator fun invoke() {
        viewModel.buildPages()
        // Set only after buildPages() returns, so a failure there leaves the flag unchanged.
        viewModel.isLoaded = true
        onDone?.let {
            // With a null callback, no switch to the main thread takes place.
            withContext(Dispatchers.Main) {
                it.invoke()
            }
        }
    }
}
