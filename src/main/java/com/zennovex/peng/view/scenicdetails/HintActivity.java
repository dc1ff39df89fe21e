/*
 * Full-screen hint screen that closes itself when its root layout is tapped.
 */
package com.zennovex.peng.view.scenicdetails;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.zennovex.peng.R;

/**
 * 第一次打开语音管理时显示一次的操作提示（透明主题盖在语音管理框上），点击任意处关闭
 */
public class HintActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hint);
        // The tap listener sits on the root layout `rl_hint`, so a tap anywhere on the hint
        // finishes the activity.
        findViewById(R.id.rl_hint).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
