package app.quaridex.viewmodel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class InitModelsAsyncLambda(
    private val viewModel: QuariDexViewModel,
    private val onDone: (() -> Unit)?
) {
    suspend operator fun invoke() {
        viewModel.initModels()
        // Set only after initModels() returns, so a failure there leaves the flag unchanged.
        viewModel.loadingPages = true
        onDone?.let {
            // With a null callback, no switch to the main thread takes place.
            withContext(Dispatchers.Main) {
                it.invoke()
            }
        }
    }
}
