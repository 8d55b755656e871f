// Stands in for the CircleSeekBar of the io.feeeei.circleseekbar library, which no registry here
// serves. This is a plain stand-in written from the app's callers: a full-circle slider that starts
// at 12 o'clock and runs clockwise from 0 to its max. The max is 100 unless the layout gives
// android:max on the view.
package io.feeeei.circleseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CircleSeekBar extends View {

    public interface OnSeekBarChangeListener {
        void onChanged(CircleSeekBar seekbar, int curValue);
    }

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint reachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int maxProcess = 100;
    private int curProcess;
    private OnSeekBarChangeListener listener;

    public CircleSeekBar(Context context) {
        this(context, null);
    }

    public CircleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null)
            maxProcess = Math.max(1, attrs.getAttributeIntValue(ANDROID_NS, "max", 100));
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setColor(Color.rgb(220, 220, 220));
        reachedPaint.setStyle(Paint.Style.STROKE);
        reachedPaint.setStrokeCap(Paint.Cap.ROUND);
        reachedPaint.setColor(Color.rgb(2, 102, 175));
        pointerPaint.setColor(Color.rgb(167, 208, 239));
    }

    public void setCurProcess(int curProcess) {
        this.curProcess = Math.max(0, Math.min(maxProcess, curProcess));
        invalidate();
    }

    public void setReachedColor(int color) {
        reachedPaint.setColor(color);
        invalidate();
    }

    public void setPointerColor(int color) {
        pointerPaint.setColor(color);
        invalidate();
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        float size = Math.min(w, h);
        if (size <= 0)
            return;
        float stroke = size / 12f;
        float radius = size / 2f - stroke;
        float cx = getPaddingLeft() + w / 2f;
        float cy = getPaddingTop() + h / 2f;
        trackPaint.setStrokeWidth(stroke);
        reachedPaint.setStrokeWidth(stroke);
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);

        float sweep = 360f * curProcess / maxProcess;
        canvas.drawCircle(cx, cy, radius, trackPaint);
        canvas.drawArc(oval, -90f, sweep, false, reachedPaint);
        double angle = Math.toRadians(sweep - 90f);
        canvas.drawCircle(cx + (float) (radius * Math.cos(angle)),
                cy + (float) (radius * Math.sin(angle)), stroke * 0.8f, pointerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled())
            return false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null)
                    getParent().requestDisallowInterceptTouchEvent(true);
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - (getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f);
                float dy = event.getY() - (getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f);
                // 0 degrees at 12 o'clock, growing clockwise
                double degrees = Math.toDegrees(Math.atan2(dx, -dy));
                if (degrees < 0)
                    degrees += 360;
                int value = (int) Math.round(degrees / 360 * maxProcess);
                if (value != curProcess) {
                    curProcess = value;
                    invalidate();
                    if (listener != null)
                        listener.onChanged(this, curProcess);
                }
                return true;
            default:
                return true;
        }
    }
}
