/*
 * Stand-in for the MPAndroidChart library (see data/Entry): one horizontal bar per entry, its
 * label on the left and its value at its end.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

public class HorizontalBarChart extends Chart<BarData> {

    public HorizontalBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawData(Canvas canvas) {
        List<BarEntry> entries = data.getDataSet().getEntries();
        float labelWidth = 0, max = 0;
        for (BarEntry entry : entries) {
            labelWidth = Math.max(labelWidth, textPaint.measureText(data.getLabel(entry)));
            max = Math.max(max, entry.getVal());
        }
        float left = getPaddingLeft() + labelWidth + 8;
        float room = getWidth() - left - getPaddingRight() - textPaint.measureText(String.valueOf(max)) - 8;
        float rowHeight = (getHeight() - getPaddingTop() - getPaddingBottom() - 2 * textPaint.getTextSize()) / entries.size();
        for (int i = 0; i < entries.size(); i++) {
            BarEntry entry = entries.get(i);
            float top = getPaddingTop() + i * rowHeight;
            float right = left + (max > 0 ? room * entry.getVal() / max * phase : 0);
            paint.setColor(data.getDataSet().getColor(i));
            canvas.drawRect(left, top + rowHeight * 0.15f, right, top + rowHeight * 0.85f, paint);
            float baseline = top + rowHeight / 2 - (textPaint.descent() + textPaint.ascent()) / 2;
            canvas.drawText(data.getLabel(entry), getPaddingLeft(), baseline, textPaint);
            canvas.drawText(String.valueOf(entry.getVal()), right + 4, baseline, textPaint);
        }
        // The data set's label is drawn as plain text under the bars, where MPAndroidChart instead
        // draws a legend entry with a coloured box beside the label.
        canvas.drawText(data.getDataSet().getLabel(), left, getHeight() - 2 * textPaint.getTextSize(), textPaint);
    }
}
