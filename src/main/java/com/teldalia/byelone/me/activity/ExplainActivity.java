/*
 * Shows one image under a title, both read from the "bundle" extra of the starting intent: title
 * goes to the inherited tvTitle view and img is used as a drawable resource id.
 */
package com.teldalia.byelone.me.activity;

import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;

import com.teldalia.byelone.R;
import com.teldalia.byelone.uitls.BaseActivity;

public class ExplainActivity extends BaseActivity {

    @BindView(R.id.image)
    public ImageView image;

    public String title;
    public int img;

    @Override
    public boolean isHidden() {
        return false;
    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_explain;
    }

    @Override
    public String getContentTitle() {
        return "";
    }

    @Override
    public void init(Bundle savedInstanceState) {
        Bundle bundle=getIntent().getBundleExtra("bundle");
        // Without the bundle, title stays null and img stays 0.
        if (bundle!=null){
            title=bundle.getString("title");
            img=bundle.getInt("img");
        }
        tvTitle.setText(title);
        image.setImageResource(img);
    }
}
