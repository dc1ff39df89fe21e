package com.zennovex.peng.view;

import android.support.v7.app.AppCompatActivity;

/**
 * 导览类页面（SpotPlayActivity、BaseScenicDetailsActivity）的共同基类
 */
public class BaseActivity extends AppCompatActivity {
}
