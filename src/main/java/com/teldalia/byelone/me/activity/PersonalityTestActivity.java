/*
 * Runs a paged questionnaire: the personality test, or the expectation test when the caller passes
 * testType 2. init reads the caller's bundle, fetches the question list from the server and shows
 * an intro card. The start button swaps in the question card, where showTest rebuilds one question
 * at a time from list[testIndex]. Each option tap records stemId to optionId in paramMap, which
 * the next button checks and commitData turns into the submit body. A successful submit opens
 * TestResultActivity with the parsed results and closes this screen.
 */
package com.teldalia.byelone.me.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hedan.textdrawablelibrary.TextViewDrawable;
import com.teldalia.byelone.R;
import com.teldalia.byelone.Response;
import com.teldalia.byelone.RxHttpJsonParam;
import com.teldalia.byelone.RxHttpNoBodyParam;
import com.teldalia.byelone.event.UserCenterEvent;
import com.teldalia.byelone.me.bean.TestBean;
import com.teldalia.byelone.me.bean.TestResultBean;
import com.teldalia.byelone.uitls.BaseActivity;
import com.teldalia.byelone.uitls.RxResult;
import com.teldalia.byelone.uitls.RxUtil;
import com.teldalia.byelone.uitls.ScreenUtils;
import com.teldalia.byelone.uitls.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonalityTestActivity extends BaseActivity {

    @BindView(R.id.radio_group)
    public RadioGroup radioGroup;
    @BindView(R.id.tv_dec)
    public TextView tvDec;
    @BindView(R.id.ll_top)
    public LinearLayout llTop;
    @BindView(R.id.iv_top)
    public ImageView ivTop;
    @BindView(R.id.ll_test)
    public LinearLayout llTest;
    @BindView(R.id.tv_test_name)
    public TextViewDrawable tvTestName;


    /**
     * Token passed as the second argument of RxUtil.postJson when submitting; stays null if the
     * caller sent no bundle.
     */
    public String ppu;
    /**
     * Zero-based position of the question showTest draws; the previous and next buttons keep it
     * within 0 to list.size() - 1.
     */
    public int testIndex = 0;
    /**
     * Questions from the stem list request; empty until that request succeeds, and while empty
     * showTest does nothing.
     */
    public List<TestBean> list = new ArrayList<>();
    /**
     * Answers keyed by stem id as text, so choosing again on the same question overwrites rather
     * than adds; commitData compares its size with the question count.
     */
    public Map<String,String> paramMap= new HashMap<>();
    /**
     * 2 selects the expectation-test text and image in initView, any other value the
     * personality-test ones; it is also sent with both requests.
     */
    public  int testType=1;

    @Override
    public boolean isHidden() {
        return false;
    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_personlity_test;
    }

    @Override
    public String getContentTitle() {
        return "性格测试";
    }

    @Override
    public void init(Bundle savedInstanceState) {

        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            ppu = bundle.getString("ppu");
            // A missing testType falls back to 1, the personality test.
            testType=bundle.getInt("testType",1);
        }


        initTopBar();
        // 20 fills the intro text until the real count arrives; initData calls initView again with
        // list.size() on success.
        initView(20);
        initData();

    }

    private void initView(int size) {
        // Called twice, so it sets the text, title and top image together each time; with size 12
        // the text says there are 12 questions.
        if (testType==2){
            String content = String.format("本次期望对象征集主要用于推荐您预期的对象，共%d道题，赶快开始吧", size);
            tvDec.setText(content);
            setTitle("期望测试");

            ivTop.setImageResource(R.mipmap.bg_wish_test);
        }else {
            String content = String.format("本次性格测试主要用于推荐相应对象时达到用户预期的精精准度，共%d道题，赶快开始吧！", size);
            tvDec.setText(content);
            setTitle("性格测试");

            ivTop.setImageResource(R.mipmap.bg_test);
        }

    }
    private void initData() {
        // Questions are requested per testType, so the two tests receive different stem lists.
        RxHttpNoBodyParam rxParam = RxUtil.get("/c/test/stemList").add("testType", testType);
        RxUtil.getInstance().subscribe(rxParam, this, new RxResult() {
            @Override
            public void success(Response response){
                // Replaces the whole list; the response content is parsed as a JSON array of
                // TestBean.
                list = new Gson().fromJson(response.content,new TypeToken<List<TestBean>>(){}.getType());
                initView(list.size());
            }

            @Override
            public void fail(String msg) {
                ToastUtil.showToast(mContext, msg);
            }
        });


    }
    private void initTopBar() {
        tvRight.setText("跳过");
        tvRight.setTextColor(getResources().getColor(R.color.blue));

        tvRight.setOnClickListener(v -> {
        });
    }

    private void showTest() {

        // Guards against the start button being pressed before the stem list has loaded, or when
        // it came back empty.
        if (list.isEmpty())
            return;
        TestBean testBean= list.get(testIndex);
        // Captured by each option's listener below, so the stored answer stays tied to this
        // question after testIndex moves on.
        String stemId= testBean.getStemId()+"";
        
        // The title shows the 1-based position: index 2 of 10 questions reads "(3/10)" before the
        // stem name.
        tvTestName.setText("("+(testIndex+1)+"/"+list.size()+")"+testBean.getStemName());

        // Old buttons must go before new ones are added; the rebuilt buttons start unchecked even
        // if paramMap already holds an answer for this stem.
        radioGroup.removeAllViews();

        for (int i=0;i<testBean.getOptionList().size();i++){
            TestBean.OptionListBean bean=testBean.getOptionList().get(i);
            RadioButton optionButton = new RadioButton(mContext);
            optionButton.setButtonDrawable(null);
            optionButton.setGravity(Gravity.CENTER);
            optionButton.setTextColor(getResources().getColor(R.color.blue));
            optionButton.setPadding(0, ScreenUtils.dp2px(mContext, 7), 0, ScreenUtils.dp2px(mContext, 7));
            optionButton.setBackgroundResource(R.drawable.selector_dialog_bg);
            optionButton.setText(bean.getOptionNo() + "\t\t" + bean.getOptionName());
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
            params.bottomMargin = ScreenUtils.dp2px(mContext, 10);
            optionButton.setLayoutParams(params);

            optionButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    // White text while checked, blue again when another option in the group takes
                    // the check.
                    optionButton.setTextColor(getResources().getColor(isChecked ? R.color.white : R.color.blue));
                    // Only the checking event writes, so unchecking the previous option does not
                    // clear the answer.
                    if (isChecked)
                        paramMap.put(stemId,bean.getOptionId()+"");
                }
            });
            radioGroup.addView(optionButton,i);
        }


    }

    @OnClick({R.id.btn_start, R.id.tv_before, R.id.tv_next, R.id.btn_commit})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.btn_start://开始答题
                llTop.setVisibility(View.GONE);
                llTest.setVisibility(View.VISIBLE);
                showTest();

                break;
            case R.id.tv_before://上一步
                // Stops at the first question, so testIndex never goes below 0.
                if (testIndex==0){
                    ToastUtil.showToast(mContext,"已经是第一题了");
                    return;
                }
                else
                    testIndex--;
                showTest();
                break;
            case R.id.tv_next://下一步
                // With 10 questions the last index is 9, so next is refused once testIndex reaches
                // 9; from there the commit button submits.
                if (testIndex>=list.size()-1){
                    ToastUtil.showToast(mContext,"已经是最后一题了");
                    return;
                }
                TestBean testBean= list.get(testIndex);
                String stemId= testBean.getStemId()+"";
                // Moving forward requires an answer for the current stem; going back does not.
                if (paramMap.get(stemId)==null){
                    ToastUtil.showToast(mContext,"当前题目还未选择");
                    return;
                }
                testIndex++;
                showTest();

                break;
            case R.id.btn_commit://提交测试
                commitData();
                break;
        }
    }
    private void commitData( ) {

        // Builds a body of the form {"testType": n, "testResultList": [{"stemId", "optionId"},
        // ...]}.
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("testType",testType);
            JSONArray jsonArray= new JSONArray();

            // HashMap iteration has no fixed order, so the array entries need not follow the
            // question order.
            Set<String> keySet = paramMap.keySet();
            for (String key:keySet) {
                JSONObject object=new JSONObject();
                object.put("stemId",key);
                object.put("optionId",paramMap.get(key));
                jsonArray.put(object);
            }

            //提交数量和题目数量不符合  提示用户完成全部测试题

            if (jsonArray.length()!=list.size()){
                // Each answered stem adds one entry, so 19 answers to 20 questions stop here and
                // nothing is sent.
                ToastUtil.showToast(mContext,"未做完全部测试题");
                return;
            }
            jsonObject.put("testResultList",jsonArray);


        } catch (JSONException e) {
            e.printStackTrace();
        }


        // Sends the body with the ppu token taken from the bundle.
        RxHttpJsonParam rxParam = RxUtil.postJson("/c/test/submitList", ppu).addAll(jsonObject.toString());
        RxUtil.getInstance().subscribe(rxParam, this, new RxResult() {
            @Override
            public void success(Response response) throws JSONException {

                ToastUtil.showToast(mContext, response.msg);

                // Tells screens listening on the bus that user data changed.
                EventBus.getDefault().post(new UserCenterEvent());

                JSONObject jsonObject=new JSONObject(response.content);

                Gson gson = new Gson();
                // Results sit under testResultItemList inside the response content and are parsed
                // as a list of TestResultBean.
                List<TestResultBean> resultList=gson.fromJson(jsonObject.getString("testResultItemList").toString(),new TypeToken<List<TestResultBean>>(){}.getType());

                Bundle bundle=new Bundle();
                bundle.putSerializable("list", (Serializable) resultList);
                // The title is whichever one initView set, so the result screen knows which test
                // was taken.
                bundle.putString("title",tvTitle.getText().toString());
                startActivity(TestResultActivity.class,bundle);
                // Closing here keeps back navigation from returning to a test that was already
                // submitted.
                finish();
            }

            @Override
            public void fail(String msg) {

                ToastUtil.showToast(mContext, msg);
            }
        });


    }
}
