/*
 * Collects a phone number and starts a WeChat payment order. Only the Activity constructor sets
 * mContext, price and mId, which onCreate and weixinPay read. onCreate fills the field with the
 * last phone number used for payment, taken from SPUtil. Enter runs weixinPay: an 11-character
 * number is saved and an order request is posted. On error code "1", the returned fields are
 * copied into a PayReq and sent through the application's IWXAPI; "507" and any other code show
 * toasts instead.
 */
package com.zennovex.peng.widget.customdialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonAbsRequest;
import com.litesuits.http.request.content.JsonBody;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.response.Response;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.zennovex.peng.R;
import com.zennovex.peng.SMaoApplication;
import com.zennovex.peng.bean.request.WeixinPayRequest;
import com.zennovex.peng.bean.response.WeixinResponse;
import com.zennovex.peng.manager.EncryptionManager;
import com.zennovex.peng.utils.LiteHttpUtils;
import com.zennovex.peng.utils.SPUtil;
import com.zennovex.peng.utils.ToastUtil;

public class PutPhoneDialog extends Dialog implements View.OnClickListener {

    private TextView mEnterTv;
    private TextView mCancelTv;
    private EditText mEditText;

    private String price;
    private int mId;

    private IWXAPI api;

    private Activity mContext;

    /**
     * This is the constructor for payment: price is forwarded as given, and id becomes the order's
     * item id string.
     */
    public PutPhoneDialog(Activity context, String price, int id ) {
        super(context, R.style.CustomDialogStyle);
        this.mContext = context;
        this.price = price;
        mId = id;
    }

    public PutPhoneDialog(Context context) {
        super(context);
    }

    public PutPhoneDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected PutPhoneDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_put_phone);
        // The IWXAPI instance comes from the application at create time and is used later in the
        // success callback.
        api = SMaoApplication.getApi();
        mEditText = (EditText)findViewById(R.id.et_input_phone);
        mCancelTv = (TextView)findViewById(R.id.tv_cancel);
        mEnterTv = (TextView)findViewById(R.id.tv_enter);

        mCancelTv.setOnClickListener(this);
        mEnterTv.setOnClickListener(this);

        // The field is filled only when a non-null, non-empty number was saved by an earlier
        // payment.
        String phone = SPUtil.getWXPayPhone(mContext);
        if(phone !=null && !phone.equals("")) {
            mEditText.setText(phone);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_enter: {
                weixinPay();
                break;
            }
        }
    }

    private void weixinPay() {

        String phone = mEditText.getText().toString();
        // Only the length is checked. "13800000000" (11 characters) goes on, while a 10-character
        // entry shows the error toast and sends nothing.
        if (phone.length() != 11) {
            ToastUtil.showShortToast(mContext, R.string.phone_is_error);
        } else {

            // The number is saved before the request is made, so the next dialog is filled with it
            // even if this payment fails.
            SPUtil.saveWXPayPhone(mContext, phone);
            ToastUtil.showLongToast(mContext, R.string.waiting);

            String netURL = "https://smapi.travelguide.example/api/order/created_order/v3";
            JsonAbsRequest<WeixinResponse> payReq =new JsonAbsRequest<WeixinResponse>(netURL){};

            String authKey = EncryptionManager.getAccessToken(mContext);

            // mId is turned into a string here, so 42 becomes "42".
            WeixinPayRequest.Param param = new WeixinPayRequest.Param(authKey,price, mId+"", phone,"");
            payReq.setMethod(HttpMethods.Post).setHttpBody(new JsonBody(new WeixinPayRequest(param)))
                    .setHttpListener(new HttpListener<WeixinResponse>() {

                        @Override
                        public void onSuccess(WeixinResponse weixinResponse, Response<WeixinResponse> response) {
                            super.onSuccess(weixinResponse, response);
                            if(weixinResponse !=null) {
                                // "1" means the order was created; its result fields hold
                                // everything the WeChat request needs.
                                if(weixinResponse.getErrorCode().equals("1")){

                                    WeixinResponse.Result weixinResult = weixinResponse.getResult();

                                    PayReq req = new PayReq();
                                    req.appId = weixinResult.getAppid();
                                    req.partnerId = weixinResult.getPartnerid();
                                    req.prepayId = weixinResult.getPrepayid();
                                    req.nonceStr = weixinResult.getNoncestr();
                                    req.timeStamp = weixinResult.getTimestamp();
                                    req.packageValue = weixinResult.getPackageX();

                                    req.sign = weixinResult.getSign();
                                    // The order number travels with the request as extData and is
                                    // also kept in a static field of the application, where it can
                                    // be read after the dialog is gone.
                                    req.extData = weixinResult.getOut_trade_no();
                                    SMaoApplication.out_code = weixinResult.getOut_trade_no();//订单号
                                    // sendReq hands the signed request to the WeChat client, which
                                    // performs the actual payment.
                                    api.sendReq(req);
                                }else if(weixinResponse.getErrorCode().equals("507")){
                                    ToastUtil.showShortToast(mContext,R.string.already_paid);
                                }else{
                                    ToastUtil.showShortToast(mContext,weixinResponse.getErrorMsg());
                                }
                            }
                            // The dialog closes after any server reply, including a null response
                            // and after an error toast.
                            dismiss();
                        }

                        @Override
                        public void onFailure(HttpException e, Response<WeixinResponse> response) {
                            super.onFailure(e, response);
                            // On a network failure the dialog stays open with a toast, so the user
                            // can press enter again.
                            ToastUtil.showShortToast(mContext,R.string.network_unusable);
                        }
                    });
            LiteHttpUtils.getInstance().executeAsync(payReq);
        }
    }
}
