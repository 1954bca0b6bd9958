/*
 * Draws a filled circle with a ring on top, both centered on another view's pivot point in the
 * given fill and stroke colors. Paints are built on every draw, and alpha and color filter
 * requests are ignored while opacity is reported as opaque.
 */
package app.ui

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.view.View
import androidx.annotation.ColorInt
import androidx.appcompat.widget.ViewHelper

class PivotCircleDrawable(
    private val pivotView: View,
    @ColorInt val strokeColor: Int,
    @ColorInt val fillColor: Int,
    val radius: Int = 60) : Drawable() {

    override fun draw(canvas: Canvas) {
        val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG)
        val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG)

        fillPaint.run {
            color = fillColor
            style = Paint.Style.FILL
        }

        // The fill is drawn first so the ring drawn after it lies on top.
        canvas.drawCircle(
            pivotView.pivotX, pivotView.pivotY, ViewHelper.dpToPx(radius), fillPaint)

        strokePaint.run {
            color = strokeColor
            style = Paint.Style.STROKE
            strokeWidth = ViewHelper.dpToPx(4)
        }

        // The ring radius is 6 raw pixels less than the fill's converted radius, and its stroke
        // straddles that radius.
        canvas.drawCircle(
            pivotView.pivotX,
            pivotView.pivotY,
            ViewHelper.dpToPx(radius) - 6,
            strokePaint)
    }

    override fun setAlpha(alpha: Int) = Unit

    override fun setColorFilter(colorFilter: ColorFilter?) = Unit

    override fun getOpacity() = PixelFormat.OPAQUE
}
