/*
 * Bridges a Play services Task<Boolean> to the splash view model. Success launches loadSites in
 * the view model's coroutine scope, ignoring the Boolean result. Failure posts loadingState true
 * directly, so the splash still proceeds.
 */
package app.splash

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import kotlinx.coroutines.launch

class SplashTaskListener(val viewModel: SplashViewModel) : OnSuccessListener<Boolean>,
    OnFailureListener, OnCompleteListener<Boolean> {

    override fun onComplete(task: Task<Boolean>) {
        // Listeners added to an already completed task are called right away with its outcome.
        task.addOnSuccessListener(SplashTaskListener(viewModel))
            .addOnFailureListener(SplashTaskListener(viewModel))
    }

    override fun onSuccess(result: Boolean) {
        viewModel.launch {
            viewModel.loadSites()
        }
    }

    override fun onFailure(exception: Exception) {
        viewModel.loadingState.postValue(true)
    }
}
