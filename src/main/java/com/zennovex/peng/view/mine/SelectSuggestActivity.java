/*
 * Lets the user pick one or more feedback categories, records the choices in a SuggestAppBean and
 * opens the follow-up screen for the first category chosen. The bean comes from the "bean" extra
 * when present and otherwise from SPUtil. Before each navigation it is saved back to SPUtil and
 * forwarded as "bean".
 */
package com.zennovex.peng.view.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zennovex.peng.R;
import com.zennovex.peng.bean.SuggestAppBean;
import com.zennovex.peng.utils.SPUtil;
import com.zennovex.peng.utils.ToastUtil;
import com.zennovex.peng.utils.UmengUtil;
import com.zennovex.peng.view.discover.WherePlayActivity;

/**
 * 选择反馈类型页面
 */

public class SelectSuggestActivity extends AppBaseActivity {
    private Context mContext;
    private TextView mNextTv;
    private CheckBox checkBox1,checkBox2,checkBox3,checkBox4,checkBox5;
    private boolean isChecked = false;
    private SuggestAppBean mSuggestBean;
    private Class mClass = null;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        if (getIntent().getSerializableExtra("bean") != null){
            mSuggestBean = (SuggestAppBean) getIntent().getSerializableExtra("bean");
        }else {
            mSuggestBean = SPUtil.getAppSuggest(mContext);
        }

        setContentView(R.layout.activity_select_suggest);
        setTitle(getResources().getString(R.string.my_suggest));
        initView();
    }

    private void initView() {
        mNextTv = (TextView) findViewById(R.id.tv_next);
        mNextTv.setOnClickListener(this);
        checkBox1 = (CheckBox) findViewById(R.id.checkbox1);
        checkBox2 = (CheckBox) findViewById(R.id.checkbox2);
        checkBox3 = (CheckBox) findViewById(R.id.checkbox3);
        checkBox4 = (CheckBox) findViewById(R.id.checkbox4);
        checkBox5 = (CheckBox) findViewById(R.id.checkbox5);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.tv_next:
                // Both are reset on every tap; otherwise a target or flag left from an earlier tap
                // would survive after its boxes are unchecked.
                mClass = null;
                isChecked = false;
                // Boxes are tested in order 1 to 5, and only the first checked one sets mClass,
                // while each unchecked box clears its field to an empty string. Example: with
                // boxes 2 and 4 checked, the target is WhatScenicActivity, spot and app_advise are
                // "true", and place and tip are empty.
                if (checkBox1.isChecked()){
                    isChecked = true;
                    mClass = WherePlayActivity.class;
                    mSuggestBean.setPlace("true");
                }else {
                    mSuggestBean.setPlace("");
                }
                if (checkBox2.isChecked()){
                    isChecked = true;
                    mClass = mClass == null ?WhatScenicActivity.class:mClass;
                    mSuggestBean.setSpot("true");
                }else {
                    mSuggestBean.setSpot("");
                }
                if (checkBox3.isChecked()){
                    isChecked = true;
                    mClass = mClass == null ?WhatStategyActivity.class:mClass;
                    mSuggestBean.setTip("true");
                }else {
                    mSuggestBean.setTip("");
                }
                // Boxes 4 and 5 share one field and one target, so checking either or both has the
                // same effect.
                if (checkBox4.isChecked() || checkBox5.isChecked()){
                    isChecked = true;
                    mClass = mClass == null ? AppSuggestActivity.class:mClass;
                    mSuggestBean.setApp_advise("true");
                }else {
                    mSuggestBean.setApp_advise("");
                }
                // With nothing checked only a toast is shown; the fields were cleared on the
                // in-memory bean, but nothing is saved and no screen is opened.
                if (isChecked){
                    Intent intent = new Intent(mContext,mClass);
                    intent.putExtra("bean",mSuggestBean);
                    SPUtil.saveAppSuggest(mContext,mSuggestBean);
                    // Records two statistics events for this step before the next screen starts.
                    UmengUtil.statistics(mContext,"select_suggest");
                    UmengUtil.statistics(mContext,"app_suggest","选择不好用的原因");
                    startActivity(intent);
                }else {
                    ToastUtil.showShortToast(mContext,R.string.please_select_one);
                }
                break;

        }
    }

}
