/*
 * Stand-in for the MPAndroidChart library (see data/Entry): a View that draws its data, growing
 * it in over the time given to animateY, with the description in its lower right corner.
 */
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.data.ChartData;

public abstract class Chart<D extends ChartData<?>> extends View {

    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected D data;
    protected float phase = 1f;
    private String description = "";

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(14 * getResources().getDisplayMetrics().density);
    }

    public void setData(D data) {
        this.data = data;
        invalidate();
    }

    public void setDescription(String description) {
        this.description = description;
        invalidate();
    }

    public void animateY(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(durationMillis);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phase = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    /**
     * Only the data, the no-data text and the description are drawn here, whereas MPAndroidChart's
     * charts also draw a legend, and its bar charts draw axes and grid lines too.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null || data.getDataSet().getEntries().isEmpty()) {
            canvas.drawText("No chart data available.", getPaddingLeft(), getHeight() / 2f, textPaint);
        } else {
            drawData(canvas);
        }
        float width = textPaint.measureText(description);
        canvas.drawText(description, getWidth() - width - getPaddingRight(), getHeight() - textPaint.descent(), textPaint);
    }

    protected abstract void drawData(Canvas canvas);
}
