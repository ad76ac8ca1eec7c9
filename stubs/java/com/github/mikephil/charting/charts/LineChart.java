/* Stand-in for MPAndroidChart (not served by a registry here): the called members; the chart keeps its points and draws them as a line. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.List;

public class LineChart extends View {
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final XAxis xAxis = new XAxis();
    private final Legend legend = new Legend();
    private final Description description = new Description();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data;
    private String noDataText = "No chart data available.";
    private float visibleXMin = 0f;
    private float visibleXMax = 10f;
    private float offset = 0f;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public LineData getData() {
        return data;
    }

    public void clear() {
        data = null;
        invalidate();
    }

    public void notifyDataSetChanged() {
    }

    /**
     * The library reads both values as widths of the visible x span; here they are the left and
     * right x values of a fixed window that onDraw maps across the view.
     */
    public void setVisibleXRange(float minXRange, float maxXRange) {
        visibleXMin = minXRange;
        visibleXMax = maxXRange;
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void setNoDataTextColor(int color) {
        paint.setColor(color);
    }

    /**
     * Only left is kept, and onDraw uses it as the margin on all four sides.
     */
    public void setViewPortOffsets(float left, float top, float right, float bottom) {
        offset = left;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public Legend getLegend() {
        return legend;
    }

    public Description getDescription() {
        return description;
    }

    public void fitScreen() {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setDrawBorders(boolean enabled) {
    }

    public void animateX(int durationMillis) {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Only the first data set is drawn, with y scaled from 0 to the largest y (at least 1);
        // axes, legend and description are never drawn.
        LineDataSet set = data == null ? null : data.getDataSetByIndex(0);
        if (set == null || set.getEntries().isEmpty()) {
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        List<Entry> entries = set.getEntries();
        float maxY = 1f;
        for (Entry e : entries) {
            maxY = Math.max(maxY, e.getY());
        }
        float width = getWidth() - 2 * offset;
        float height = getHeight() - 2 * offset;
        float span = Math.max(visibleXMax - visibleXMin, 1f);
        Path path = new Path();
        for (int i = 0; i < entries.size(); i++) {
            float x = offset + (entries.get(i).getX() - visibleXMin) / span * width;
            float y = offset + height - entries.get(i).getY() / maxY * height;
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        Paint line = new Paint(Paint.ANTI_ALIAS_FLAG);
        line.setStyle(Paint.Style.STROKE);
        line.setColor(set.getColor());
        line.setStrokeWidth(set.getLineWidth());
        canvas.drawPath(path, line);
    }
}
