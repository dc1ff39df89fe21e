/*
 * Creates a payment order on the server and hands the returned prepay fields to the WeChat SDK to
 * open payment. weixinPay sends one city and a coupon and reports each failure path through the
 * listener set with setListener. weixinPay2 joins several city ids, sends a given trade number and
 * only shows toasts on failure. Both post JSON to the same order endpoint with the access token
 * from EncryptionManager, copy the result into a PayReq and store the trade number in
 * SMaoApplication.out_code before sending it.
 */
package com.zennovex.peng.manager;

import android.content.Context;

import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonAbsRequest;
import com.litesuits.http.request.content.JsonBody;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.response.Response;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.zennovex.peng.R;
import com.zennovex.peng.SMaoApplication;
import com.zennovex.peng.bean.request.WeixinPayRequest;
import com.zennovex.peng.bean.response.WeixinResponse;
import com.zennovex.peng.utils.LiteHttpUtils;
import com.zennovex.peng.utils.LogUtil;
import com.zennovex.peng.utils.ToastUtil;

import java.util.Iterator;
import java.util.List;

/**
 * 微信支付
 */
public class WeixinPayManager {

    /**
     * Used by weixinPay only: onFail fires when the order or the hand-off to WeChat did not go
     * through, and success is not reported here.
     */
    public interface OnCountOrderListener {
        void onFail();
    }

    /**
     * Optional; sendMessage does nothing while it is null.
     */
    private OnCountOrderListener listener;

    public void setListener(OnCountOrderListener listener) {
        this.listener = listener;
    }

    /**
     * 微信支付
     */
    public void weixinPay(final Context mContext, String money, String cityId, String phone, String coupon_id) {
        String url = "http://api.guideapp.example/api/order/created_order/v3";
        // The empty subclass body lets the library read WeixinResponse from the generic
        // superclass.
        JsonAbsRequest<WeixinResponse> weixinPayRequestJsonAbsRequest = new JsonAbsRequest<WeixinResponse>(url) {
        };
        // The access token is read at call time and sent with amount, city, phone and coupon.
        WeixinPayRequest.Param param = new WeixinPayRequest.Param(EncryptionManager.getAccessToken(mContext), money, cityId, phone, coupon_id);
        LogUtil.i("fxp", param.toString());
        WeixinPayRequest weixinPayRequest = new WeixinPayRequest(param);
        weixinPayRequestJsonAbsRequest.setMethod(HttpMethods.Post).setHttpBody(new JsonBody(weixinPayRequest)).setHttpListener(new HttpListener<WeixinResponse>() {
            @Override
            public void onSuccess(WeixinResponse weixinResponse, Response<WeixinResponse> response) {
                super.onSuccess(weixinResponse, response);
                // A null parsed body counts as failure for the listener, without a toast.
                if (weixinResponse == null) {
                    sendMessage();
                } else {
                    // Code "1" means the order was created and result carries the prepay data
                    // copied below.
                    if (weixinResponse.getErrorCode().equals("1")) {
                        WeixinResponse.Result result = weixinResponse.getResult();
                        PayReq req = new PayReq();
                        req.appId = result.getAppid();
                        req.partnerId = result.getPartnerid();
                        req.prepayId = result.getPrepayid();
                        req.nonceStr = result.getNoncestr();
                        req.timeStamp = result.getTimestamp();
                        req.packageValue = result.getPackageX();
                        req.sign = result.getSign();
                        req.extData = result.getOut_trade_no();
                        // Keeps the trade number in the application as well as in extData.
                        SMaoApplication.out_code = result.getOut_trade_no();
                        // A false result from sendReq is reported as WeChat not installed; a true
                        // result calls no listener here.
                        if (!SMaoApplication.getApi().sendReq(req)) {
                            ToastUtil.showShortToast(mContext, "未安装微信");
                            sendMessage();
                        }
                    }else if (weixinResponse.getErrorCode().equals("507")) {
                        //已经购买
                        ToastUtil.showShortToast(mContext,R.string.already_paid);
                        // Server code "507" means already paid; it still counts as a failure for
                        // the listener.
                        sendMessage();
                    }
                    else {
                        // Any other code shows the server's own message.
                        ToastUtil.showShortToast(mContext, weixinResponse.getErrorMsg());
                        sendMessage();
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, Response<WeixinResponse> response) {
                super.onFailure(e, response);
                // A transport failure shows the network message and notifies the listener.
                ToastUtil.showShortToast(mContext, R.string.network_unusable);
                sendMessage();
            }
        });
        // Logs the body that is about to be posted.
        LogUtil.i("fxp", weixinPayRequestJsonAbsRequest.getHttpBody().toString());
        LiteHttpUtils.getInstance().executeAsync(weixinPayRequestJsonAbsRequest);
    }

    /**
     * 微信支付失败
     */
    private void sendMessage() {
        //微信支付失败
        if (listener != null) {
            listener.onFail();
        }
    }

    /**
     * Unlike weixinPay, failures here only show toasts and never reach the listener, and a null
     * response shows nothing.
     */
    public void weixinPay2(final Context mContext, String money, List<String> cityIds, String phone, String out_trade_no) {
        String url = "http://api.guideapp.example/api/order/created_order/v3";
        StringBuilder stringBuilder = new StringBuilder();
        Iterator<String> iterator = cityIds.iterator();
        // Joins ids with commas and no trailing separator: ["3","7","9"] gives "3,7,9", one id
        // gives just that id, and an empty list gives "".
        while (iterator.hasNext()) {
            stringBuilder.append(iterator.next());
            if (iterator.hasNext()) {
                stringBuilder.append(",");
            }
        }
        String cityId = stringBuilder.toString();
        JsonAbsRequest<WeixinResponse> weixinPayRequestJsonAbsRequest = new JsonAbsRequest<WeixinResponse>(url) {
        };
        // Uses the constructor without a coupon, then sets the given trade number on the param.
        WeixinPayRequest.Param param = new WeixinPayRequest.Param(EncryptionManager.getAccessToken(mContext), money, cityId, phone);
        param.setOutTradeNo(out_trade_no);
        WeixinPayRequest weixinPayRequest = new WeixinPayRequest(param);
        weixinPayRequestJsonAbsRequest.setMethod(HttpMethods.Post).setHttpBody(new JsonBody(weixinPayRequest)).setHttpListener(new HttpListener<WeixinResponse>() {
            @Override
            public void onSuccess(WeixinResponse weixinResponse, Response<WeixinResponse> response) {
                super.onSuccess(weixinResponse, response);
                if (null != weixinResponse) {
                    if (weixinResponse.getErrorCode().equals("1")) {
                        WeixinResponse.Result result = weixinResponse.getResult();
                        PayReq req = new PayReq();
                        req.appId = result.getAppid();
                        req.partnerId = result.getPartnerid();
                        req.prepayId = result.getPrepayid();
                        req.nonceStr = result.getNoncestr();
                        req.timeStamp = result.getTimestamp();
                        req.packageValue = result.getPackageX();
                        req.sign = result.getSign();
                        req.extData = result.getOut_trade_no();
                        SMaoApplication.out_code = result.getOut_trade_no();
                        // Same hand-off as weixinPay; a false result only shows the not-installed
                        // toast.
                        if (!SMaoApplication.getApi().sendReq(req)) {
                            ToastUtil.showShortToast(mContext, "未安装微信");
                        }
                    }else if (weixinResponse.getErrorCode().equals("507")) {
                        //已经购买
                        ToastUtil.showShortToast(mContext,R.string.already_paid);
                    }
                    else {
                        ToastUtil.showShortToast(mContext, weixinResponse.getErrorMsg());
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, Response<WeixinResponse> response) {
                super.onFailure(e, response);
                // A transport failure only shows the network message.
                ToastUtil.showShortToast(mContext, R.string.network_unusable);
            }
        });
        LiteHttpUtils.getInstance().executeAsync(weixinPayRequestJsonAbsRequest);
    }
}
