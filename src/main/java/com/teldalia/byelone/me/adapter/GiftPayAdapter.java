package com.teldalia.byelone.me.adapter;

import android.content.Context;

import com.teldalia.byelone.me.bean.GiftPayBean;

import java.util.List;

/**
 * Rows of the second gift type; they look the same as IncomeAdapter's.
 */
public class GiftPayAdapter extends IncomeAdapter {

    public GiftPayAdapter(Context context, List<GiftPayBean> list) {
        super(context, list);
    }
}
