// Stand-in for DateTimePicker's CardDatePickerDialog (com.loper7.date_time_picker): a dialog with a DatePicker.
package com.loper7.date_time_picker.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

public class CardDatePickerDialog extends Dialog {

    public interface OnChooseListener {
        void onChoose(long millis);
    }

    /** Like Kotlin's (Long) -> Unit: the return value is ignored. */
    public interface Function1<P, R> {
        R invoke(P p);
    }

    private final Builder builder;
    private final DatePicker datePicker;
    private final TextView title;
    private final Button choose;

    private CardDatePickerDialog(Builder builder) {
        super(builder.context);
        this.builder = builder;
        LinearLayout root = new LinearLayout(builder.context);
        root.setOrientation(LinearLayout.VERTICAL);
        title = new TextView(builder.context);
        title.setPadding(32, 24, 32, 8);
        datePicker = new DatePicker(builder.context);
        choose = new Button(builder.context);
        choose.setOnClickListener(v -> {
            dismiss();
            Calendar day = Calendar.getInstance();
            day.clear();
            day.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
            if (this.builder.listener != null) this.builder.listener.onChoose(day.getTimeInMillis());
        });
        root.addView(title);
        root.addView(datePicker);
        root.addView(choose);
        setContentView(root);
    }

    /** Applies the builder as it is now, so setters called after build() count. */
    @Override
    public void show() {
        title.setText(builder.title);
        choose.setText(builder.chooseText);
        if (builder.minTime != null) datePicker.setMinDate(builder.minTime);
        if (builder.maxTime != null) datePicker.setMaxDate(builder.maxTime);
        super.show();
    }

    public static class Builder {
        private final Context context;
        private String title, chooseText;
        private OnChooseListener listener;
        private Long minTime, maxTime; // null = no limit

        public Builder(Context context) {
            this.context = context;
        }

        /** Always year, month and day here. */
        public Builder setDisplayType(int... types) {
            return this;
        }

        /**
         * Ignored here, as are the label and focus-info setters below, while the library's dialog
         * shows or hides those parts.
         */
        public Builder showBackNow(boolean show) {
            return this;
        }

        public Builder showDateLabel(boolean show) {
            return this;
        }

        public Builder showFocusDateInfo(boolean show) {
            return this;
        }

        public Builder setLabelText(String... labels) {
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setOnChoose(String text, Function1<Long, ?> listener) {
            OnChooseListener l = millis -> listener.invoke(millis);
            return setOnChoose(text, l);
        }

        public Builder setOnChoose(String text, OnChooseListener listener) {
            chooseText = text;
            this.listener = listener;
            return this;
        }

        public Builder setMinTime(long millis) {
            minTime = millis;
            return this;
        }

        public Builder setMaxTime(long millis) {
            maxTime = millis;
            return this;
        }

        public CardDatePickerDialog build() {
            return new CardDatePickerDialog(this);
        }
    }
}
