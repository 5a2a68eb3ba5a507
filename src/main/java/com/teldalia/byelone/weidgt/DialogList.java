/*
 * Shows a single-choice list as a full-width dialog pinned to the bottom of the screen and writes
 * the chosen item back on OK. Callers call setData with a title, a key, the ScreenView to update
 * and the items, then call show. A tap on a row stores that row in selectBean. OK puts its name
 * into the view and records its id either in PartyManager (SOURCE_SCREEN) or in paramMap. The
 * dialog and its adapter are built on the first show and reused after that.
 */
package com.teldalia.byelone.weidgt;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teldalia.byelone.R;
import com.teldalia.byelone.manager.PartyManager;
import com.teldalia.byelone.me.bean.SimpleBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

//单选

public class DialogList {
    /**
     * Selects where onViewClicked stores the chosen id: SOURCE_SCREEN goes to PartyManager, any
     * other value goes to paramMap.
     */
    public static final int SOURCE_SCREEN = 0;
    public static final int SOURCE_PERSON = 1;

    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.list_view)
    public MyListView listView;
    public Context context;
    public AlertDialog dialog;
    public List<SimpleBean> list = new ArrayList<>();
    public ListScreenAdapter adapter;
    public String title;
    public String param;
    public SimpleBean selectBean;
    public ScreenView bindView;
    public Map<String, String> paramMap;
    public int source;//来源

    public DialogList(Context context) {
        // The one-argument form uses SOURCE_SCREEN with no map, which works because paramMap is
        // only read for other sources.
        this(context, SOURCE_SCREEN, null);
    }

    public DialogList(Context context, int source, Map<String, String> paramMap) {
        this.context = context;
        this.source = source;
        this.paramMap = paramMap;
    }

    public DialogList setData(String title, String param, ScreenView bindView, List<SimpleBean> list) {
        this.title = title;
        this.param = param;
        this.bindView = bindView;
        // The items are copied into the list the adapter wraps, so the adapter built on the first
        // show keeps showing whatever setData last supplied.
        this.list.clear();
        this.list.addAll(list);
        return this;
    }

    public void show() {
        // On first use the layout is inflated, ButterKnife binds the annotated views and the
        // adapter is attached before the dialog is built; bottom gravity and full width are
        // applied to the window after it is shown.
        if (dialog == null) {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_list, null, false);
            ButterKnife.bind(this, view);
            initView();
            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Dialog_FS)
                    .setView(view);

            dialog = builder.create();
            dialog.show();
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            Window win = dialog.getWindow();
            WindowManager.LayoutParams lp = win.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            win.setAttributes(lp);
        } else {
            dialog.show();
        }
        tvTitle.setText(title);
        adapter.notifyDataSetChanged();
        // Clears the row highlight and the choice left over from the last time the dialog was
        // open, so OK without a new tap writes nothing.
        adapter.setClickPosition(-1);
        selectBean = null;
    }

    private void initView() {
        adapter = new ListScreenAdapter(list, context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only records the pick; nothing is written out until OK is pressed.
                selectBean = list.get(position);
                adapter.setClickPosition(position);
            }
        });
    }

    @OnClick({R.id.tv_cancel, R.id.tv_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                dialog.dismiss();
                break;
            case R.id.tv_ok:
                // The dialog closes before the check, so OK with no row chosen just dismisses it.
                // setData must have run before OK, because bindView and param come from it.
                dialog.dismiss();
                if (selectBean == null) return;
                bindView.setContent(selectBean.name);
                if (source == SOURCE_SCREEN) {
                    PartyManager.instance().addContent(param, selectBean.name);
                    PartyManager.instance().addParam(param, selectBean.id);
                } else {
                    paramMap.put(param, String.valueOf(selectBean.id));
                }
                break;
        }
    }
}
