package app.ui

import android.view.View

class ClickListenerWrapper(private val action: ((View) -> Unit)?) : View.OnClickListener {
    private var lastClickTime: Long = 0

    // Ignores a click that comes less than a second after the previous one
    @Synchronized
    override fun onClick(view: View) {
        val currentTime = System.currentTimeMillis()
        val diff = currentTime - lastClickTime
        // The time is stored even for ignored clicks, so a steady run of fast taps keeps being
        // dropped.
        lastClickTime = currentTime
        if (diff < 1000) return
        action?.invoke(view)
    }
}
