/*
 * Inflates the FAQ layout as the fragment's view, keeps it wrapped in a ConstraintRootBinding, and
 * returns that binding's root to the framework.
 */
package app.about

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import app.binding.ConstraintRootBinding
import com.dortanex.mobile.apps.R
import java.util.Objects

class FaqFragment : Fragment() {
    private var binding: ConstraintRootBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding = inflater.inflate(R.layout.fragment_faq, container, false)
        Objects.requireNonNull(binding, "rootView")
        // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
        // ClassCastException here.
        this.binding = ConstraintRootBinding(binding as ConstraintLayout)
        return this.binding?.root
    }
}
