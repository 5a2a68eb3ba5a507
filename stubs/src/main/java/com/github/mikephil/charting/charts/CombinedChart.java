// Stand-in for MPAndroidChart 3.1 (com.github.mikephil.charting): plain bars and polylines, no interaction.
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
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;
import java.util.List;

public class CombinedChart extends View {
    public enum DrawOrder { BAR, LINE }

    public final XAxis xAxis = new XAxis();
    public final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT), axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    public final Legend legend = new Legend();
    public final Description description = new Description();
    public DrawOrder[] drawOrder = {DrawOrder.BAR, DrawOrder.LINE};
    public boolean drawGridBackground, drawBarShadow, highlightFullBar, drawBorders, highlightPerTap = true, scaleEnabled = true;
    public CombinedData data;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float x0, y0, sx, sy, plotBottom;

    public CombinedChart(Context context) {
        super(context);
    }

    public CombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public Description getDescription() {
        return description;
    }

    public void setDrawOrder(DrawOrder[] order) {
        drawOrder = order;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setDrawBarShadow(boolean enabled) {
        drawBarShadow = enabled;
    }

    public void setHighlightFullBarEnabled(boolean enabled) {
        highlightFullBar = enabled;
    }

    public void setDrawBorders(boolean enabled) {
        drawBorders = enabled;
    }

    /**
     * Stored only: nothing here responds to taps or pinches, while the real chart highlights on
     * tap and zooms by default.
     */
    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTap = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setData(CombinedData data) {
        this.data = data;
        invalidate();
    }

    public CombinedData getData() {
        return data;
    }

    private List<DataSet<? extends Entry>> allSets() {
        List<DataSet<? extends Entry>> sets = new ArrayList<>();
        if (data.barData != null) sets.addAll(data.barData.dataSets);
        if (data.lineData != null) sets.addAll(data.lineData.dataSets);
        return sets;
    }

    private float px(float x) {
        return (x - x0) * sx;
    }

    private float py(float y) {
        return plotBottom - (y - y0) * sy;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || getWidth() == 0 || getHeight() == 0) return;
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, minY = 0, maxY = 0;
        for (DataSet<? extends Entry> set : allSets()) {
            for (Entry e : set.entries) {
                minX = Math.min(minX, e.x);
                maxX = Math.max(maxX, e.x);
                minY = Math.min(minY, e.y);
                maxY = Math.max(maxY, e.y);
            }
        }
        if (minX > maxX) return;
        float density = getResources().getDisplayMetrics().density;
        x0 = xAxis.customMin ? xAxis.axisMinimum : minX - 0.5f;
        float x1 = xAxis.customMax ? xAxis.axisMaximum : maxX + 0.5f;
        // Sets that depend on the right axis are also scaled against the left range; the real
        // chart gives axisRight its own range.
        y0 = axisLeft.customMin ? axisLeft.axisMinimum : minY;
        float y1 = axisLeft.customMax ? axisLeft.axisMaximum : maxY;
        if (x1 <= x0) x1 = x0 + 1;
        if (y1 <= y0) y1 = y0 + 1;
        // Only x labels are drawn; by default the real chart also draws y labels, grid lines, axis
        // lines, the legend and the description.
        boolean xLabels = xAxis.isEnabled() && xAxis.drawLabels;
        paint.setTextSize(10 * density);
        paint.setTextAlign(Paint.Align.CENTER);
        plotBottom = getHeight() - (xLabels ? paint.getTextSize() * 1.6f : 0);
        sx = getWidth() / (x1 - x0);
        sy = plotBottom / (y1 - y0);
        for (DrawOrder order : drawOrder) {
            if (order == DrawOrder.BAR && data.barData != null) {
                for (BarDataSet set : data.barData.dataSets) drawBars(canvas, set, data.barData.barWidth, density);
            } else if (order == DrawOrder.LINE && data.lineData != null) {
                for (LineDataSet set : data.lineData.dataSets) drawLine(canvas, set, density);
            }
        }
        if (xLabels) {
            float step = xAxis.granularity > 0 ? xAxis.granularity : 1f;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xFF000000);
            paint.setTextSize(10 * density);
            for (float v = (float) Math.ceil(x0 / step) * step + 0f; v <= x1; v += step) { // + 0f turns -0.0 into 0.0
                canvas.drawText(xAxis.getLabel(v), px(v), getHeight() - paint.getTextSize() * 0.4f, paint);
            }
        }
    }

    private void drawBars(Canvas canvas, BarDataSet set, float barWidth, float density) {
        for (int i = 0; i < set.entries.size(); i++) {
            BarEntry e = set.entries.get(i);
            float l = px(e.x - barWidth / 2), r = px(e.x + barWidth / 2), t = py(Math.max(e.y, 0)), b = py(Math.min(e.y, 0));
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.getColor(i));
            canvas.drawRect(l, t, r, b, paint);
            if (set.barBorderWidth > 0) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(set.barBorderWidth * density);
                paint.setColor(set.barBorderColor);
                canvas.drawRect(l, t, r, b, paint);
            }
            if (set.drawValues) {
                // One formatter call per bar, in bar order.
                String label = set.getValueLabel(e);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.valueTextColor);
                paint.setTextSize(set.valueTextSize * density);
                float y = t - 4 * density < paint.getTextSize() ? t + paint.getTextSize() + 4 * density : t - 4 * density;
                canvas.drawText(label, (l + r) / 2, y, paint);
            }
        }
    }

    private void drawLine(Canvas canvas, LineDataSet set, float density) {
        Path path = new Path();
        for (int i = 0; i < set.entries.size(); i++) {
            Entry e = set.entries.get(i);
            if (i == 0) path.moveTo(px(e.x), py(e.y));
            else path.lineTo(px(e.x), py(e.y));
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(set.lineWidth * density);
        // The whole line takes the first color; when a set has several colors, the real renderer
        // colors each segment separately.
        paint.setColor(set.getColor(0));
        canvas.drawPath(path, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(set.circleColor);
        // Circles are solid and line values are never drawn; by default the real chart draws each
        // circle with a hole and shows line values.
        for (Entry e : set.entries) canvas.drawCircle(px(e.x), py(e.y), set.circleRadius * density, paint);
    }
}
