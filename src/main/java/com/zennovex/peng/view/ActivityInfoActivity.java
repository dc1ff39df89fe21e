/*
 * Shows a promotional image cached in ACache under "activityImage" in the dialog_activity layout.
 * Tapping the image forwards the Result from the "data" extra to WebActivity and closes this
 * screen, while the close icon just finishes.
 */
package com.zennovex.peng.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.zennovex.peng.R;
import com.zennovex.peng.bean.response.MainActivityResponse;
import com.zennovex.peng.utils.ACache;

public class ActivityInfoActivity extends AppCompatActivity implements View.OnClickListener {
    private Context context;
    private Bitmap bitmap;
    private ImageView mContentIv;
    private ImageView mCloseTv;
    private MainActivityResponse.Result result;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_activity);
        context = this;
        result = (MainActivityResponse.Result) getIntent().getSerializableExtra("data");
        bitmap = ACache.get(context).getAsBitmap("activityImage");
        mCloseTv = (ImageView) findViewById(R.id.iv_close);
        mCloseTv.setOnClickListener(this);
        mContentIv = (ImageView) findViewById(R.id.iv_content);
        mContentIv.setOnClickListener(this);
        // With no cached bitmap the view keeps its layout default, but tapping it still opens
        // WebActivity.
        if (bitmap != null) {
            mContentIv.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.iv_content:
                Intent intent = new Intent(context, WebActivity.class);
                // result is read from the intent without a check, so the caller must pass "data"
                // for this tap to work.
                intent.putExtra("url", result.getUrl());
                intent.putExtra("short_note", result.getShort_info());
                intent.putExtra("image_url", result.getImage_url());
                intent.putExtra("id", result.getId());
                startActivity(intent);
                // Finishing right after startActivity removes this dialog from the back stack.
                finish();
                break;
        }
    }
}
