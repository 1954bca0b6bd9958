package app.ui.util

/**
 * Interface used with [VisibilityAnimationListener] for callbacks of start and end
 * of provided view visibility animation.
 */
interface AnimationCallback {
    /**
     * Invoked from the matching animation listener methods.
     */
    fun onAnimationStart()
    fun onAnimationEnd()
}
