/*
 * Image view that shows its content clipped to a circle. setImageDrawable, once the view has a
 * size, draws the drawable into a bitmap of that size and shows it as a circular
 * RoundedBitmapDrawable; before layout it shows the drawable as is and keeps it, and onSizeChanged
 * replays it once a size is known. setImageBitmap clears the kept drawable.
 */
package com.dortanex.mobile.apps.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.graphics.drawable.RoundedBitmapDrawable
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory

class CircleImageView : AppCompatImageView {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * The last drawable given to setImageDrawable, or null after setImageBitmap.
     */
    private var drawable: Drawable? = null

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        drawable?.let {
            setImageDrawable(it)
        }
    }

    override fun setImageBitmap(bitmap: Bitmap?) {
        drawable = null
        RoundedBitmapDrawableFactory.create(resources, bitmap).isCircular = true
        super.setImageBitmap(bitmap)
    }

    override fun setImageDrawable(drawable: Drawable?) {
        this.drawable = drawable

        // For a 120 by 80 view this makes a 120 by 80 bitmap, stretches the drawable to fill it,
        // then shows it circular.
        if (width != 0 && height != 0) {

            val bWidth = if (width == 0) {
                drawable?.intrinsicWidth
            } else {
                width
            }

            val bHeight = if (height == 0) {
                drawable?.intrinsicHeight
            } else {
                height
            }

            val bitmap = Bitmap.createBitmap(bWidth ?: 0, bHeight ?: 0, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            drawable?.setBounds(0, 0, bWidth ?: 0, bHeight ?: 0)
            drawable?.draw(canvas)
            val roundedDrawable: RoundedBitmapDrawable =
                RoundedBitmapDrawableFactory.create(resources, bitmap)
            roundedDrawable.isCircular = true

            super.setImageDrawable(roundedDrawable)
        } else {
            // A zero width or height would make Bitmap.createBitmap throw, so the unclipped
            // drawable is shown until onSizeChanged calls this again.
            super.setImageDrawable(drawable)
        }
    }
}
