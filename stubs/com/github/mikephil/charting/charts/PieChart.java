/*
 * Stand-in for the MPAndroidChart library (see data/Entry): one slice per entry, in proportion to
 * its share of the sum, with its label and value in the slice.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;

import java.util.List;

public class PieChart extends Chart<PieData> {

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextAlign(Paint.Align.LEFT);
    }

    @Override
    protected void drawData(Canvas canvas) {
        List<Entry> entries = data.getDataSet().getEntries();
        float sum = 0;
        for (Entry entry : entries) {
            sum += entry.getVal();
        }
        float radius = Math.min(getWidth(), getHeight() - 2 * textPaint.getTextSize()) / 2f;
        float centerX = getWidth() / 2f, centerY = radius;
        RectF oval = new RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        float start = -90;
        for (int i = 0; i < entries.size() && sum > 0; i++) {
            Entry entry = entries.get(i);
            float sweep = 360 * entry.getVal() / sum * phase;
            paint.setColor(data.getDataSet().getColor(i));
            // Slices here run all the way to the centre, whereas the library's PieChart by default
            // leaves a hole in the middle.
            canvas.drawArc(oval, start, sweep, true, paint);
            double middle = Math.toRadians(start + sweep / 2);
            String text = data.getLabel(entry) + " " + entry.getVal();
            canvas.drawText(text, centerX + (float) Math.cos(middle) * radius / 2 - textPaint.measureText(text) / 2,
                    centerY + (float) Math.sin(middle) * radius / 2, textPaint);
            start += sweep;
        }
        canvas.drawText(data.getDataSet().getLabel(), getPaddingLeft(), getHeight() - textPaint.descent(), textPaint);
    }
}
