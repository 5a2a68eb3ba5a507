/*
 * Shows a personality test result as a combined chart, one entry per test dimension with a label
 * at each end. init reads the result list and title from the intent's "bundle" extra and turns
 * each score into a value from 0 to 10. It then passes the labels, that scale of 10, six
 * background colors and the values to CombinedChartManager. Two buttons lead to the main screen or
 * the person center.
 */
package com.teldalia.byelone.me.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.mikephil.charting.charts.CombinedChart;
import com.teldalia.byelone.R;
import com.teldalia.byelone.main.activity.MainActivity;
import com.teldalia.byelone.me.bean.TestResultBean;
import com.teldalia.byelone.uitls.BaseActivity;
import com.teldalia.byelone.weidgt.CombinedChartManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 测试结果页面
 */
public class TestResultActivity extends BaseActivity {

    @BindView(R.id.chart)
    public CombinedChart chart;
    @BindView(R.id.tv_content)
    public TextView tvContent;

    @Override
    public boolean isHidden() {
        return false;
    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_test_result;
    }

    @Override
    public String getContentTitle() {
        return "性格测试";
    }

    @Override
    public void init(Bundle savedInstanceState) {
        //底部标题
        List<String> xName = new ArrayList<>();
        //顶部标题
        List<String> yName = new ArrayList<>();
        //剩余值
        List<Float> residue = new ArrayList<>();
        // Any failure, such as a missing bundle, a missing list or fewer than two labels, is
        // caught and logged. The chart is still drawn with whatever was collected before the
        // failure.
        try {
            Bundle bundle = getIntent().getBundleExtra("bundle");
            List<TestResultBean> list = (List<TestResultBean>) bundle.getSerializable("list");
            String title = bundle.getString("title");
            tvTitle.setText(title);
            for (TestResultBean bean : list) {
                // Label 0 of each bean goes on top and label 1 goes at the bottom.
                yName.add(bean.getSubLabelName().get(0));
                xName.add(bean.getSubLabelName().get(1));
                // Example: interval [-10, 10] gives sum 20 and dimension 10. A score of 4 yields
                // 10*(10+4)/20 = 7.0, -10 yields 0 and 10 yields 10, matching the chart maximum of
                // 10 passed below.
                int sum = Math.abs(bean.getScoreInterval().get(0) - bean.getScoreInterval().get(1));
                float dimension = ((float)sum / 2.0f);
                float result = 10 * (dimension + bean.getScore()) / sum;
                residue.add(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        CombinedChartManager combinedChartManager = new CombinedChartManager(chart);
        combinedChartManager.showCombinedChart(xName, yName, 10, Arrays.asList(colorSet), residue, getResources().getColor(R.color.blue));
    }

    /**
     * Six colors, passed to the chart as a list; field initializers run at construction, so this
     * is filled before init uses it.
     */
    public Integer[] colorSet = new Integer[]{
            Color.parseColor("#E3E3FC"),
            Color.parseColor("#F3E3FC"),
            Color.parseColor("#DBF0FF"),
            Color.parseColor("#FCE0E0"),
            Color.parseColor("#EAFFDC"),
            Color.parseColor("#DAFFFB"),
    };

    @OnClick({R.id.btn_go_main, R.id.btn_go_user_center})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_go_main:
                startActivity(MainActivity.class);
                break;
            case R.id.btn_go_user_center:
                PersonActivity.toPersonCenter(mContext);
                break;
        }
    }
}
