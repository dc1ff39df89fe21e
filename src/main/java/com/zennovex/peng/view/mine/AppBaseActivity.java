/*
 * Base screen for the mine pages. setContentView places each page's own layout inside a shared
 * frame, and setTitle fills that frame's title bar and wires its exit icon to onClick, which
 * finishes the activity.
 */
package com.zennovex.peng.view.mine;

import android.support.annotation.LayoutRes;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennovex.peng.R;

/**
 * App内的base页面
 */
public class AppBaseActivity extends AppCompatActivity implements View.OnClickListener {
    protected RelativeLayout mBaseRl;
    protected TextView mTitleTv;
    protected ImageView mBackIv;

    @Override
    public void setContentView (@LayoutRes int layoutResID) {
        // The frame layout is set first so rl_base exists; the page layout is then inflated with
        // no parent and added into it, filling both dimensions.
        super.setContentView(R.layout.layout_base_app);
        View contentView = LayoutInflater.from(this).inflate(layoutResID, null);
        mBaseRl = (RelativeLayout) findViewById(R.id.rl_base);
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(RelativeLayout
                .LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // 把页面内容放进base布局中
        mBaseRl.addView(contentView, rl);
    }

    /**
     * Call only after setContentView, because the title and exit views come from the frame; until
     * this runs mTitleTv and mBackIv stay null and the exit icon does nothing.
     */
    protected void setTitle (String title) {
        mTitleTv = (TextView) findViewById(R.id.tv_title);
        mTitleTv.setText(title);
        //设置回退键
        mBackIv = (ImageView) findViewById(R.id.iv_exit);
        mBackIv.setOnClickListener(this);
    }

    @Override
    public void setTitle (int resId) {
        String title = getResources().getString(resId);
        setTitle(title);
    }

    @Override
    public void onClick (View view) {
        // Subclasses that override onClick must call super, or the exit icon stops closing the
        // page.
        switch (view.getId()) {
            case R.id.iv_exit:
                finish();
                break;
        }

    }
}
