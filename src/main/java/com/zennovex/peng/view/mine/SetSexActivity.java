/*
 * Lets the user set gender to male ("1") or female ("2"). The current value from the "info" extra
 * decides which marker and label start highlighted. A tap recolors the labels and sends a
 * modify-info request with the stored access token. On success the gender is saved to preferences
 * and returned to the caller with result code CHANGE_SEX, the screen closes, and onDestroy then
 * posts the stored user info on the EventBus.
 */
package com.zennovex.peng.view.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonAbsRequest;
import com.litesuits.http.request.content.JsonBody;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.response.Response;
import com.zennovex.peng.R;
import com.zennovex.peng.bean.request.ChangeInfoRequest;
import com.zennovex.peng.bean.response.BaseResponseBean;
import com.zennovex.peng.bean.response.LoginAccountInfo;
import com.zennovex.peng.manager.CHttpExceptionHandler;
import com.zennovex.peng.manager.EncryptionManager;
import com.zennovex.peng.utils.LiteHttpUtils;
import com.zennovex.peng.utils.LogUtil;
import com.zennovex.peng.utils.SharedPreferencesUtil;
import com.zennovex.peng.utils.ToastUtil;

import de.greenrobot.event.EventBus;

/**
 * 设置性别
 */
public class SetSexActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Result code set on success; callers must compare against 1005, not RESULT_OK, to read the
     * "gender" extra.
     */
    public static final int CHANGE_SEX = 1005;
    private ImageView iv_exit,
            iv_sexselected1,
            iv_sexselected2;
    private LinearLayout ll_male,
            ll_female;
    private TextView tv_female,
    tv_male;
    private Context mContext;
    private LoginAccountInfo mInfo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_set_sex);
        // Account passed in by the caller; only its gender is read, to draw the initial selection.
        mInfo = (LoginAccountInfo) getIntent().getSerializableExtra("info");
        ll_male = (LinearLayout) findViewById(R.id.ll_male);
        ll_male.setOnClickListener(this);
        ll_female = (LinearLayout) findViewById(R.id.ll_female);
        ll_female.setOnClickListener(this);
        iv_exit = (ImageView) findViewById(R.id.iv_exit);
        iv_exit.setOnClickListener(this);
        tv_female = (TextView) findViewById(R.id.tv_female);
        tv_male = (TextView) findViewById(R.id.tv_male);
        iv_sexselected1 = (ImageView) findViewById(R.id.iv_sexselected1);
        iv_sexselected2 = (ImageView) findViewById(R.id.iv_sexselected2);
        // Only "1" counts as male; null, "2" or any other value shows female as selected. Each
        // branch hides the other option's marker and colors the selected label.
        if (mInfo.getGender() != null && mInfo.getGender().equals("1")){
            iv_sexselected2.setVisibility(View.GONE);
            tv_male.setTextColor(getResources().getColor(R.color.colorPrimary));
        }else {
            iv_sexselected1.setVisibility(View.GONE);
            tv_female.setTextColor(getResources().getColor(R.color.colorPrimary));
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_exit:
                this.finish();
                break;
            case R.id.ll_male:
                // The labels are recolored immediately, before the outcome of the request is
                // known.
                tv_male.setTextColor(getResources().getColor(R.color.colorPrimary));
                tv_female.setTextColor(getResources().getColor(R.color.text_color_95));
                changeSex("1");
                break;
            case R.id.ll_female:
                tv_male.setTextColor(getResources().getColor(R.color.text_color_95));
                tv_female.setTextColor(getResources().getColor(R.color.colorPrimary));
                changeSex("2");
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {

        // Posts whatever SharedPreferencesUtil holds when the screen closes, including after a
        // back press with no change. After a successful change, saveGender has already run,
        // because finish() is called after it.
        EventBus.getDefault().post(SharedPreferencesUtil.getUserInfo());
        super.onDestroy();
    }

    /**
     * Builds and sends the modify-info request asynchronously; the gender string is captured for
     * the success callback.
     */
    private void changeSex(final String gender){//男1 女2

        String mUrl = "https://api.travelguide.example/member/modify_info";
        LogUtil.i("ycc","changessss====111");
        JsonAbsRequest<BaseResponseBean> request = new JsonAbsRequest<BaseResponseBean>(
                mUrl) {
        };
        request.setMethod(HttpMethods.Post).setHttpListener(
                new HttpListener<BaseResponseBean>() {
                    @Override
                    public void onSuccess(BaseResponseBean baseResponseBean,
                                          Response<BaseResponseBean> response) {
                        super.onSuccess(baseResponseBean, response);
                        LogUtil.i("ycc","changessss====222");
                        LogUtil.i("ycc",""+baseResponseBean.toString());
                        // Error code "1" is success: the new gender is saved, handed back as the
                        // "gender" extra, and the screen finishes. Any other code shows the server
                        // message and keeps the screen open.
                        if (baseResponseBean.getErrorCode().equals("1")) {

                            ToastUtil.showShortToast(SetSexActivity.this, R.string.sex_change_success);
                            SharedPreferencesUtil.saveGender(gender);
                            Intent intent = new Intent();
                            intent.putExtra("gender", gender);
                            setResult(CHANGE_SEX, intent);
                            finish();
                        } else {
                            ToastUtil.showShortToast(SetSexActivity.this,
                                    baseResponseBean.getErrorMsg());
                        }
                    }

                    @Override
                    public void onFailure(HttpException e,
                                          Response<BaseResponseBean> response) {
                        super.onFailure(e, response);
                        // Failures are handed to a CHttpExceptionHandler bound to this activity.
                        new CHttpExceptionHandler(SetSexActivity.this)
                                .handleException(e);
                    }

                    @Override
                    public void onEnd(Response<BaseResponseBean> response) {
                        super.onEnd(response);
                    }
                });

        // The token is read at send time, and the request body carries it alongside a Param
        // holding the gender and 0.
        String accessToken = EncryptionManager.getAccessToken(mContext);
        ChangeInfoRequest.Param param = new ChangeInfoRequest.Param(
                gender, 0);
        request.setHttpBody(new JsonBody(
                new ChangeInfoRequest(accessToken, param)));
        LiteHttpUtils.getInstance().executeAsync(request);
        LogUtil.i("ycc","changessss====111bbb");
    }
}
