/*
 * Lets a signed-in user change their nickname. onCreate inflates the layout and wires the back and
 * save buttons, and the save button runs changeNick, which checks the trimmed input and posts it
 * with the stored access token. When the server returns error code "1", the nickname is saved
 * locally and the screen finishes with result code CHANGE_NICK and the new name in the "nick"
 * extra. Any other answer, or a network failure, leaves the screen open with a toast. A progress
 * dialog covers the request from send to end.
 */
package com.zennovex.peng.view.mine;

import android.content.Context;
import android.content.Intent;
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
import com.zennovex.peng.bean.request.ChangeNickRequest;
import com.zennovex.peng.bean.response.BaseResponseBean;
import com.zennovex.peng.bean.response.LoginAccountInfo;
import com.zennovex.peng.manager.CHttpExceptionHandler;
import com.zennovex.peng.manager.EncryptionManager;
import com.zennovex.peng.utils.DialogUtil;
import com.zennovex.peng.utils.LiteHttpUtils;
import com.zennovex.peng.utils.LogUtil;
import com.zennovex.peng.utils.SharedPreferencesUtil;
import com.zennovex.peng.utils.ToastUtil;

public class ChangeNickActivity extends AppCompatActivity implements View.OnClickListener {

    private Context mContext;
    private TextView mTitle,mSaveTv;
    private ImageView mBackIv;
    /**
     * Account info passed by the caller under the "info" extra; it is null when the caller sent
     * none.
     */
    private LoginAccountInfo mInfo;
    private EditText mInputNick;
    private DialogUtil mDialogUtil;
    /**
     * Both are set in initView. The token is read once, so every save attempt carries the token as
     * it stood when the screen opened.
     */
    private String mUrl,accessToken;
    /**
     * This is the result code, not a request code, that the caller receives when the change
     * succeeds; the "nick" extra of the result intent holds the new name.
     */
    public static final int CHANGE_NICK = 1004;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_nickname);
        mInfo = (LoginAccountInfo) getIntent().getSerializableExtra("info");
        initView();
    }

    //初始化控件
    private void initView() {
        mUrl = "http://api.guide.example/member/modify_nick/v2";
        mContext = this;
        mTitle = (TextView) findViewById(R.id.tv_title);
        mBackIv = (ImageView) findViewById(R.id.iv_exit);
        mBackIv.setOnClickListener(this);
        mTitle.setText(R.string.change_nick);
        mSaveTv = (TextView) findViewById(R.id.tv_right);
        mSaveTv.setOnClickListener(this);
        mSaveTv.setText(R.string.save);
        mSaveTv.setVisibility(View.VISIBLE);
        mInputNick = (EditText) findViewById(R.id.et_input_new_nick);
        // Built during setup so that changeNick can show it and onEnd can dismiss the same
        // instance.
        mDialogUtil = new DialogUtil(mContext, getResources().getString(R.string.modify_nick));
        accessToken = EncryptionManager.getAccessToken(mContext);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_exit:
                finish();
                break;
            case R.id.tv_right:
                changeNick();
                break;
            default:
                break;
        }
    }

    //修改昵称
    private void changeNick() {
        final String nickName = mInputNick.getText().toString().trim();
        // The input is already trimmed, so a value made only of spaces counts as empty here and
        // gets the "cannot be null" toast.
        if (!nickName.equals("") && nickName != null){
            // Accepts 1 to 19 characters after trimming. For example, "  Bob  " becomes "Bob" with
            // length 3 and passes, while a 20-character name gets the format-error toast.
            if (nickName.length() > 0 && nickName.length() < 20){
                // Shown before the request is built; onEnd is the only place that dismisses it.
                mDialogUtil.show();
                JsonAbsRequest<BaseResponseBean> request = new JsonAbsRequest<BaseResponseBean>(mUrl) {};
                request.setMethod(HttpMethods.Post).setHttpListener(new HttpListener<BaseResponseBean>() {
                    @Override
                    public void onSuccess(BaseResponseBean baseResponseBean, Response<BaseResponseBean> response) {
                        super.onSuccess(baseResponseBean, response);
                        LogUtil.i("修改昵称",baseResponseBean.toString());
                        // The server reports success as the string "1"; any other code is passed
                        // to the user through the server's error message.
                        if (baseResponseBean.getErrorCode().equals("1")){
                            ToastUtil.showShortToast(ChangeNickActivity.this, R.string.nick_change_success);
                            // Saved locally before finishing, so screens that read preferences see
                            // the new nickname even if the caller ignores the result.
                            SharedPreferencesUtil.saveNick(nickName);
                            Intent intent = new Intent();
                            intent.putExtra("nick", nickName);
                            setResult(CHANGE_NICK, intent);
                            finish();
                        }else {
                            ToastUtil.showShortToast(ChangeNickActivity.this, baseResponseBean.getErrorMsg());
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, Response<BaseResponseBean> response) {
                        super.onFailure(e, response);
                        new CHttpExceptionHandler(ChangeNickActivity.this).handleException(e);
                    }

                    @Override
                    public void onEnd(Response<BaseResponseBean> response) {
                        super.onEnd(response);
                        // Closes the dialog whether the request succeeded or failed.
                        mDialogUtil.dismiss();
                    }
                });
                // Carries the nickname plus a fixed empty string and 1; the outer request wraps it
                // with the access token read in initView.
                ChangeNickRequest.Param param = new ChangeNickRequest.Param(nickName,"",1);
                request.setHttpBody(new JsonBody(new ChangeNickRequest(accessToken,param)));
                // Sends asynchronously, so changeNick returns at once and the listener above
                // reports the outcome.
                LiteHttpUtils.getInstance().executeAsync(request);
            }else {
                ToastUtil.showShortToast(this, R.string.nick_format_error);
            }
        }else {
            ToastUtil.showShortToast(this, R.string.nick_can_not_be_null);
        }
    }

}
