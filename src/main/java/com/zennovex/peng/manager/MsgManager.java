/*
 * Requests an SMS verification code for a phone number and reports each stage to a caller-supplied
 * MIMsgCode. A send is allowed only while the countdown value is not positive and the phone-number
 * check passes. The callback must be set before MsgCode is called, because both branches and the
 * request callbacks use it. A valid number leads to a JSON body built from the sign code, number
 * and SMS type, which is posted asynchronously through the shared HTTP helper.
 */
package com.zennovex.peng.manager;

import android.content.Context;

import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonAbsRequest;
import com.litesuits.http.request.content.JsonBody;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.response.Response;
import com.zennovex.peng.bean.request.AuthCodeRequestBean;
import com.zennovex.peng.bean.response.AuthCodeResponseBean;
import com.zennovex.peng.utils.CheckUtil;
import com.zennovex.peng.utils.LiteHttpUtils;
import com.zennovex.peng.utils.LogUtil;

public class MsgManager {
    /**
     * Zero by default, so sends are allowed until the UI sets a positive remaining count.
     */
    private int authCodeTime = 0;
    private MIMsgCode miMsgCode;
    /**
     * Stores the callback exactly as setMIMsgCode does.
     */
    public void getMIMsgCode(MIMsgCode miMsgCode){

        this.miMsgCode = miMsgCode;
    }

    public  void setMIMsgCode(MIMsgCode miMsgCode){

        this.miMsgCode = miMsgCode;
    }

    /**
     * 界面倒计时的剩余秒数：大于0时MsgCode不再发送，提示稍后再试
     */
    public void setAuthCodeTime(int authCodeTime) {
        this.authCodeTime = authCodeTime;
    }

    public  void MsgCode( Context mContext ,  String phoneNum ,int sign_code , int sms_type){

        // Example: with 30 seconds left, the caller gets onInputError and nothing is sent.
        if (authCodeTime > 0) {
            miMsgCode.onInputError();
        } else {
            // An invalid number sends no request and triggers no callback from this method.
            if (CheckUtil.checkPhoneNumber(mContext, phoneNum)) {
                // onInputOK fires at once, before the request runs; onSuccess and onEnd come later
                // from the request callbacks.
                miMsgCode.onInputOK();
                String getAuthCodeUrl = "http://api.tourguide.example/member/send_verification/V2";
                JsonAbsRequest<AuthCodeResponseBean> request = new JsonAbsRequest<AuthCodeResponseBean>(getAuthCodeUrl) {
                };
                request.setMethod(HttpMethods.Post)
                        .setHttpListener(new HttpListener<AuthCodeResponseBean>() {
                            @Override
                            public void onSuccess(AuthCodeResponseBean authCodeResponseBean, Response<AuthCodeResponseBean> response) {
                                LogUtil.i("验证码", "AASDF==" + response);
                                //获取验证码提示
                                miMsgCode.onSuccess(authCodeResponseBean);
                            }
                            @Override
                            public void onFailure(HttpException e, Response<AuthCodeResponseBean> response) {
                                // A failure has no dedicated callback to miMsgCode, so callers
                                // should use onEnd to reset their state.
                                super.onFailure(e, response);
                            }
                            @Override
                            public void onEnd(Response<AuthCodeResponseBean> response) {
                                super.onEnd(response);
                                miMsgCode.onEnd();
                            }

                        });

                // Arguments in constructor order: sign code, phone number, SMS type, then a fixed
                // constant.
                AuthCodeRequestBean.Param param = new AuthCodeRequestBean.Param(sign_code, phoneNum, sms_type, 12);
                request.setHttpBody(new JsonBody(new AuthCodeRequestBean(param)));
                LiteHttpUtils.getInstance().executeAsync(request);
            }
        }

    }



    public interface MIMsgCode{
        void onInputError();
        void onInputOK();
        void onSuccess(AuthCodeResponseBean authCodeResponseBean);
        void onEnd();
    }



}
