/*
 * Helpers that open input dialogs and write each result both to a MyLinearLayout or ScreenView and
 * to a string map of request parameters. There are four kinds: a free-text box, a single-choice
 * list, a date picker and two-level pickers. Values go into params as strings (ids, typed text or
 * epoch milliseconds), and callers read them back through getParams. In the first moreDialog
 * overload, the source field decides whether the result goes to PartyManager (screening) or to
 * params (profile editing).
 */
package com.teldalia.byelone.weidgt;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.teldalia.byelone.manager.PartyManager;
import com.teldalia.byelone.me.bean.SimpleBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MyDialog {

    public static final int SOURCE_SCREEN = 0;
    public static final int SOURCE_PERSON = 1;
    public             Context             context;
    /**
     * Filled across several dialogs; the constructor that takes a map writes into the caller's map
     * instead.
     */
    public Map<String, String> params = new ArrayMap<>();
    /**
     * The list choice shown in listDialog; each call sets it back to 0.
     */
    public int         position = 0;
    public int source = SOURCE_SCREEN;//0:筛选条件过来  1:个人编辑页过来

    public MyDialog(Context context,int source) {
        this.context = context;
        this.source = source;
    }

    /**
     * Leaves source at SOURCE_SCREEN.
     */
    public MyDialog(Context context, Map<String, String> params) {
        this.context = context;
        this.params = params;
    }

    public MyDialog(Context context) {
        this(context, SOURCE_SCREEN);
    }

    /*
     * 编辑框输入框
     * type -> 输入框类型  1:整数   2:小数
     * title -> 对话框标题
     * view -> 需要修改的控件
     * hint -> 输入提示
     * param -> 提交给后台的参数
     * **/
    public void editTextDialog(int type, String title, MyLinearLayout view, String hint,
            String paramKey) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        EditText editText = new EditText(context);
        editText.setHint(hint);
        // Type 1 allows digits only, type 2 allows digits with a decimal point, and any other
        // value keeps the EditText's default input type.
        switch (type) {
            case 1:
                editText.setInputType(EditorInfo.TYPE_CLASS_NUMBER);
                break;
            case 2:
                editText.setInputType(
                        EditorInfo.TYPE_NUMBER_FLAG_DECIMAL | EditorInfo.TYPE_CLASS_NUMBER);
                break;
        }
        builder.setTitle(title).setView(editText).setPositiveButton("确定", (dialog, which) -> {
            dialog.dismiss();
            String content = editText.getText().toString();
            // The shown text gets the hint added and the param keeps the bare number; for example,
            // input "170" with hint "cm" shows "170cm" and stores "170". Empty input changes
            // nothing.
            if (!TextUtils.isEmpty(content)) {
                view.setContent(content + hint);
                params.put(paramKey, content);
            }
        }).setNegativeButton("取消", (dialog, which) -> dialog.dismiss()).create().show();
    }

    /*
     * 列表选择
     * list -> 选择List
     * view -> 需要修改的控件
     * param -> 提交给后台的参数
     * **/
    public void listDialog(String title, List<SimpleBean> list, MyLinearLayout view,
            String paramKey) {
        // Item 0 is preselected, so pressing confirm without a tap picks the first entry.
        position = 0;
        String[] strings = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            strings[i] = list.get(i).name;
        }
        new AlertDialog.Builder(context).setTitle(title)
                .setSingleChoiceItems(strings, 0, (dialog, which) -> position = which)
                .setPositiveButton("确定", (dialog, which) -> {
                    view.setContent(list.get(position).name);
                    // Stores the chosen item's id as a string, while the view shows its name.
                    params.put(paramKey, list.get(position).id + "");
                    dialog.dismiss();

                }).setNegativeButton("取消", (dialog, which) -> dialog.dismiss()).create().show();
    }

    /*
     * 时间选择
     * view -> 需要修改的控件
     * param -> 提交给后台的参数
     * **/
    public void timeDialog(MyLinearLayout view, String paramKey) {
        // The picker opens on today's date.
        Calendar ca     = Calendar.getInstance();
        int      mYear  = ca.get(Calendar.YEAR);
        int      mMonth = ca.get(Calendar.MONTH);
        int      mDay   = ca.get(Calendar.DAY_OF_MONTH);
        new DatePickerDialog(context, DatePickerDialog.THEME_HOLO_LIGHT, (datePicker, year, month, dayOfMonth) -> {
            // DatePicker months start at 0, so the callback's month 0 is shown as 1.
            view.setContent(year + "-" + (month + 1) + "-" + dayOfMonth);
            try {
                SimpleDateFormat sdf =
                        new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                // The string is parsed as midnight in the device's default time zone, and params
                // stores that moment in epoch milliseconds.
                Date             date = sdf.parse(year +
                        "-" + (month + 1) +
                        "-" + dayOfMonth);
                params.put(paramKey, date.getTime() + "");
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }, mYear, mMonth, mDay).show();
    }

    /*
     * 二级联动选择
     * list1 -> 选择一级List
     * list2 -> 选择二级List
     * view -> 需要修改的控件
     * param1 -> 提交给后台的参数一级
     * param2 -> 提交给后台的参数二级
     * **/
    public void moreDialog(String title, View view, List<SimpleBean> list1,
            List<List<SimpleBean>> list2, String paramKey1, String paramKey2) {

        OptionsPickerView<SimpleBean> pvOptions =
                new OptionsPickerBuilder(context, (options1, options2, options3, v) -> {
                    // list2 is indexed in step with list1, so list2.get(options1) holds the
                    // children of the chosen first-level item; the text is "first-second".
                    String content = list1.get(options1).name + "-" + list2.get(options1).get(options2).name;
                    if(view instanceof MyLinearLayout) {
                        ((MyLinearLayout) view).setContent(content);
                    }else if(view instanceof ScreenView){
                        ((ScreenView) view).setContent(content);
                    }
                    // Screening results go to the shared PartyManager, with the display text under
                    // paramKey1 and both ids as params; profile editing writes both ids into
                    // params instead.
                    if(this.source == SOURCE_SCREEN){
                        PartyManager.instance().addContent(paramKey1,content);
                        PartyManager.instance().addParam(paramKey1,list1.get(options1).id + "");
                        PartyManager.instance().addParam(paramKey2,list2.get(options1).get(options2).id + "");
                    }else{
                        params.put(paramKey1, list1.get(options1).id + "");
                        params.put(paramKey2, list2.get(options1).get(options2).id + "");
                    }

                }).setTitleText(title).setDividerColor(Color.BLACK).setTextColorCenter(Color.BLACK)
                        .setContentTextSize(20).build();

        // Setting two lists gives a linked picker where the second column follows the first.
        pvOptions.setPicker(list1, list2);
        pvOptions.show();
    }


    /*
     * 二级联动选择更新两个控件
     * list1 -> 选择一级List
     * list2 -> 选择二级List
     * view1 -> 需要修改的一级控件
     * view2 -> 需要修改的二级控件
     * param1 -> 提交给后台的参数一级
     * param2 -> 提交给后台的参数二级
     * **/
    public void moreDialog(String title, MyLinearLayout view1, MyLinearLayout view2,
            List<SimpleBean> list1,
            List<List<SimpleBean>> list2, String paramKey1, String paramKey2) {

        OptionsPickerView<SimpleBean> pvOptions =
                new OptionsPickerBuilder(context, (options1, options2, options3, v) -> {
                    // Unlike the other overload, this one always writes to params, whatever source
                    // is, and shows each level's name in its own view.
                    params.put(paramKey1, list1.get(options1).id + "");
                    params.put(paramKey2, list2.get(options1).get(options2).id + "");
                    view1.setContent(list1.get(options1).name);
                    view2.setContent(list2.get(options1).get(options2).name);
                }).setTitleText(title).setDividerColor(Color.BLACK).setTextColorCenter(Color.BLACK)
                        .setContentTextSize(20).build();

        pvOptions.setPicker(list1, list2);
        pvOptions.show();
    }


    /**
     * Returns the map itself, so the caller sees later writes and its own changes affect this
     * dialog.
     */
    public Map<String, String> getParams() {
        return params;
    }
}
