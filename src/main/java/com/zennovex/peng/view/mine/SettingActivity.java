/*
 * Builds the settings screen. onCreate inflates the layout, then initView finds the rows, shows
 * the installed version name and the current cache size, and registers this activity as the one
 * click listener for the back icon and all five rows. onClick then switches on the clicked view's
 * id. It can clear the cache directory and re-read its size, ask VersionManager for an update
 * check, open the store listing, or start another screen. mContext is set to the activity itself,
 * so every call that takes it receives this screen.
 */
package com.zennovex.peng.view.mine;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zennovex.peng.R;
import com.zennovex.peng.bean.SuggestAppBean;
import com.zennovex.peng.manager.VersionManager;
import com.zennovex.peng.utils.DataManager;
import com.zennovex.peng.utils.ToastUtil;

/**
 * Description 设置页面
 */
public class SettingActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Settings page. The story row opens the feedback wizard (AppIsGoodActivity).
     */
    private LinearLayout mClearLl, mCheckUpDataLl, mGradeLl, mAboutSanmao, mStoryLl;
    /**
     * Assigned in initView before any listener is registered, so onClick never sees it unset.
     */
    private Context mContext;
    private TextView mTitle, mCacheTv, mVersionTv;
    private ImageView mBackIv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initView();
    }

    private void initView() {
        mContext = this;
        mTitle = (TextView) findViewById(R.id.tv_title);
        mBackIv = (ImageView) findViewById(R.id.iv_exit);
        mBackIv.setOnClickListener(this);
        mTitle.setText(R.string.setting);
        mCacheTv = (TextView) findViewById(R.id.tv_cache);
        mClearLl = (LinearLayout) findViewById(R.id.ll_clear_data);
        mCheckUpDataLl = (LinearLayout) findViewById(R.id.ll_check_updata);
        mGradeLl = (LinearLayout) findViewById(R.id.ll_grade);
        mStoryLl = (LinearLayout) findViewById(R.id.ll_cover_story);
        mAboutSanmao = (LinearLayout) findViewById(R.id.ll_about_sanmao);
        mVersionTv = (TextView) findViewById(R.id.tv_version);

        // The version name is read from the package manager entry for this app's own package. A
        // NameNotFoundException is only logged, and the label keeps its layout text.
        try {
            String pkName = mContext.getPackageName();
            String versonName = mContext.getPackageManager().getPackageInfo(pkName, 0).versionName;
            mVersionTv.setText("V" + versonName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        mClearLl.setOnClickListener(this);
        mCheckUpDataLl.setOnClickListener(this);
        mGradeLl.setOnClickListener(this);
        mStoryLl.setOnClickListener(this);
        mAboutSanmao.setOnClickListener(this);

        // DataManager measures the app's internal cache directory and returns display text. Any
        // exception while measuring is only logged, leaving the label unchanged.
        try {
            mCacheTv.setText(DataManager.getCacheSize(getApplicationContext().getCacheDir()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_exit:
                finish();
                break;
            case R.id.ll_clear_data:
                // The cache directory path is passed with false as the second argument. The size
                // is then read again so the label shows what is left after the deletion.
                DataManager.deleteFolderFile(getApplicationContext().getCacheDir().toString(), false);
                try {
                    String cacheSize = DataManager.getCacheSize(getApplicationContext().getCacheDir());
                    mCacheTv.setText(cacheSize);
                    // The success toast sits inside the try, so it shows only when re-reading the
                    // size did not throw.
                    ToastUtil.showShortToast(this, R.string.clear_cache_success);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.ll_check_updata:
                VersionManager.checkUpdate(mContext, false);
                break;
            case R.id.ll_grade:
                goToMarket(mContext);
                break;
            case R.id.ll_about_sanmao:
                startActivity(mContext, AboutSanmaoActivity.class);
                break;
            case R.id.ll_cover_story:
                // A new bean tagged with source "setting" is passed under the "bean" extra.
                // WhatScenicActivity and WhatStategyActivity read their bean from that same key.
                SuggestAppBean suggest = new SuggestAppBean();
                suggest.setSource("setting");
                startActivity(new Intent(mContext, AppIsGoodActivity.class).putExtra("bean", suggest));
                break;
        }
    }

    /**
     * This overload builds an explicit intent for the given class and hands it to
     * startActivity(Intent). Its parameter hides the field of the same name.
     */
    private void startActivity(Context mContext, Class c) {
        Intent intent = new Intent(mContext, c);
        startActivity(intent);
    }

    private void goToMarket(Context context) {
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "Couldn't launch the market !", Toast.LENGTH_SHORT).show();
        }
    }
}
