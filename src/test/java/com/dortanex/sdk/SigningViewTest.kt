/*
 * Draws a stroke on a SigningView with synthetic touch events, then checks that the view reports a
 * signature and can render one. It also checks that clear() removes the signature and notifies
 * onClearListener.
 */
package com.dortanex.sdk

import android.app.Activity
import android.app.Application
import android.os.SystemClock
import android.view.MotionEvent
import android.view.ViewGroup
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SigningViewTest {

    /**
     * Uses the same time for down and event time and a meta state of 0. The event is recycled once
     * it has been dispatched.
     */
    private fun touch(view: SigningView, action: Int, x: Float, y: Float, time: Long) {
        val event = MotionEvent.obtain(time, time, action, x, y, 0)
        view.dispatchTouchEvent(event)
        event.recycle()
    }

    @Test
    fun strokeDrawnInActivityIsKeptUntilCleared() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = SigningView(activity)
        activity.setContentView(view, ViewGroup.LayoutParams(400, 200))
        // A raw 400 is a MeasureSpec with mode UNSPECIFIED, because its mode bits are 0. The
        // layout call that follows fixes the bounds at 400 by 200.
        view.measure(400, 200)
        view.layout(0, 0, 400, 200)
        var cleared = false
        view.onClearListener = { cleared = true }

        val start = SystemClock.uptimeMillis()
        touch(view, MotionEvent.ACTION_DOWN, 20f, 100f, start)
        for (step in 1..10) {
            // Steps 1 to 10 move x from 50 to 320 and y from 105 to 150, 16 ms apart, so the UP
            // event lands on the last point.
            touch(view, MotionEvent.ACTION_MOVE, 20f + step * 30f, 100f + step * 5f, start + step * 16L)
        }
        touch(view, MotionEvent.ACTION_UP, 320f, 150f, start + 200L)

        assertTrue(view.getSignatureExists())
        // The view is drawn onto a 400 by 200 bitmap before its signature bitmap is read.
        view.draw(android.graphics.Canvas(android.graphics.Bitmap.createBitmap(400, 200, android.graphics.Bitmap.Config.ARGB_8888)))
        assertNotNull(view.getSignatureBitmap())

        view.clear()
        assertFalse(view.getSignatureExists())
        assertTrue(cleared)
    }
}
