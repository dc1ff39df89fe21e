/*
 * Final feedback step: collects free text, appends the device model and OS release, and stores the
 * result in the SuggestAppBean. It then posts the bean and the access token as JSON to the
 * feedback endpoint. The bean comes from the intent extra or from SPUtil, and its is_good value
 * decides both the input hint and the field that receives the text. A progress dialog covers the
 * request. With error code "1" the stored feedback is reset and MainActivity is brought back; any
 * other code shows the server's message.
 */
package com.zennovex.peng.view.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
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
 * App建议
 */
public class AppSuggestActivity extends AppBaseActivity {

    private Context mContext;
    private EditText mTextEt;
    private TextView mSubmitTv;
    private SuggestAppBean mSuggestBean;
    private DialogUtil mDialog;

    @Override
    protected void onCreate (@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_app_suggest);
        setTitle(getResources().getString(R.string.app_suggest));
        // Without a "bean" extra, the copy saved by the previous screen is used.
        if (getIntent().getSerializableExtra("bean") != null) {
            mSuggestBean = (SuggestAppBean) getIntent().getSerializableExtra("bean");
        }else {
            mSuggestBean = SPUtil.getAppSuggest(mContext);
        }
        initView();
    }

    private void initView () {
        mDialog = new DialogUtil(mContext);
        mSubmitTv = (TextView) findViewById(R.id.tv_submit);
        mSubmitTv.setOnClickListener(this);
        mTextEt = (EditText) findViewById(R.id.et_input_suggest);
        // is_good 1 (AppIsGoodActivity.GOOD) asks what is bad; any other value, including 0, shows
        // the other hint.
        if (mSuggestBean.getIs_good() == 1) {
            mTextEt.setHint(R.string.app_where_is_bad);
        }else {
            mTextEt.setHint(R.string.perfect_app);
        }
    }

    @Override
    public void onClick (View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_submit:
                // Trimmed, so whitespace-only input counts as empty and is rejected with a toast
                // before anything is sent.
                String textStr = mTextEt.getText().toString().trim();
                if (TextUtils.isEmpty(textStr)) {
                    ToastUtil.showShortToast(mContext, R.string.input_text);
                    return;
                }
                // Device info is added only after validation, e.g. "slow" becomes "slow
                // 手机型号：<model>,系统版本为：<release>".
                textStr = textStr + " 手机型号："+ Build.MODEL+",系统版本为："+Build.VERSION.RELEASE;
                // A good rating stores the text as an added evaluation, any other as advice; only
                // one of the two fields is set on each submit.
                if(mSuggestBean.getIs_good()==1){
                    mSuggestBean.setAdd_evaluate(textStr);
                }else {
                    mSuggestBean.setApp_advise(textStr);
                }
                submit();
                break;
        }
    }

    /**
     * Logs two Umeng events, shows the dialog, then builds and sends the request asynchronously;
     * the listener handles the reply on its own.
     */
    private void  submit () {
        UmengUtil.statistics(mContext,"submit_comment");
        UmengUtil.statistics(mContext,"app_suggest","提交App建议");
        final String url = "https://api.travel-app.example/me/feedback/v3";
        // The token is read once per submit and sent inside the JSON body through
        // AppSuggestRequest.
        final String token = EncryptionManager.getAccessToken(mContext);
        mDialog.show();
        // The empty anonymous subclass records BaseResponseBean as the generic supertype, which
        // stays readable through reflection at runtime.
        JsonAbsRequest<BaseResponseBean> request = new JsonAbsRequest<BaseResponseBean>(url) {
        };
        request.setMethod(HttpMethods.Post);
        request.setHttpListener(new HttpListener<BaseResponseBean>() {
            @Override
            public void onSuccess (BaseResponseBean baseResponseBean, Response<BaseResponseBean> response) {
                super.onSuccess(baseResponseBean, response);
                // Only the string "1" counts as success.
                if (baseResponseBean.getErrorCode().equals("1")) {
                    ToastUtil.showShortToast(mContext, R.string.thanks_for_you);
                    //清除app评价存储的相关信息
                    SPUtil.saveAppSuggest(mContext, new SuggestAppBean());
                    //进入MainActivity页面
                    Intent intent = new Intent(mContext, MainActivity.class);
                    // CLEAR_TOP finishes the activities above an existing MainActivity in the
                    // task, so the feedback screens leave the back stack.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }else {
                    ToastUtil.showShortToast(mContext, baseResponseBean.getErrorMsg());
                }
            }

            @Override
            public void onFailure (HttpException e, Response<BaseResponseBean> response) {
                super.onFailure(e, response);
                // Failures go to CHttpExceptionHandler with this activity instead of a toast built
                // here.
                new CHttpExceptionHandler(AppSuggestActivity.this).handleException(e);
            }

            @Override
            public void onEnd (Response<BaseResponseBean> response) {
                super.onEnd(response);
                // Runs after success or failure, so the dialog shown before sending is closed
                // either way.
                mDialog.dismiss();
            }
        });

        AppSuggestRequest bodyBean = new AppSuggestRequest(token, mSuggestBean);
        request.setHttpBody(new JsonBody(bodyBean));
        LiteHttpUtils.getInstance().executeAsync(request);
    }
}
