/*
 * Builds a settings row with a title and, depending on mode, one of three areas: read-only content
 * text, an editable field, or a checkbox. The attributes (title, content, hint, mode) are read
 * before linear_screen is inflated into this layout. setView then shows only the area for the
 * chosen mode. Once setParam gives a key, each checkbox toggle writes 1 or 0 under that key and
 * dec or "" as its content into the shared PartyManager instance. Without a key, a toggle only
 * changes the box.
 */
package com.teldalia.byelone.weidgt;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teldalia.byelone.R;
import com.teldalia.byelone.manager.PartyManager;

public class ScreenView extends LinearLayout {
    @BindView(R.id.check_box)
    public CheckBox checkBox;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.edit_content)
    public EditText editContent;
    @BindView(R.id.frame_check)
    public FrameLayout frameCheck;
    @BindView(R.id.tv_content)
    public TextView tvContent;
    @BindView(R.id.ll_content)
    public LinearLayout llContent;
    @BindView(R.id.iv_right)
    public ImageView ivRight;

    /**
     * Mode numbers match the integer values expected from the mode XML attribute.
     */
    public static final int MODE_TEXT = 0;
    public static final int MODE_EDIT = 1;

    /**
     * The listener reads param and dec on every toggle, so this can be called before or after the
     * view is shown.
     */
    public void setParam(String param,String dec){
        this.param = param ;
        this.dec = dec;

    }

    public  String param;
    public String dec;

    // 显示模式  MODE_TEXT 显示文字  MODE_EDIT 可输入  MODE_CHECK_BOX 多选框
    public int mode = MODE_TEXT;
    // check box 是否选中
    public boolean isCheck = false;
    public ImageView line;
    public String content;
    public String contentHint;
    public String title;


    public static final int MODE_CHECK_BOX = 2;

    public boolean isVIP = false;

    /**
     * With no attributes, title, content and hint stay null and mode stays MODE_TEXT.
     */
    public ScreenView(Context context) {
        super(context);
        initView(context);
    }

    public ScreenView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Must precede initView, which applies the fields read here.
        initTypeValue(context, attrs);
        initView(context);
    }

    public ScreenView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTypeValue(context, attrs);
        initView(context);
    }


    private void initTypeValue(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ScreenView);
        this.content = array.getString(R.styleable.ScreenView_content);
        this.contentHint = array.getString(R.styleable.ScreenView_contentHint);
        this.title = array.getString(R.styleable.ScreenView_title);
        // A value outside 0..2 leaves all three content areas hidden, because setView hides them
        // all and the switch has no default.
        this.mode = array.getInt(R.styleable.ScreenView_mode, MODE_TEXT);
        array.recycle();
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.linear_screen, this, true);
        // Binding fills the view fields that setTitle, setContent and setView dereference next.
        ButterKnife.bind(this, view);

        setTitle(title);
        tvContent.setHint(contentHint);
        setContent(content);
        setView();

    }



    /**
     * CheckBox fires its change listener when the state actually changes, so this also updates
     * PartyManager when param is set.
     */
    public void setChecked(boolean isCheck) {
        checkBox.setChecked(isCheck);
    }

    public boolean isCheck() {
        return checkBox.isChecked();
    }

    /**
     * Enables both the checkbox and the edit field only when true; both are disabled when false.
     */
    public void setIsVIP(boolean isVIP) {
        this.checkBox.setEnabled(isVIP);
        this.editContent.setEnabled(isVIP);
    }

    /**
     * Returns the edit field's text whatever the mode, even when that field is hidden.
     */
    public String getEdit() {
        return this.editContent.getText().toString();
    }

    private void setView() {
        // Hiding all three first leaves at most one visible after the switch.
        frameCheck.setVisibility(GONE);
        editContent.setVisibility(GONE);
        llContent.setVisibility(GONE);
        switch (mode) {
            case MODE_TEXT:
                llContent.setVisibility(VISIBLE);
                break;
            case MODE_EDIT:
                editContent.setVisibility(VISIBLE);
                editContent.setHint(contentHint);
                break;
            case MODE_CHECK_BOX:
                frameCheck.setVisibility(VISIBLE);
                break;

        }
        // Attached in every mode, though the box is only visible in MODE_CHECK_BOX.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(TextUtils.isEmpty(param)){
                    return;
                }
                PartyManager.instance().addParam(param,isChecked?1:0);
                PartyManager.instance().addContent(param,isChecked? dec:"");
            }
        });



    }

    public void setTitle(String title) {
        this.title = title;
        // An empty or null title leaves whatever text the layout already has.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
    }

    public void setContent(String content) {
        this.content = content;
        // The edit field is only overwritten for non-null content, while the text view always
        // takes the value.
        tvContent.setText(content);
        if (content != null) {
            editContent.setText(content);
        }
    }


}
