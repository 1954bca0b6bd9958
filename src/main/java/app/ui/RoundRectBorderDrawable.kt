/*
 * Draws a rounded rectangle in two layers: a primary-colored shape, then a secondary-colored fill
 * inset by the stroke width. With equal colors the primary layer is filled edge to edge; otherwise
 * it is a stroked border inset by four pixels. setBounds computes both rectangles and draw only
 * paints them, so bounds must be set first.
 */
package app.ui

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable
import androidx.appcompat.widget.ViewHelper

class RoundRectBorderDrawable(
        val primaryColor: Int,
        val secondaryColor: Int,
        val radius: Int,
        val strokeWidth: Int = 2) : Drawable() {

    private val outerRect = RectF()
    private val innerRect = RectF()

    override fun draw(canvas: Canvas) {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        val paint2 = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.apply {
            color = primaryColor
        }
        paint2.apply {
            color = secondaryColor
        }

        paint.strokeWidth = ViewHelper.dpToPx(strokeWidth)

        if (primaryColor == secondaryColor) {
            paint.style = Paint.Style.FILL
        } else {
            paint.style = Paint.Style.STROKE
        }

        canvas.drawRoundRect(outerRect, ViewHelper.dpToPx(radius), ViewHelper.dpToPx(radius), paint)
        // Drawn second in the default fill style, so it covers the inside of the primary shape.
        canvas.drawRoundRect(innerRect, ViewHelper.dpToPx(radius), ViewHelper.dpToPx(radius), paint2)
    }


    override fun setAlpha(alpha: Int) = Unit

    override fun setColorFilter(colorFilter: ColorFilter?) = Unit

    override fun getOpacity() = PixelFormat.OPAQUE

    override fun setBounds(left: Int, top: Int, right: Int, bottom: Int) {
        super.setBounds(left, top, right, bottom)

        val strokeWidth = ViewHelper.dpToPx(strokeWidth)

        // A local copy of the full bounds that shadows the field; it is the base of the inner
        // rectangle, not the outer one.
        val outerRect = RectF(
                left.toFloat(),
                top.toFloat(),
                right.toFloat(),
                bottom.toFloat()
        )

        val strokeRect = RectF()

        if (primaryColor == secondaryColor) {
            strokeRect.set(
                    left.toFloat(),
                    top.toFloat(),
                    right.toFloat(),
                    bottom.toFloat()
            )
        } else {
            // This inset is 4 raw pixels, not passed through dpToPx.
            strokeRect.set(
                    (left + 4).toFloat(),
                    (top + 4).toFloat(),
                    (right - 4).toFloat(),
                    (bottom - 4).toFloat()
            )
        }

        this.outerRect.set(strokeRect)

        this.innerRect.set(outerRect)
        // Example: bounds 0,0,100,40 and a converted stroke width of 6 give an inner rectangle of
        // 6,6,94,34, while the border stroke follows 4,4,96,36.
        this.innerRect.inset(strokeWidth, strokeWidth)
    }
}
