/*
 * Shows a thin horizontal bar inside a frame, with the bar's width tracking a percentage from 0 to
 * 100. Construction creates the bar and colours it from the remote config key "primary". It then
 * reads a starting value from XML attributes, clamps it and posts setProgress so that it runs
 * after construction. setProgress waits for a global layout while the frame has no measured width,
 * then converts the percentage to pixels. It resizes the bar with ResizeWidthAnimation, either
 * almost instantly or through animateBar's elastic animation, and rewrites the content description
 * that the assertive live region announces.
 */
package com.dortanex.mobile.apps.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.appcompat.widget.ViewHelper
import app.animation.ElasticInterpolator
import app.animation.ResizeWidthAnimation
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.dortanex.mobile.apps.R

class HorizontalProgressView(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs, DEFAULT_PROGRESS) {

    /**
     * Value read from the styleable and clamped to 0..100 in init, then applied once by the posted
     * setProgress call.
     */
    var initialProgress: Int
    /**
     * Last value applied by setProgress, starting at 0; a request whose clamped value equals it
     * returns early, so an initial value of 0 leaves the bar at its laid-out width.
     */
    var progress = 0

    // the 'progress' bar view
    val bar: View

    init {
        // Assertive so that accessibility services announce each contentDescription change made in
        // setProgress.
        accessibilityLiveRegion = ACCESSIBILITY_LIVE_REGION_ASSERTIVE

        bar = View(context).apply {
            // Color.parseColor throws IllegalArgumentException when the remote config string is
            // not a colour it can parse, which makes construction fail.
            setBackgroundColor(Color.parseColor(Firebase.remoteConfig.getString("primary")))
        }

        addView(
            bar,
            ViewGroup.LayoutParams(ViewHelper.dpToPx(width).toInt(), ViewHelper.dpToPx(6).toInt())
        )

        // The theme can be null, so the typed array is nullable; index 0 is the first attribute of
        // the HorizontalProgressView styleable.
        val a = context.theme?.obtainStyledAttributes(attrs, R.styleable.HorizontalProgressView, 0, 0)
        try {
            initialProgress = a?.getInt(
                0,
                DEFAULT_PROGRESS
            ) ?: DEFAULT_PROGRESS
            // Clamp, for example 150 becomes 100 and -5 becomes 0.
            if (initialProgress > 100) {
                initialProgress = 100
            }
            if (initialProgress < 0) {
                initialProgress = 0
            }
        } finally {
            // Recycled in finally so the typed array is released even if reading it throws.
            a?.recycle()
        }

        // The initial progress should be set only after the view's size is available (which
        // happens in the 'onLayout' part of the laying out). The animation here relies on that
        // size to compute how to do the progress. So we post the dispatch calls.
        post {
            setProgress(initialProgress, true)
        }
    }

    fun setProgress(newProgress: Int, animate: Boolean) {
        // measuredWidth stays 0 until the frame has been measured, so it serves as the "not laid
        // out yet" signal.
        val viewWidth = measuredWidth
        if (viewWidth == 0) {
            // The size of the view is not available yet - so wait for the layout and do it again
            val globalLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
                // Re-runs the same request once layout has happened; if the width is still 0, that
                // call registers a fresh listener.
                override fun onGlobalLayout() {
                    setProgress(newProgress, animate)
                    val viewTreeObserver = bar.viewTreeObserver
                    // Removes itself so the request is applied once and not on every later layout
                    // pass.
                    viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            }
            val viewTreeObserver = bar.viewTreeObserver
            // If the observer is no longer alive, nothing is registered and the request is
            // dropped.
            if (viewTreeObserver.isAlive) {
                viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
            }
            return
        }

        val p = if (newProgress > 100) 100 else if (newProgress < 0) 0 else newProgress
        // Compares the clamped value with the last one, so repeated requests do not restart the
        // animation or re-announce.
        if (p == progress) return
        progress = newProgress
        // Both remote config strings have literal backslash-n sequences turned into real newlines,
        // with the number placed between them.
        contentDescription = "${Firebase.remoteConfig.getString("progress_accessibility").replace("\\n", "\n")} $progress ${Firebase.remoteConfig.getString("percent_accessibility").replace("\\n", "\n")}"

        val width = bar.measuredWidth
        // Target bar width in pixels, for example viewWidth 400 and p 30 give 120.
        val px = viewWidth * p / 100

        val animationLocal: ResizeWidthAnimation
        if (animate) {
            // When growing a bar wider than 20 px, it first shrinks by 20 px over 100 ms and then
            // springs to the target; a bar 100 px wide moving to 120 shrinks to 80 and then
            // animates to 120.
            if (px > width && width > 20) {
                animationLocal = ResizeWidthAnimation(bar, bar.measuredWidth - 20)
                animationLocal.duration = 100
                ViewHelper.startAnimation(bar, animationLocal) {
                    animateBar(this@HorizontalProgressView, px)
                }
            }
            else {
                animateBar(this@HorizontalProgressView, px)
            }
        }
        else {
            animationLocal = ResizeWidthAnimation(bar, px)
            // A duration of 1 ms makes the resize effectively immediate while still going through
            // ResizeWidthAnimation.
            animationLocal.duration = 1
            bar.startAnimation(animationLocal)
        }
    }

    companion object {
        const val DEFAULT_PROGRESS = 0

        /**
         * Takes the view explicitly so the completion lambda in setProgress can call it; it
         * resizes the bar over 300 ms with an elastic interpolator.
         */
        fun animateBar(
            horizontalProgressView: HorizontalProgressView,
            width: Int
        ) {
            ResizeWidthAnimation(horizontalProgressView.bar, width).apply {
                interpolator = ElasticInterpolator(0.2, 10.0)
                duration = 300
                horizontalProgressView.bar.startAnimation(this)
            }
        }
    }
}
