/*
 * Collects a free-text error report for one scenic area and posts it as JSON to a fixed feedback
 * endpoint. onCreate reads scenicId from the intent, then initView sets up the views, the progress
 * dialog and the access token that submit later needs. submit checks the text, shows the dialog
 * and sends an async LiteHttp POST. Its listener always dismisses the dialog, then either thanks
 * the user and closes the screen or shows the server's message or the exception handling.
 */
package com.zennovex.peng.view.scenicdetails;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonAbsRequest;
import com.litesuits.http.request.content.JsonBody;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.response.Response;
import com.zennovex.peng.R;
import com.zennovex.peng.bean.request.SuggestRequest;
import com.zennovex.peng.bean.response.BaseResponseBean;
import com.zennovex.peng.manager.CHttpExceptionHandler;
import com.zennovex.peng.manager.EncryptionManager;
import com.zennovex.peng.utils.DialogUtil;
import com.zennovex.peng.utils.LiteHttpUtils;
import com.zennovex.peng.utils.LogUtil;
import com.zennovex.peng.utils.ToastUtil;

/**
 * Error feedback for a scenic area
 */
public class ErrorMessageActivity extends AppCompatActivity implements View.OnClickListener{
    private ImageView mBackIv;
    private TextView mTitle;

    private TextView mSubmitTv;
    private EditText mInputEt;
    private Context mContext;

    private String mUrl;
    private String accessToken;
    private int scenicId;
    private DialogUtil mDialog;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error_message);
        // Defaults to 0 when the intent has no scenicId extra.
        scenicId = getIntent().getIntExtra("scenicId", 0);
        initView();
    }

    private void initView() {
        mContext = this;
        mUrl = "https://api.travel-guide.example/me/feedback/v2";
        mDialog = new DialogUtil(mContext);
        mTitle = (TextView) findViewById(R.id.tv_title);
        mBackIv = (ImageView) findViewById(R.id.iv_exit);
        mBackIv.setOnClickListener(this);
        mTitle.setText(R.string.error_message);
        mSubmitTv = (TextView) findViewById(R.id.tv_submit);
        mSubmitTv.setOnClickListener(this);
        mInputEt = (EditText) findViewById(R.id.et_input_text);
        // The token is read once here and reused for every submit while the screen is open.
        accessToken = EncryptionManager.getAccessToken(mContext);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_submit:
                submit();
                break;
            case R.id.iv_exit:
                finish();
                break;
                default:
                    break;
        }
    }

    private void submit() {
        String submitText = mInputEt.getText().toString().trim();
        // The text is trimmed first, so input made only of whitespace counts as empty. It shows
        // the prompt and sends nothing.
        if (submitText == null || submitText.equals("")){
            ToastUtil.showShortToast(this,R.string.please_describe_error);
            return;
        }
        // The dialog is shown before the request goes out; both onSuccess and onFailure dismiss
        // it.
        mDialog.show();
        JsonAbsRequest<BaseResponseBean> jsonRequest = new JsonAbsRequest<BaseResponseBean>(mUrl) {
        };
        jsonRequest.setMethod(HttpMethods.Post)
                .setHttpListener(new HttpListener<BaseResponseBean>() {
                    @Override
                    public void onSuccess(BaseResponseBean baseResponseBean, Response<BaseResponseBean> response) {
                        super.onSuccess(baseResponseBean, response);
                        mDialog.dismiss();
                        // Only errorCode "1" counts as success and closes the screen. Any other
                        // code keeps the screen open and shows the server's errorMsg, so the user
                        // can retry.
                        if (baseResponseBean.getErrorCode().equals("1")){
                            LogUtil.i("\u666f\u533a\u9519\u8bef",baseResponseBean.toString());
                            ToastUtil.showShortToast(ErrorMessageActivity.this,R.string.tks_your_feedback);
                            finish();
                            return;
                        }
                        ToastUtil.showShortToast(ErrorMessageActivity.this,baseResponseBean.getErrorMsg());
                    }

                    @Override
                    public void onFailure(HttpException e, Response<BaseResponseBean> response) {
                        super.onFailure(e, response);
                        mDialog.dismiss();
                        // Transport and HTTP errors go to CHttpExceptionHandler rather than being
                        // shown here.
                        new CHttpExceptionHandler(ErrorMessageActivity.this).handleException(e);
                    }
                });

        // The second argument is a fixed category label; the user's trimmed text is the content.
        SuggestRequest.Param params = new SuggestRequest.Param(submitText,"\u666f\u533a\u9519\u8bef\u53cd\u9988");
        jsonRequest.setHttpBody(new JsonBody(new SuggestRequest(accessToken,params)));

        // Returns at once; the listener above runs when the response arrives.
        LiteHttpUtils.getInstance().executeAsync(jsonRequest);
    }
}
