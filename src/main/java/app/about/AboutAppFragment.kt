/*
 * Shows the app's about screen. Once the view exists, it tints the content background and fills
 * the version label with remote-config text followed by a fixed version string. Each time the
 * fragment resumes, it logs a screen view through the injected tracker. The binding exists only
 * between onCreateView and onDestroyView.
 */
package app.about

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.analytics.AnalyticsTracker
import app.callbacks.AnalyticsEvent
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.dortanex.mobile.apps.databinding.FragmentAboutBinding
import org.koin.android.ext.android.inject

class AboutAppFragment : LocationPermissionFragment() {
    /**
     * Remote-config strings are read once, when the fragment is constructed. replace turns a typed
     * two-character backslash-n into a real line break, so "About\nApp" entered as plain text
     * shows on two lines.
     */
    private val topBarTitle = Firebase.remoteConfig.getString("about_app_heading").replace("\\n", "\n")
    private val topBarBackground: String = Firebase.remoteConfig.getString("topBarBackground")
    private val topBarColor: String = Firebase.remoteConfig.getString("topBarItem")
    private var binding: FragmentAboutBinding? = null
    override fun onResume() {
        super.onResume()
        run {
            analyticsTracker.logScreenView(
                AnalyticsEvent(
                    "About App",
                    AboutAppFragment::class.java.simpleName
                )
            )
        }
    }

    private val analyticsTracker: AnalyticsTracker by inject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, saved: Bundle?): View {
        return FragmentAboutBinding.inflate(inflater, container, false).also {
            binding = it
        }.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, saved: Bundle?) {
        super.onViewCreated(view, saved)

        //Themable background
        binding!!.contentLayout.setBackgroundColor(
            Color.parseColor(Firebase.remoteConfig.getString("background"))
        )
        // The remote label is followed by a space and the fixed version string, so a label of
        // "Version" displays as "Version 4.0.13.304543".
        binding!!.appVersionTextView.text =
            Firebase.remoteConfig.getString("about_app_version").replace("\\n", "\n") + " 4.0.13.304543"
        binding!!.appVersionTextView.setTextColor(
            Color.parseColor(Firebase.remoteConfig.getString("secondaryText"))
        )
    }
}
