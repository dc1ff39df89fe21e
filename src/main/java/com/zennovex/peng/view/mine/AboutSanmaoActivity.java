/*
 * Shows the about screen: onCreate sets the layout, then initView makes the exit icon finish the
 * activity, sets the title text and fills the version label from ExampleUtil.getVersion.
 */
package com.zennovex.peng.view.mine;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennovex.peng.R;
import com.zennovex.peng.utils.ExampleUtil;

/**
 * 关于三毛君
 */
public class AboutSanmaoActivity extends AppCompatActivity {

    private ImageView mBackIv;
    private TextView mTitle;
    private TextView mVersonCodeTv;

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_sanmao);
        initView();
    }

    private void initView () {
        mTitle = (TextView) findViewById(R.id.tv_title);
        //设置回退键
        mBackIv = (ImageView) findViewById(R.id.iv_exit);
        mBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View view) {
                finish();
            }
        });
        //设置Title
        mTitle.setText(R.string.about_sanmao);
        mVersonCodeTv = (TextView) findViewById(R.id.tv_version_code);
        // The label is "V" followed by whatever getVersion returns, so a "2.1" result shows as
        // "V2.1".
        mVersonCodeTv.setText("V" + ExampleUtil.getVersion(this));
    }
}
