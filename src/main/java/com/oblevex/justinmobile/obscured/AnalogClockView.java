/*
 * Draws a simple analog clock for a stored date: a white hour hand, a white minute hand and a
 * circle outline, all sized from the view's width on every draw. The date is the moment the view
 * was built until setCustomDate replaces it, and setCustomDate only stores the new value.
 */
package com.oblevex.justinmobile.obscured;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Calendar;
import java.util.Date;

public class AnalogClockView extends View {

    private int radius = 35;
    private float offsetX;
    private float offsetY;
    private Date date;
    private Paint paint;

    public AnalogClockView(Context context) {
        this(context, null);
    }

    public AnalogClockView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnalogClockView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        date = new Date();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = offsetX + getWidth() / 2;
        float centerY = offsetY + getHeight() / 2;
        float x_bh, y_bh, x_bm, y_bm;
        float minute_fraction, hour_fraction;

        // The radius is recomputed on every draw, replacing the field's starting value of 35, so
        // the face always fits the current width; e.g. a view 100 pixels wide gives 100 / 2 - 5 =
        // 45.
        radius = getWidth() / 2 - 5;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int minutes = calendar.get(Calendar.MINUTE);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);

        minute_fraction = ((float) minutes) / 60.0f;
        // HOUR_OF_DAY runs from 0 to 23, so afternoon fractions exceed 1, which is harmless
        // because the angle wraps every 360 degrees; e.g. 15:30 gives minute_fraction 0.5 and
        // hour_fraction 15.5 / 12 = 1.2917, which is 465 - 90 = 375 degrees, the same as 15
        // degrees, just past the 3 o'clock direction.
        hour_fraction = ((float) hour + minute_fraction) / 12.0f;

        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(5);
        // Subtracting 90 degrees moves angle zero from the 3 o'clock direction to 12 o'clock, and
        // because canvas y grows downward, increasing angles sweep clockwise.
        x_bh = (float) (centerX + (radius - 15) * Math.cos(Math.toRadians(hour_fraction * 360.0f - 90.0f)));
        y_bh = (float) (centerY + (radius - 10) * Math.sin(Math.toRadians(hour_fraction * 360.0f - 90.0f)));
        canvas.drawLine(centerX, centerY, x_bh, y_bh, paint);
        canvas.save();

        x_bm = (float) (centerX + (radius - 7) * Math.cos(Math.toRadians(minute_fraction * 360.0f - 90.0f)));
        y_bm = (float) (centerY + (radius - 7) * Math.sin(Math.toRadians(minute_fraction * 360.0f - 90.0f)));
        canvas.drawLine(centerX, centerY, x_bm, y_bm, paint);
        canvas.save();

        paint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(centerX, centerY, radius, paint);
    }

    public void setCustomDate(Date date) {
        this.date = date;
    }
}
