/*
 * First step of the app feedback flow: asks whether the app is good and records the answer in a
 * SuggestAppBean. It logs the choice to Umeng statistics, then opens CommentAppActivity for good
 * or SelectSuggestActivity for bad. The bean comes from the "bean" intent extra or, when that is
 * absent, from SPUtil storage. Before each move it is both saved back to storage and passed on as
 * the extra, so the next screen sees the same state.
 */
package com.zennovex.peng.view.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.zennovex.peng.R;
import com.zennovex.peng.bean.SuggestAppBean;
import com.zennovex.peng.utils.SPUtil;
import com.zennovex.peng.utils.UmengUtil;

/**
 * App是否好用
 */
public class AppIsGoodActivity extends AppBaseActivity {


    /**
     * Stored through setIs_good; AppSuggestActivity tests for 1 to pick its hint and the field
     * that receives the text.
     */
    public static final int GOOD = 1;
    public static final int BAD = 0;
    private Context mContext;
    private TextView mGoodTv;
    private TextView mBadTv;
    private SuggestAppBean mSuggestBean;

    @Override
    protected void onCreate (@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Goes through AppBaseActivity.setContentView, so the frame exists before setTitle looks
        // up its views.
        setContentView(R.layout.activity_app_is_good);
        setTitle(getResources().getString(R.string.my_suggest));
        if (getIntent().getSerializableExtra("bean") != null) {
            mSuggestBean = (SuggestAppBean) getIntent().getSerializableExtra("bean");
        }else {
            mSuggestBean = SPUtil.getAppSuggest(mContext);
        }
        initView();
    }

    private void initView () {
        mGoodTv = (TextView) findViewById(R.id.tv_good);
        mBadTv = (TextView) findViewById(R.id.tv_bad);
        mGoodTv.setOnClickListener(this);
        mBadTv.setOnClickListener(this);
    }

    @Override
    public void onClick (View view) {
        // super handles the exit icon; this page's own ids are handled by the switch below.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_good:
                mSuggestBean.setIs_good(GOOD);
                UmengUtil.statistics(mContext,"app_is_good");
                UmengUtil.statistics(mContext,"app_suggest","App好用吗—好用");
                startActivity(CommentAppActivity.class);
                break;
            case R.id.tv_bad:
                mSuggestBean.setIs_good(BAD);
                UmengUtil.statistics(mContext,"app_is_bad");
                UmengUtil.statistics(mContext,"app_suggest","App好用吗—不好用");
                startActivity(SelectSuggestActivity.class);
                break;
        }
    }

    /**
     * Overload that takes only the target class; the bean is saved before starting, so a later
     * screen opened without the extra still reads the same answer.
     */
    public void startActivity (Class cls) {
        Intent intent = new Intent(mContext, cls);
        intent.putExtra("bean", mSuggestBean);
        SPUtil.saveAppSuggest(mContext, mSuggestBean);
        startActivity(intent);
    }
}
