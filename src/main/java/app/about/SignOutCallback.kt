/*
 * Handles the Auth0 sign-out result for MoreOptionsFragment. On success it stores signedIn as
 * false, opens SplashActivity with a slide animation and ends the current task. On failure it
 * shows a toast with the remote sign_out_action text.
 */
package app.about

import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.widget.Toast
import com.auth0.android.callback.Callback as Auth0Callback
import com.auth0.android.authentication.AuthenticationException
import com.google.android.gms.common.api.ApiException
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.dortanex.mobile.apps.R
import com.dortanex.mobile.apps.splash.coordinator.SplashActivity

class SignOutCallback(private val moreOptionsFragment: MoreOptionsFragment):
    Auth0Callback<Void?, AuthenticationException> {
    override fun onSuccess(payload: Void?) {
        try {

            moreOptionsFragment.requireContext().run {
                // commit writes synchronously, so the flag is saved before the splash screen
                // starts.
                getSharedPreferences("SharedPrefsKey", Context.MODE_PRIVATE).edit()
                    .putBoolean("signedIn", false).commit()
                moreOptionsFragment.navigator.run {
                    val intent = Intent(context, SplashActivity::class.java)
                    prepareIntent(intent, true)
                    val bundle = ActivityOptions
                        .makeCustomAnimation(context, R.anim.slide_in_left, R.anim.slide_out_right).toBundle()
                    context.startActivity(intent, bundle)
                }
            }
            // Runs after startActivity; it finishes the current task and removes it from the
            // recent-tasks list.
            moreOptionsFragment.requireActivity().finishAndRemoveTask()

        } catch (t: ApiException) {
            Toast.makeText(moreOptionsFragment.requireContext(),
                Firebase.remoteConfig.getString("sign_out_action"),
                Toast.LENGTH_SHORT).show()
        }
    }

    override fun onFailure(error: AuthenticationException) {
        Toast.makeText(moreOptionsFragment.requireContext(),
            Firebase.remoteConfig.getString("sign_out_action"),
            Toast.LENGTH_SHORT).show()
    }
}
