/*
 * Shows one card per title with its matching content and an optional edit button. Titles set the
 * row count, while setContentList and setShowButton replace state and refresh every row. Edit
 * opens a dialog filled with the current text, and confirming posts that text under the row's KEYS
 * entry to updateUserDetails, then shows the reply and posts UpdateUserMoreInfoEvent; the adapter
 * never changes its own content, so new text appears only when setContentList delivers it.
 */
package com.teldalia.byelone.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.teldalia.byelone.R;
import com.teldalia.byelone.Response;
import com.teldalia.byelone.RxHttpFormParam;
import com.teldalia.byelone.Url;
import com.teldalia.byelone.event.UpdateUserMoreInfoEvent;
import com.teldalia.byelone.uitls.RxParam;
import com.teldalia.byelone.uitls.RxResult;
import com.teldalia.byelone.uitls.RxUtil;
import com.teldalia.byelone.uitls.ToastUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Titled text sections of a profile. With the button shown (own profile, PersonActivity's five
 * sections in KEYS order) a section can be edited and is saved through setUserDetail.
 */
public class PersonAdapter extends RecyclerView.Adapter<PersonAdapter.ViewHolder> {
    /**
     * Request keys are indexed by row position, so row 0 saves selfDesc and row 4 saves future;
     * rows past index 4 have no key and never show the edit button.
     */
    public static final String[] KEYS = {"selfDesc", "familyBg", "hobby", "lovePoint", "future"};
    public Context context;
    public List<String> titles;
    /**
     * May be null or shorter than titles; content() covers both cases.
     */
    public List<String> contentList;
    public boolean showButton = true;

    public PersonAdapter(Context context, List<String> titles) {
        this.context = context;
        this.titles = titles;
    }

    public void setContentList(List<String> contentList) {
        this.contentList = contentList;
        notifyDataSetChanged();
    }

    public void setShowButton(boolean showButton) {
        this.showButton = showButton;
        notifyDataSetChanged();
    }

    private String content(int position) {
        // Missing content shows as empty text: with 3 entries, position 4 gives "", and so does a
        // null entry or a null list.
        String s = contentList != null && position < contentList.size() ? contentList.get(position) : null;
        return s == null ? "" : s;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_person, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.tvTitle.setText(titles.get(position));
        holder.tvContent.setText(content(position));
        // The button appears only when it is enabled and the row has a key, which keeps
        // KEYS[position] in save within bounds.
        holder.tvEdit.setVisibility(showButton && position < KEYS.length ? View.VISIBLE : View.GONE);
        // The position is read at click time, not at bind time, so the dialog targets the row's
        // current place after inserts or moves.
        holder.tvEdit.setOnClickListener(v -> edit(holder.getAdapterPosition()));
    }

    private void edit(int position) {
        EditText edit = new EditText(context);
        edit.setText(content(position));
        // Cancel has no listener and just dismisses the dialog; only confirm sends a request, with
        // the text as typed, even when it is empty.
        new AlertDialog.Builder(context)
                .setTitle(titles.get(position))
                .setView(edit)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> save(KEYS[position], edit.getText().toString()))
                .show();
    }

    private void save(String key, String value) {
        RxHttpFormParam param = RxParam.postFrom(Url.updateUserDetails).add(key, value);
        // The cast requires context to be a LifecycleOwner; otherwise saving throws
        // ClassCastException.
        RxUtil.getInstance().subscribe(param, (LifecycleOwner) context, new RxResult() {
            @Override
            public void success(Response response) {
                ToastUtil.showToast(context, response.msg);
                // PersonActivity reloads the details on this event.
                EventBus.getDefault().post(new UpdateUserMoreInfoEvent());
            }

            @Override
            public void fail(String msg) {
                ToastUtil.showToast(context, msg);
            }
        });
    }

    @Override
    public int getItemCount() {
        return titles.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle, tvContent, tvEdit;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvContent = itemView.findViewById(R.id.tv_content);
            tvEdit = itemView.findViewById(R.id.tv_edit);
        }
    }
}
