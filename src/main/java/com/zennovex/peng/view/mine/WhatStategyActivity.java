/*
 * Asks which kinds of travel guides the user wants through five checkboxes; the fifth checkbox
 * reveals a free-text field. The bean is taken from the "bean" extra, or from SPUtil when there is
 * none, and only its app_advise flag decides whether another step follows. Each button press
 * rebuilds a summary string from the current check state and stores it as the bean's tip. The bean
 * is then either saved and forwarded to AppSuggestActivity, or posted. After the post, error code
 * "1" resets the saved bean and returns to MainActivity. Any other code shows the server message,
 * and a failure goes to CHttpExceptionHandler.
 */
package com.zennovex.peng.view.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonAbsRequest;
import com.litesuits.http.request.content.JsonBody;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.response.Response;
import com.zennovex.peng.R;
import com.zennovex.peng.bean.SuggestAppBean;
import com.zennovex.peng.bean.request.AppSuggestRequest;
import com.zennovex.peng.bean.response.BaseResponseBean;
import com.zennovex.peng.manager.CHttpExceptionHandler;
import com.zennovex.peng.manager.EncryptionManager;
import com.zennovex.peng.utils.DialogUtil;
import com.zennovex.peng.utils.LiteHttpUtils;
import com.zennovex.peng.utils.SPUtil;
import com.zennovex.peng.utils.ToastUtil;
import com.zennovex.peng.utils.UmengUtil;
import com.zennovex.peng.view.MainActivity;

/**
 * Description AppSuggest
 */
public class WhatStategyActivity extends AppBaseActivity {
    private TextView mNextTv;
    private EditText mOtherEt;
    private CheckBox checkBox1, checkBox2, checkBox3, checkBox4, checkBox5;
    /**
     * True when app_advise is not "true". In that case this page submits instead of forwarding.
     */
    private boolean isLast;
    private Context mContext;
    private SuggestAppBean mSuggestBean;
    private DialogUtil mDialog;
    /**
     * Scratch state for onClick, together with isChecked. Both are reset at the start of every
     * press, so earlier presses leave nothing behind.
     */
    private String mText = "";
    private boolean isChecked;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_what_stategy);
        setTitle(getResources().getString(R.string.what_stategy));

        if (getIntent().getSerializableExtra("bean") != null) {
            mSuggestBean = (SuggestAppBean) getIntent().getSerializableExtra("bean");
        } else {
            mSuggestBean = SPUtil.getAppSuggest(mContext);
        }

        //判断是否是最后一个页面
        if (mSuggestBean.getApp_advise().equals("true")) {
            // Only app_advise is checked here. The tip field is overwritten by this page's own
            // answer before it is used.
            isLast = false;
        } else {
            isLast = true;
        }

        initView();
    }

    private void initView() {
        mDialog = new DialogUtil(mContext);
        mNextTv = (TextView) findViewById(R.id.tv_next);
        mNextTv.setOnClickListener(this);
        if (isLast) {
            mNextTv.setText(R.string.submit);
        }
        mOtherEt = (EditText) findViewById(R.id.et_input_suggest);

        checkBox1 = (CheckBox) findViewById(R.id.checkbox1);
        checkBox2 = (CheckBox) findViewById(R.id.checkbox2);
        checkBox3 = (CheckBox) findViewById(R.id.checkbox3);
        checkBox4 = (CheckBox) findViewById(R.id.checkbox4);
        checkBox5 = (CheckBox) findViewById(R.id.checkbox5);
        // Checking the fifth box shows the text field, and unchecking hides it with GONE so it
        // takes no layout space. Text already typed stays in the hidden field.
        checkBox5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    mOtherEt.setVisibility(View.VISIBLE);
                } else {
                    mOtherEt.setVisibility(View.GONE);
                }
            }
        });

    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_next:
                // rebuild the selection from the current check state on every click
                mText = "";
                isChecked = false;
                // Each checked box appends its label with a space on either side. For example,
                // boxes 1 and 3 give " 美食  酒店 ".
                if (checkBox1.isChecked()) {
                    mText += " 美食 ";
                    isChecked = true;
                }
                if (checkBox2.isChecked()) {
                    mText += " 购物 ";
                    isChecked = true;
                }
                if (checkBox3.isChecked()) {
                    mText += " 酒店 ";
                    isChecked = true;
                }
                if (checkBox4.isChecked()) {
                    mText += " 交通 ";
                    isChecked = true;
                }
                if (checkBox5.isChecked()) {
                    // When the fifth box is checked but its field is blank, break leaves the
                    // switch at once. Nothing is stored and the user stays on this page, even if
                    // other boxes are checked.
                    String text = mOtherEt.getText().toString().trim();
                    if (TextUtils.isEmpty(text)) {
                        ToastUtil.showShortToast(mContext, R.string.input_text);
                        break;
                    } else {
                        // The free text is appended without padding. For example, box 2 plus
                        // "museums" gives " 购物 museums".
                        mText += text;
                        isChecked = true;
                    }
                }

                // No option was chosen, so the user is prompted and the bean is left untouched.
                if (isChecked == false) {
                    ToastUtil.showShortToast(mContext, "请选择一种类型哦");
                    break;
                }

                // tip held the "true" flag before; now it holds the summary text. The copy saved
                // below carries the summary as well.
                mSuggestBean.setTip(mText);
                if (isLast) {
                    submit();
                } else {
                    Intent intent = new Intent(mContext, AppSuggestActivity.class);
                    intent.putExtra("bean", mSuggestBean);
                    // Saved before the next step starts, so the stored copy already includes this
                    // page's answer.
                    SPUtil.saveAppSuggest(mContext, mSuggestBean);
                    UmengUtil.statistics(mContext, "suggest_stategy");
                    UmengUtil.statistics(mContext, "app_suggest", "想要哪些攻略");
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Builds the same v3 JSON request as the scenic step. The only difference is that the bean's
     * tip now holds the chosen guide types.
     */
    private void submit() {
        UmengUtil.statistics(mContext, "submit_comment");
        UmengUtil.statistics(mContext, "app_suggest", "提交App建议");
        String url = "https://api.travelguide.example/me/feedback/v3";
        String accessToken = EncryptionManager.getAccessToken(mContext);
        mDialog.show();
        JsonAbsRequest<BaseResponseBean> request = new JsonAbsRequest<BaseResponseBean>(url) {
        };
        request.setMethod(HttpMethods.Post).setHttpListener(new HttpListener<BaseResponseBean>() {
            @Override
            public void onSuccess(BaseResponseBean baseResponseBean, Response<BaseResponseBean> response) {
                super.onSuccess(baseResponseBean, response);
                if (baseResponseBean.getErrorCode().equals("1")) {
                    ToastUtil.showShortToast(mContext, R.string.thanks_for_you);

                    // Saving a new empty bean clears this run's answers from storage.
                    SPUtil.saveAppSuggest(mContext, new SuggestAppBean());
                    Intent intent = new Intent(mContext, MainActivity.class);
                    // Brings an existing MainActivity to the front and finishes the wizard pages
                    // above it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    ToastUtil.showShortToast(mContext, baseResponseBean.getErrorMsg());
                }

            }

            @Override
            public void onFailure(HttpException e, Response<BaseResponseBean> response) {
                super.onFailure(e, response);
                new CHttpExceptionHandler(mContext).handleException(e);
            }

            @Override
            public void onEnd(Response<BaseResponseBean> response) {
                super.onEnd(response);
                // Closing the dialog in onEnd covers both the success and the failure path.
                mDialog.dismiss();
            }
        });
        request.setHttpBody(new JsonBody(new AppSuggestRequest(accessToken, mSuggestBean)));
        LiteHttpUtils.getInstance().executeAsync(request);
    }
}
