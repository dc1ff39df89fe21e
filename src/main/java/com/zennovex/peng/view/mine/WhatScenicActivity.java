/*
 * Handles the scenic-spot step of the app-suggestion wizard around one shared SuggestAppBean. The
 * bean comes from the "bean" intent extra, or from SPUtil when there is no extra. Its tip and
 * app_advise flags decide whether this is the last page, and the last page relabels its button as
 * submit. On a valid click the spot is written to the bean. The bean is then either saved and
 * forwarded, or posted as JSON with the access token. A successful post saves a new empty bean and
 * returns to MainActivity, so the next run starts without the old answers.
 */
package com.zennovex.peng.view.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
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
public class WhatScenicActivity extends AppBaseActivity {
    /**
     * First step of the app-suggestion flow. It asks for a scenic spot, then opens the strategy page or
     * the app-advice page, or submits when neither is pending.
     */
    private TextView mNextTv;
    private EditText mTextEt;
    /**
     * Computed once in onCreate from the bean's flags. Both the button label and the click branch
     * depend on it.
     */
    private boolean isLast; //是否是最后一个页面
    private Context mContext;
    /**
     * Carried between steps both as an intent extra and as a copy saved through SPUtil. A step
     * opened without an extra can therefore pick up the saved state.
     */
    private SuggestAppBean mSuggestBean;
    private DialogUtil mDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_what_scenic);
        setTitle(getResources().getString(R.string.what_scenic));

        // The extra wins over the saved copy, so a bean forwarded by the previous step is used as
        // it arrives.
        if (getIntent().getSerializableExtra("bean") != null) {
            mSuggestBean = (SuggestAppBean) getIntent().getSerializableExtra("bean");
        } else {
            mSuggestBean = SPUtil.getAppSuggest(mContext);
        }

        //判断是否是最后一个页面
        if (mSuggestBean.getTip().equals("true") || mSuggestBean.getApp_advise().equals("true")) {
            // The flags are compared with the literal string "true". For example, tip "true" with
            // app_advise "false" means the strategy step still follows, so this page is not the
            // last.
            isLast = false;
        } else {
            isLast = true;
        }

        initView();
    }

    private void initView() {
        mNextTv = (TextView) findViewById(R.id.tv_next);
        mNextTv.setOnClickListener(this);
        // Only the last page relabels the button; on other pages the layout's label stays.
        if (isLast) {
            mNextTv.setText(R.string.submit);
        }
        mTextEt = (EditText) findViewById(R.id.et_input_suggest);
        mDialog = new DialogUtil(mContext);
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_next:
                String text = mTextEt.getText().toString().trim();
                // The input is trimmed, so a field holding only spaces shows the input_text toast
                // instead of advancing.
                if (text != null && !TextUtils.isEmpty(text)) {
                    mSuggestBean.setSpot(text);
                    if (isLast) {
                        submit();
                    } else {
                        // The strategy step goes first. When both flags are "true",
                        // WhatStategyActivity opens, and that page checks app_advise itself before
                        // forwarding to AppSuggestActivity.
                        Class clazz = null;
                        if (mSuggestBean.getTip().equals("true")) {
                            clazz = WhatStategyActivity.class;
                        }
                        if (clazz == null && mSuggestBean.getApp_advise().equals("true")) {
                            clazz = AppSuggestActivity.class;
                        }
                        Intent intent = new Intent(mContext, clazz);
                        intent.putExtra("bean", mSuggestBean);
                        // Saving before starting the next step keeps the stored copy matched to
                        // the extra, including the spot just entered.
                        SPUtil.saveAppSuggest(mContext, mSuggestBean);
                        UmengUtil.statistics(mContext, "suggest_scenic");
                        UmengUtil.statistics(mContext, "app_suggest", "想去哪个景点");
                        startActivity(intent);
                    }
                } else {
                    ToastUtil.showShortToast(mContext, R.string.input_text);
                }
                break;
        }
    }

    /**
     * Sends the whole bean, spot included, with the access token as a JSON POST. Two analytics
     * events are recorded first, whatever the result.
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
                    // A new empty bean replaces the saved one, so answers from this run are not
                    // loaded by the next wizard.
                    SPUtil.saveAppSuggest(mContext, new SuggestAppBean());
                    Intent intent = new Intent(mContext, MainActivity.class);
                    // With FLAG_ACTIVITY_CLEAR_TOP, an existing MainActivity in the task is
                    // brought forward and the wizard pages above it are finished, so Back does not
                    // lead into the completed flow.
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
                // The dialog is dismissed in onEnd, so it closes after both a success and a
                // failure.
                mDialog.dismiss();
            }
        });
        request.setHttpBody(new JsonBody(new AppSuggestRequest(accessToken, mSuggestBean)));
        LiteHttpUtils.getInstance().executeAsync(request);
    }
}
