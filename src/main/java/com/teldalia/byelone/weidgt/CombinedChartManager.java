/*
 * Configures an MPAndroidChart CombinedChart that draws a row of equal-height bars, each with a
 * text label, and one or more smooth lines over them. A caller wraps a chart in the manager and
 * calls one of the two showCombinedChart overloads. Each overload builds bar data, then line data,
 * merges them into CombinedData and passes the result to setInvalidate. setInvalidate applies the
 * styling, the x-axis labels and the data, then redraws. getBarData also sets the x-axis range on
 * the shared xAxis field, and setBottomTitles relies on that range to place one label under each
 * bar.
 */
package com.teldalia.byelone.weidgt;

import android.graphics.Color;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

public class CombinedChartManager {
    public CombinedChart mCombinedChart;
    public YAxis leftAxis;                //左侧Y轴
    public YAxis rightAxis;               //右侧Y轴
    public XAxis xAxis;                //X轴

    /**
     * Caches the chart's three axes so later steps can style them without looking them up again;
     * they are the same objects the chart draws with.
     */
    public CombinedChartManager(CombinedChart combinedChart) {
        this.mCombinedChart = combinedChart;
        leftAxis = mCombinedChart.getAxisLeft();
        rightAxis = mCombinedChart.getAxisRight();
        xAxis = mCombinedChart.getXAxis();
    }


    /**
     * 初始化
     */
    private void initChart() {
        mCombinedChart.getDescription().setEnabled(false);
        // Bars are drawn first and lines second, so the lines stay visible on top of the
        // full-height bars.
        mCombinedChart.setDrawOrder(new CombinedChart.DrawOrder[]{
                CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.LINE
        });

        mCombinedChart.setBackgroundColor(Color.WHITE);
        mCombinedChart.setDrawGridBackground(false);
        mCombinedChart.setDrawBarShadow(false);
        mCombinedChart.setHighlightFullBarEnabled(false);
        mCombinedChart.setDrawBorders(false);
        //图例说明的设置
        Legend l = mCombinedChart.getLegend();
        l.setWordWrapEnabled(false);
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);

        //Y轴不画网格线，最小值为0
        rightAxis.setDrawGridLines(false);
        // Every data set below depends on the left axis, so its minimum of 0 places the bar bases
        // and the line points; the right axis is set the same way but holds no data.
        rightAxis.setAxisMinimum(0f);

        leftAxis.setDrawGridLines(false);
        leftAxis.setAxisMinimum(0f);
    }


    private void setBottomTitles(final List<String> bottomTitles) {
        XAxis xAxis = mCombinedChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Granularity 1 keeps labels on whole numbers, which the formatter below needs because it
        // casts the value to an int index.
        xAxis.setGranularity(1f);
        // With force set to false the count is only a hint. One label per title over the x range
        // of getBarData makes the step 1, so for 7 titles the labels sit on 0 to 6.
        xAxis.setLabelCount(bottomTitles.size(), false);
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Indexes bottomTitles by the truncated x value. With the range set in getBarData,
                // labels fall on 0 to topTitles.size() - 1, so bottomTitles needs at least that
                // many entries.
                return bottomTitles.get((int) value);
            }

        });
        mCombinedChart.invalidate();
    }

    /**
     * 画曲线
     */
    private LineData getLineData(List<Float> lineChartY, int lineColor) {
        // Builds one line whose points sit at x = 0, 1, 2 and so on in list order, matching the
        // bar positions, so the i-th value appears over the i-th bar.
        LineData lineData = new LineData();
        ArrayList<Entry> yValue = new ArrayList<>();
        for (int i = 0; i < lineChartY.size(); i++) {
            Entry entry = new Entry(i, lineChartY.get(i));
            yValue.add(entry);
        }

        //一条线的样式
        LineDataSet dataSet = new LineDataSet(yValue, "lineName");
        dataSet.setColor(lineColor);
        dataSet.setCircleColor(lineColor);
        dataSet.setCircleHoleColor(lineColor);
        dataSet.setValueTextColor(lineColor);

        dataSet.setDrawValues(false);
        dataSet.setValueTextSize(10f);//折线点上字体
        dataSet.setLineWidth(2f);//折线的粗细
        dataSet.setCircleRadius(1f);//折线点大小

        dataSet.setDrawValues(false);
        dataSet.setValueTextSize(10f);
        // Horizontal Bezier draws a smooth curve through the points, and the 1f circle radius
        // keeps the point markers nearly hidden.
        dataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);//模式曲线
        // The line plots against the left axis, the same one the bars use, so a value equal to
        // maxY reaches exactly the top of a bar.
        dataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        lineData.addDataSet(dataSet);

        return lineData;
    }

    /**
     * 画多条曲线
     */
    private LineData getLineData(List<List<Float>> lineChartYs, List<Integer> lineColors) {
        LineData lineData = new LineData();
        // Each inner list becomes one data set, colored by the entry at the same index in
        // lineColors, so lineColors needs at least as many entries as there are lines; x positions
        // restart at 0 for every line.
        for (int i = 0; i < lineChartYs.size(); i++) {
            ArrayList<Entry> yValues = new ArrayList<>();
            for (int j = 0; j < lineChartYs.get(i).size(); j++) {
                Entry entry = new Entry(j, lineChartYs.get(i).get(j));
                yValues.add(entry);
            }
            //线的样式
            LineDataSet dataSet = new LineDataSet(yValues, "--");
            dataSet.setColor(lineColors.get(i));
            dataSet.setCircleColor(lineColors.get(i));
            dataSet.setValueTextColor(lineColors.get(i));
            dataSet.setLineWidth(2f);//折线的粗细
            dataSet.setCircleRadius(1f);//折线点大小
            dataSet.setDrawValues(false);
            dataSet.setValueTextSize(10f);
            dataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);//模式曲线
            dataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
            lineData.addDataSet(dataSet);
        }

        return lineData;
    }

    /**
     * 柱状数据
     * @param topTitles
     * @param colorSet
     */
    private BarData getBarData(int maxY, final List<String> topTitles, List<Integer> colorSet) {
        BarData barData = new BarData();
        ArrayList<BarEntry> yValues = new ArrayList<>();
        // Every bar gets the same height, maxY, so the bars form a row of equal columns behind the
        // lines; their count comes from topTitles, so 5 titles give bars at x = 0 to 4.
        for (int i = 0; i < topTitles.size(); i++) {
            BarEntry barEntry;
            barEntry = new BarEntry(i, maxY, "----");
            yValues.add(barEntry);
        }
        BarDataSet barDataSet = new BarDataSet(yValues, "barName");

        // The value passed to the formatter is maxY for every bar, so it cannot pick a title.
        // Instead a one-element array keeps a counter across calls, advanced on each call and
        // wrapped by the title count. With 3 titles, successive calls return titles 0, 1, 2, 0, in
        // the order the chart asks for bar values.
        final int[] i = {-1};
        barDataSet.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                i[0]++;
                return topTitles.get(i[0] % topTitles.size());
            }
        });
        barDataSet.setColors(colorSet);
        // A wide white border around each bar, on the white background set in initChart, narrows
        // the visible column and leaves gaps between neighbouring bars.
        barDataSet.setBarBorderWidth(20f);
        barDataSet.setBarBorderColor(Color.WHITE);
        barDataSet.setValueTextSize(10f);
        barDataSet.setValueTextColor(Color.BLACK);
        barDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        barData.addDataSet(barDataSet);

        // Pads the x range by half a unit on each side so the first and last bars are shown in
        // full; 4 titles give a range of -0.5 to 3.5.
        xAxis.setAxisMinimum(-0.5f);
        xAxis.setAxisMaximum((float) (topTitles.size() - 0.5));
        return barData;
    }

    /**
     * 多条折现
     *
     * @param bottomTitles      底部标题
     * @param topTitles         顶部标题
     * @param maxY              最大值
     * @param barColors         柱状颜色
     * @param lineChartYs       所有曲线数值数组
     * @param lineColors        所有曲线颜色数组
     */

    public void showCombinedChart(List<String> bottomTitles, List<String> topTitles, int maxY, List<Integer> barColors, List<List<Float>> lineChartYs, List<Integer> lineColors) {

        // CombinedData keeps one BarData and one LineData side by side, so the two setData calls
        // add to each other rather than replace.
        CombinedData combinedData = new CombinedData();
        //  柱状数据
        combinedData.setData(getBarData(maxY, topTitles, barColors));
        //  画多条折线
        combinedData.setData(getLineData(lineChartYs, lineColors));
        setInvalidate(combinedData, bottomTitles);
    }

    /**
     *
     * @param bottomTitles       底部标题
     * @param topTitles         顶部标题
     * @param maxY                最大值
     * @param barColors          柱状颜色
     * @param lineChartY          曲线值数组
     * @param lineColor                 曲线颜色
     */
    public void showCombinedChart(List<String> bottomTitles, List<String> topTitles, int maxY, List<Integer> barColors, List<Float> lineChartY, int lineColor) {
        // Same steps as the multi-line overload, but with a single line built from lineChartY in
        // lineColor.
        CombinedData combinedData = new CombinedData();
        //  柱状数据
        combinedData.setData(getBarData(maxY, topTitles, barColors));
        //  画折线
        combinedData.setData(getLineData(lineChartY, lineColor));
        setInvalidate(combinedData, bottomTitles);
    }

    private void setInvalidate(CombinedData combinedData, List<String> bottomTitles) {
        // initChart runs on every call, so the base styling is applied again each time data is
        // shown. The settings after setData turn off the legend, tap highlighting, scaling, the
        // axis lines and the y labels, leaving only the x labels.
        initChart();
        setBottomTitles(bottomTitles);
        mCombinedChart.setData(combinedData);
        mCombinedChart.getLegend().setEnabled(false); // 隐藏Legend
        mCombinedChart.setHighlightPerTapEnabled(false);
        mCombinedChart.setHorizontalScrollBarEnabled(false);
        mCombinedChart.setVerticalScrollBarEnabled(false);
        mCombinedChart.getXAxis().setDrawAxisLine(false);
        mCombinedChart.getXAxis().setDrawGridLines(false);
        mCombinedChart.getAxisLeft().setDrawAxisLine(false);
        mCombinedChart.getAxisRight().setDrawAxisLine(false);
        mCombinedChart.getAxisLeft().setDrawLabels(false);
        mCombinedChart.getAxisRight().setDrawLabels(false);
        mCombinedChart.getXAxis().setDrawLabels(true);
        mCombinedChart.setScaleEnabled(false);
        mCombinedChart.setHighlightFullBarEnabled(false);
        // The redraw comes last, so the data, formatter and axis settings above all take effect
        // together.
        mCombinedChart.invalidate();
    }
}
