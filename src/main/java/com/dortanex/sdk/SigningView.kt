/*
 * Records a finger or stylus signature as a list of short stroked path segments and draws them
 * over a dashed placeholder baseline. Touch events flow from onTouchEvent into touchesBegan,
 * touchesMoved and touchesEnded. These smooth the points with quadratic curves and turn pressure
 * or speed into a target stroke width. Whenever that width differs enough from the current
 * segment's width, the segment is committed to signatureLines and a new one starts with an
 * adjusted width. onDraw records the canvas size that getSignatureBitmap later needs, so a bitmap
 * is only available after the view has been drawn once.
 */
package com.dortanex.sdk

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import kotlin.math.E
import kotlin.math.abs
import kotlin.math.log
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.sqrt

/**
 * A view that captures a drawn signature.
 */
class SigningView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): View(context, attrs, defStyleAttr) {

    /**
     * Canvas size captured in onDraw; both stay 0 until the first draw, and getSignatureBitmap
     * returns null while either is 0.
     */
    var mScrWidth = 0
    var mScrHeight= 0

    /**
     * A closure that automatically gets called whenever the user draws on the view
     */
    var onEditListener: (SigningView) -> Unit = { }

    /**
     * A closure that automatically gets called whenever the current content of the signature view gets cleared
     */
    var onClearListener: (SigningView) -> Unit = { }

    /**
     * Rebuilt in onSizeChanged, because at construction width and height are still 0 and the
     * baseline has no length.
     */
    private var placeholderLines: Array<Pair<Path, Paint>> = getDefaultPlaceholderLines()
    /**
     * Committed segments, each with its own Paint, so one stroke can be drawn in several widths.
     */
    private var signatureLines: MutableList<Pair<Path, Paint>> = ArrayList()
    private var currentLine: Pair<Path, Paint> = getDefaultCurrentLine()

    /**
     * The last two touch points drive the smoothing: previousPoint1 is the curve's control point
     * and the curve ends halfway to currentPoint.
     */
    private var currentPoint = PointF()
    private var previousPoint1 = PointF()
    private var previousPoint2 = PointF()
    private var minPressure = 0f
    private var maxPressure = 1f
    private var previousTouchTime = 0L

    /**
     The font for the placeholder text.
     */
    private var placeholderFont: Typeface = Typeface.DEFAULT

    /**
     A color for the signature placeholder baseline
     */
    private var placeholderColor = DEFAULT_PLACEHOLDER_COLOR

    /**
     The placeholder text
     */
    private var placeholderText = DEFAULT_PLACEHOLDER_TEXT

    /**
     The base line width for signatures. Actual points will be drawn in varying sizes around that value.
     */
    private var lineWidth = DEFAULT_LINE_WIDTH

    /**
     The amount by which individual points of your signature may vary in size
     */
    private var lineWidthVariation = DEFAULT_LINE_WIDTH_VARIATION

    /**
     The color that the ink should have
     */
    private var lineColor = DEFAULT_LINE_COLOR


    init {
        // Keeps a solid background color set from layout attributes and falls back to white for
        // any other background or none.
        setBackgroundColor((background as? ColorDrawable)?.color ?: DEFAULT_BACKGROUND_COLOR)
    }

    private fun getDefaultCurrentLine() = Pair(getDefaultCurrentPath(), getDefaultCurrentPaint())

    private fun getDefaultCurrentPaint(): Paint {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.color = lineColor
        paint.isAntiAlias = true
        paint.style = Paint.Style.STROKE
        paint.strokeJoin = Paint.Join.ROUND
        paint.strokeCap = Paint.Cap.ROUND
        paint.strokeWidth = lineWidth
        return paint
    }

    private fun getDefaultCurrentPath(): Path {
        val path = Path()
        path.reset()
        return path
    }

    /**
     * Dashed baseline from the left padding edge to the right padding edge at 80% of the view
     * height, for example y = 400 in a 500 px tall view.
     */
    private fun getDefaultPlaceholderLines(): Array<Pair<Path, Paint>> {
        val path = getDefaultPlaceholderPath()
        val paint = getDefaultPlaceholderPaint()
        val x1 = 0f + paddingLeft
        val x2 = width.toFloat() - paddingRight
        val y1 = height.toFloat() * 0.8f
        val y2 = height * 0.8f
        path.moveTo(x1, y1)
        path.lineTo(x2, y2)

        return arrayOf(Pair(path, paint))
    }

    private fun getDefaultPlaceholderPaint(): Paint {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.color = placeholderColor
        paint.isAntiAlias = true
        paint.style = Paint.Style.STROKE
        // Dashes 8 px long separated by 8 px gaps.
        paint.pathEffect = DashPathEffect(floatArrayOf(8f, 8f), 0f)
        paint.strokeJoin = Paint.Join.ROUND
        paint.strokeCap = Paint.Cap.ROUND
        paint.strokeWidth = 1f
        return paint
    }

    private fun getDefaultPlaceholderPath(): Path {
        val path = Path()
        path.reset()
        return path
    }

    private fun getDefaultPlaceholderTextPaint(): Paint {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.color = placeholderColor
        paint.isAntiAlias = true
        paint.style = Paint.Style.FILL
        paint.typeface = placeholderFont
        // Converts the text size from scaled pixels to device pixels, so it follows the user's
        // font scale.
        paint.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, DEFAULT_PLACEHOLDER_TEXT_SIZE, resources.displayMetrics)
        return paint
    }

    /**
     * Called on every width change and on every lift, so one drawn stroke usually adds several
     * entries and triggers onEditListener several times.
     */
    private fun commitCurrentLine() {
        signatureLines.add(currentLine)
        onEditListener.invoke(this)
    }

    private fun midPointF(firstPoint: PointF, secondPoint: PointF) = PointF((firstPoint.x + secondPoint.x) / 2f, (firstPoint.y + secondPoint.y) / 2f)

    private fun touchesBegan(event: MotionEvent) {
        currentLine = getDefaultCurrentLine()
        previousPoint1 = PointF(event.x, event.y)
        previousPoint2 = PointF(event.x, event.y)
        currentPoint = PointF(event.x, event.y)

        minPressure = 0f
        maxPressure = 1f
        previousTouchTime = event.eventTime

        // Add dot
        val d = lineWidth
        currentLine.first.moveTo(currentPoint.x, currentPoint.y)
        currentLine.first.quadTo(currentPoint.x, currentPoint.y, currentPoint.x, currentPoint.y - d)
        // With this same event, the distance to currentPoint is 0, so touchesMoved returns at once
        // and only the dot is drawn.
        touchesMoved(event)
    }

    private fun touchesEnded() {
        commitCurrentLine()
    }

    private fun touchesMoved(event: MotionEvent) {
        val dX = event.x - currentPoint.x
        val dY = event.y - currentPoint.y
        val distance = dX.pow(2) + dY.pow(2)
        // Squared distances are compared, against 25 here, so moves under 5 px are dropped and the
        // points are not updated.
        if (distance < DEFAULT_POINT_MIN_DISTANCE.pow(2)) {
            return
        }
        // Calculate force
        var force = 0f
        if (event.pressure > 0) {
            // If pressure data is available, use that
            force = event.pressure
        } else {
            // Otherwise calculate it
            // Algorithm: The faster the movement, the smaller the force
            val elapsedMilliseconds = max(0L, event.eventTime - previousTouchTime)
            // Speed is taken in px per ms and force is 1 minus its natural log. Moving 10 px in 10
            // ms gives speed 1 and force 1, while faster moves give lower force. With 0 ms elapsed
            // the speed is infinite, so the force clamps to minPressure.
            force =  maxPressure - log(sqrt(distance.toDouble()) / elapsedMilliseconds, E).toFloat()
            previousTouchTime = event.eventTime
        }
        // Normalize force
        val biggerThanMin = max(minPressure, force)
        // Clamped to the range from minPressure to maxPressure, 0 to 1 after touchesBegan, so
        // device pressures above 1 count as 1.
        force = min(maxPressure, biggerThanMin)

        // Update line width based on force
        val strokeWidth = currentLine.second.getStrokeWidth()
        // Maps force linearly onto lineWidth up to lineWidth plus the variation. With the
        // defaults, force 0.5 gives 1 + 3 × 0.5 = 2.5.
        val newStrokeWidth = lineWidth + lineWidthVariation * (force - minPressure) / (maxPressure - minPressure)

        // Smaller width changes keep extending the current segment, so new segments are only cut
        // when the width shifts by at least 0.25.
        if (abs(strokeWidth - newStrokeWidth) >= DEFAULT_LINE_WIDTH_STEP_VALUE) {
            commitCurrentLine()

            currentLine = getDefaultCurrentLine()
            // The width moves by only one 0.25 step per segment. A target of 2.5 from 1.0 yields
            // 1.25, then 1.5 on later moves, so thickness ramps smoothly.
            var clampedNewStrokeWidth = strokeWidth
            if (newStrokeWidth > strokeWidth) {
                clampedNewStrokeWidth += DEFAULT_LINE_WIDTH_STEP_VALUE
            } else if (newStrokeWidth < strokeWidth) {
                clampedNewStrokeWidth -= DEFAULT_LINE_WIDTH_STEP_VALUE
            }
            currentLine.second.setStrokeWidth(clampedNewStrokeWidth)

            // Move path to new point...
            val firstPoint = midPointF(currentPoint, previousPoint1)
            // This midpoint is where the previous curve ended, so the new segment joins it without
            // a gap.
            currentLine.first.moveTo(firstPoint.x, firstPoint.y)
        }


        // Update line
        previousPoint2 = previousPoint1
        previousPoint1 = currentPoint
        currentPoint = PointF(event.x, event.y)

        val mid1 = previousPoint1
        val mid2 = currentPoint
        val midPoint = midPointF(mid1, mid2)

        // Each curve ends at the midpoint between the last two points, so consecutive curves meet
        // with matching direction and corners are rounded.
        currentLine.first.quadTo(previousPoint1.x, previousPoint1.y, midPoint.x, midPoint.y)
        invalidate()
    }

    /**
     * "Erases" the view: Removes any lines the user has drawn in this view
     */
    fun clear() {
        signatureLines.clear()
        // Replacing the in-progress path too means a stroke being drawn disappears along with the
        // committed ones.
        currentLine = getDefaultCurrentLine()
        onClearListener.invoke(this)
        invalidate()
    }

    /**
     * Draws only the strokes onto a transparent bitmap the size of the last drawn canvas, without
     * background or placeholder.
     */
    fun getSignatureBitmap(): Bitmap? {
        return if(mScrWidth > 0 && mScrHeight > 0) {
            val bitmap = Bitmap.createBitmap(mScrWidth, mScrHeight, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            for (line in signatureLines) {
                canvas.drawPath(line.first, line.second)
            }
            canvas.drawPath(currentLine.first, currentLine.second)

            bitmap
        }
        else
        {
            null
        }
    }

    /**
     Returns true if the user has drawn a signature in this view
     */
    fun getSignatureExists(): Boolean {
        // Becomes true after the first commit, that is, at the first width change or the first
        // lift.
        return signatureLines.size > 0
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        mScrWidth = canvas.width
        mScrHeight = canvas.height

        for (line in placeholderLines) {
            canvas.drawPath(line.first, line.second)
        }

        // The placeholder is drawn first so strokes appear on top of it.
        if (getSignatureExists()) {
            for (line in signatureLines) {
                canvas.drawPath(line.first, line.second)
            }
        }

        // The in-progress segment is drawn separately because it is added to signatureLines only
        // when committed.
        canvas.drawPath(currentLine.first, currentLine.second)
    }

    public override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        placeholderLines = getDefaultPlaceholderLines()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        event?.let { it ->
            when (it.actionMasked) {
                // Cancel is handled like a lift, so an interrupted stroke is still kept.
                MotionEvent.ACTION_DOWN -> touchesBegan(it)
                MotionEvent.ACTION_UP -> touchesEnded()
                MotionEvent.ACTION_CANCEL -> touchesEnded()
                MotionEvent.ACTION_MOVE -> touchesMoved(it)
            }
            invalidate()
            // Consuming every non-null event, including the down event, keeps the later move and
            // up events of the gesture coming to this view.
            return true
        } ?: run {
            return false
        }
    }

    companion object {
        // Defaults
        private const val DEFAULT_POINT_MIN_DISTANCE = 5f
        private const val DEFAULT_LINE_WIDTH_STEP_VALUE = 0.25f
        private const val DEFAULT_MAX_PRESSURE_FOR_STROKE_VELOCITY = 1f
        private const val DEFAULT_PLACEHOLDER_COLOR = Color.LTGRAY
        private const val DEFAULT_BACKGROUND_COLOR = Color.WHITE
        private const val DEFAULT_LINE_COLOR = Color.BLACK
        private const val DEFAULT_LINE_WIDTH = 1f
        private const val DEFAULT_LINE_WIDTH_VARIATION = 3f
        private const val DEFAULT_PLACEHOLDER_LINE_VERTICAL_POSITION = 0.8f
        private const val DEFAULT_PLACEHOLDER_TEXT = "Sign Here"
        private const val DEFAULT_PLACEHOLDER_TEXT_SIZE = 42f
    }
}
