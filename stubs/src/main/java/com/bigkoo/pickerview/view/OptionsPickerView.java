// Stand-in for Android-PickerView (com.bigkoo.pickerview): a dialog with two linked wheels.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.os.Build;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.Collections;
import java.util.List;

public class OptionsPickerView<T> {
    private final OptionsPickerBuilder builder;
    private final Dialog dialog;
    private final NumberPicker picker1, picker2;
    private List<T> items1 = Collections.emptyList();
    private List<List<T>> items2 = Collections.emptyList();

    public OptionsPickerView(OptionsPickerBuilder builder) {
        this.builder = builder;
        dialog = new Dialog(builder.context);
        LinearLayout root = new LinearLayout(builder.context);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(builder.context);
        title.setText(builder.title);
        title.setPadding(32, 24, 32, 8);
        root.addView(title);
        LinearLayout wheels = new LinearLayout(builder.context);
        picker1 = newPicker(wheels);
        picker2 = newPicker(wheels);
        picker1.setOnValueChangedListener((p, oldVal, newVal) -> fill(picker2, newVal < items2.size() ? items2.get(newVal) : null));
        root.addView(wheels);
        // Only a confirm button is shown; the real picker also has a cancel button beside the
        // title.
        Button ok = new Button(builder.context);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(v -> {
            dialog.dismiss();
            if (!items1.isEmpty()) builder.listener.onOptionsSelect(picker1.getValue(), picker2.getValue(), 0, v);
        });
        root.addView(ok);
        dialog.setContentView(root);
    }

    private NumberPicker newPicker(LinearLayout parent) {
        NumberPicker picker = new NumberPicker(builder.context);
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // Color and size take effect only from API 29, where NumberPicker gained these setters;
        // the real picker applies them on every version.
        if (Build.VERSION.SDK_INT >= 29) {
            if (builder.textColorCenter != 0) picker.setTextColor(builder.textColorCenter);
            if (builder.contentTextSize > 0) picker.setTextSize(builder.contentTextSize * builder.context.getResources().getDisplayMetrics().scaledDensity);
        }
        parent.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    // Shows the items' texts (getPickerViewText() when there is one) and selects the first.
    private void fill(NumberPicker picker, List<T> items) {
        int n = items == null ? 0 : items.size();
        String[] texts = new String[Math.max(n, 1)];
        texts[0] = "";
        for (int i = 0; i < n; i++) {
            T item = items.get(i);
            texts[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(texts.length - 1);
        picker.setDisplayedValues(texts);
        picker.setValue(0);
    }

    public void setPicker(List<T> options1, List<List<T>> options2) {
        items1 = options1;
        items2 = options2;
        fill(picker1, options1);
        fill(picker2, options2.isEmpty() ? null : options2.get(0));
    }

    public void show() {
        dialog.show();
    }
}
