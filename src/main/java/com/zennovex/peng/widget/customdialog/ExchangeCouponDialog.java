/*
 * Redeems a coupon code that the user types. Submitting trims the text and rejects an empty code
 * with a toast. Otherwise it sends a request whose URL ends with the encoded code and whose body
 * carries the stored access token. A SUCCESS result shows the server's message, tells the
 * registered UpdataData listener to reload and closes the dialog. Any other result, or a transport
 * failure, only shows a toast and leaves the dialog open.
 */
package com.zennovex.peng.widget.customdialog;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonAbsRequest;
import com.litesuits.http.response.Response;
import com.zennovex.peng.R;
import com.zennovex.peng.bean.request.ExchangeCouponRequest;
import com.zennovex.peng.bean.response.ExchangeCouponBean;
import com.zennovex.peng.manager.EncryptionManager;
import com.zennovex.peng.utils.LiteHttpUtils;
import com.zennovex.peng.utils.LogUtil;

public class ExchangeCouponDialog extends Dialog implements View.OnClickListener {
    private Activity mContext;

    public ExchangeCouponDialog(Activity context) {
        super(context, R.style.shareDialog);
        this.mContext = context;
    }

    private EditText mEditText;
    private Button mEnterBtn;
    private RelativeLayout closeRl;
    private ImageView mClose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_exchange_coupon);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        mEditText = (EditText) findViewById(R.id.et_exchange_code);
        mEnterBtn = (Button) findViewById(R.id.btn_submit);
        mEnterBtn.setOnClickListener(this);
        closeRl = (RelativeLayout) findViewById(R.id.rl_close);
        closeRl.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_close:
                dismiss();
                break;
            case R.id.btn_submit:
                exchangeCoupon();
                break;

        }

    }

    /**
     * Clearing the field here means a reopened dialog starts empty. It needs onCreate to have run,
     * since mEditText is set only there.
     */
    @Override
    public void dismiss() {
        mEditText.setText("");
        super.dismiss();
    }

    private void exchangeCoupon() {
        String access_token = EncryptionManager.getAccessToken(mContext);
        // Logs only whether a token is present, not the token itself.
        LogUtil.i("ycc", "order-token===" + (access_token != null && !access_token.equals("")));
        String mUrl = "https://api.example/api/coupon/";
        // The code is trimmed and encoded before it is appended to the URL path; an empty
        // string is rejected.
        String code = mEditText.getText().toString().trim();
        if(code.equals("")){
            Toast.makeText(mContext,"兑换码不能为空", Toast.LENGTH_LONG).show();
        }else{
            ExchangeCouponRequest requestBean = new ExchangeCouponRequest(access_token);
            // requestBean carries the access token, and the code itself travels only in the URL
            // path.
            JsonAbsRequest<ExchangeCouponBean> request = new JsonAbsRequest<ExchangeCouponBean>(mUrl + Uri.encode(code), requestBean) {
            };
            request.setHttpListener(new HttpListener<ExchangeCouponBean>() {
                @Override
                public void onSuccess(ExchangeCouponBean value, Response<ExchangeCouponBean> response) {
                    super.onSuccess(value, response);
                    // The result is compared with SUCCESS by equality, so a null result takes the
                    // else branch; either way the message shown comes from getErrorMsg.
                    if (value.getResult() != null && value.getResult().equals("SUCCESS")) {
                        Toast.makeText(mContext, value.getErrorMsg(), Toast.LENGTH_LONG).show();
                        // setUpdataData must have been called before a successful response
                        // arrives.
                        updataData.loadDataDialog();
                        dismiss();
                    } else {
                        Toast.makeText(mContext, value.getErrorMsg(), Toast.LENGTH_LONG).show();
                    }

                }

                @Override
                public void onFailure(HttpException e, Response<ExchangeCouponBean> response) {
                    // A transport failure is reported to the user, and the dialog stays open.
                    super.onFailure(e, response);
                    Toast.makeText(mContext, "兑换失败，请稍后重试", Toast.LENGTH_LONG).show();

                }
            });
            // The request is handed to the shared LiteHttpUtils instance, and results come back
            // through the listener set above.
            LiteHttpUtils.getInstance().executeAsync(request);
        }

    }
    public void setUpdataData(UpdataData up){
        updataData = up;
    }
    private UpdataData updataData;
    /**
     * A callback the host supplies so it can reload its data after a coupon is redeemed.
     */
    public interface UpdataData{
        void loadDataDialog();
    }
}
