/*
 * Shows the login campaign image cached in ACache under "loginActivity" in the dialog_activity
 * layout. The close icon finishes this screen, and a tap on the image may open WebActivity with
 * the Result from the "data" extra.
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
import com.zennovex.peng.bean.response.CheckLoginActResponse;
import com.zennovex.peng.utils.ACache;

public class LoginActActivity extends AppCompatActivity implements View.OnClickListener{

    private ImageView mImageIv;
    private ImageView mCloseTv;

    private Bitmap bitmap;
    private Context context;
    private CheckLoginActResponse.Result result;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_activity);
        context = this;
        result = (CheckLoginActResponse.Result) getIntent().getSerializableExtra("data");
        bitmap = ACache.get(context).getAsBitmap("loginActivity");
        mImageIv = (ImageView) findViewById(R.id.iv_content);
        mCloseTv = (ImageView) findViewById(R.id.iv_close);
        // This is set even when the cache returns null, which leaves the view without an image.
        mImageIv.setImageBitmap(bitmap);
        mCloseTv.setOnClickListener(this);
        mImageIv.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_close:
                finish();
                break;
            case R.id.iv_content:
                // A tap does nothing when the activity url is exactly "". A null url or any other
                // url opens WebActivity with the url, share image, share text and title, then
                // closes this screen. result must be non-null for either path.
                if (result.getActivity_url() != null && result.getActivity_url().equals("")){
                }else{
                    Intent intent = new Intent(context, WebActivity.class);
                    intent.putExtra("url", result.getActivity_url());
                    intent.putExtra("image_url", result.getShare_image_url());
                    intent.putExtra("short_note", result.getShare_short_info());
                    intent.putExtra("title", result.getTitle());
                    startActivity(intent);
                    finish();
                }
                break;
        }
    }
}
