/*
 * Collects free-text feedback and posts it as JSON. initView reads the stored user info and access
 * token once, and pre-fills the contact field when the account looks like a phone number. submit
 * checks the text and uses the stored uid when no contact was typed. It then shows a progress
 * dialog and sends the request asynchronously. Both listener callbacks dismiss the dialog. The
 * screen closes when the server's error code is "1"; otherwise the server message is shown, or a
 * transport failure goes to CHttpExceptionHandler.
 */
package com.zennovex.peng.view.mine;

import android.content.Context;
import android.os.Bundle;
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
import com.zennovex.peng.bean.response.LoginAccountInfo;
import com.zennovex.peng.manager.CHttpExceptionHandler;
import com.zennovex.peng.manager.EncryptionManager;
import com.zennovex.peng.utils.DialogUtil;
import com.zennovex.peng.utils.LiteHttpUtils;
import com.zennovex.peng.utils.LogUtil;
import com.zennovex.peng.utils.SharedPreferencesUtil;
import com.zennovex.peng.utils.ToastUtil;

public class SuggestActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView mBackIv;
    private TextView mTitle, mSubmitTv;
    private Context mContext;
    private EditText mSuggestEt, mUidEt;
    private DialogUtil mDialog;
    /**
     * Loaded in initView, and loaded again in submit when the contact field is empty.
     */
    private LoginAccountInfo info;
    /**
     * Read once in initView, so a token that changes while this screen is open is not used.
     */
    private String accessToken;
    private String mUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggest);
        initView();
    }

    private void initView() {
        mUrl = "https://api.travelguide.example/me/feedback/v2";   //发 POST
        mContext = this;
        mTitle = (TextView) findViewById(R.id.tv_title);
        mBackIv = (ImageView) findViewById(R.id.iv_exit);
        mBackIv.setOnClickListener(this);
        mTitle.setText(R.string.my_suggest);
        mSubmitTv = (TextView) findViewById(R.id.tv_submit);
        mSubmitTv.setOnClickListener(this);
        mSuggestEt = (EditText) findViewById(R.id.et_input_suggest);
        mUidEt = (EditText) findViewById(R.id.et_input_phone);
        mDialog = new DialogUtil(mContext);
        info = SharedPreferencesUtil.getUserInfo();
        accessToken = EncryptionManager.getAccessToken(mContext);
        // Pre-fills only an account made of digits and exactly 11 characters long. For example,
        // "13800000000" passes, while "user01" or a 10-digit number does not.
        if (info.account.matches("[0-9]{1,}") && info.account.length() == 11) {
            mUidEt.setText(info.account);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_submit:
                submit();
                break;
            case R.id.iv_exit:
                finish();
                break;
        }
    }

    private void submit() {
        // Both fields are trimmed, so input of only spaces counts as empty.
        String suggest = mSuggestEt.getText().toString().trim();
        String uid = mUidEt.getText().toString().trim();

        if (!suggest.equals("") && suggest != null) {
            if (uid.equals("") || uid == null) {
                info = SharedPreferencesUtil.getUserInfo();
                // When no contact was typed, the stored uid goes into the message instead.
                uid = info.getUid();
            }
            mDialog.show();
            // The anonymous subclass keeps BaseResponseBean as a concrete type argument, which the
            // library uses to parse the response.
            JsonAbsRequest<BaseResponseBean> request = new JsonAbsRequest<BaseResponseBean>(mUrl) {
            };
            request.setMethod(HttpMethods.Post).setHttpListener(new HttpListener<BaseResponseBean>() {
                @Override
                public void onSuccess(BaseResponseBean baseResponseBean, Response<BaseResponseBean> response) {
                    super.onSuccess(baseResponseBean, response);
                    mDialog.dismiss();
                    // The server signals success with error code "1". Any other code shows the
                    // server's message and leaves the screen open, so the user can send again.
                    if (baseResponseBean.getErrorCode().equals("1")) {
                        LogUtil.i("意见反馈", baseResponseBean.toString());
                        ToastUtil.showShortToast(SuggestActivity.this, R.string.tks_your_feedback);
                        finish();
                    } else {
                        ToastUtil.showShortToast(SuggestActivity.this, baseResponseBean.getErrorMsg());
                    }
                }

                @Override
                public void onFailure(HttpException e, Response<BaseResponseBean> response) {
                    super.onFailure(e, response);
                    mDialog.dismiss();
                    new CHttpExceptionHandler(SuggestActivity.this).handleException(e);
                }
            });

            // The contact is appended to the feedback text after a label. For example, "Great app"
            // with contact "12345" becomes "Great app 联系方式：12345". The second argument is a fixed
            // category string.
            SuggestRequest.Param param = new SuggestRequest.Param(suggest + " 联系方式：" + uid, "意见反馈");
            request.setHttpBody(new JsonBody(new SuggestRequest(accessToken, param)));
            // executeAsync returns at once. The dialog stays up until onSuccess or onFailure
            // dismisses it.
            LiteHttpUtils.getInstance().executeAsync(request);
        } else {
            ToastUtil.showShortToast(this, R.string.pls_enter_suggest);
        }
    }
}
