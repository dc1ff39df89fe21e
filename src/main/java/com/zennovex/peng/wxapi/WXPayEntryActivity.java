/*
 * Handles WeChat SDK callbacks: onCreate and onNewIntent pass the launching intent to
 * IWXAPI.handleIntent, which calls back onReq or onResp. For a pay response, success starts an
 * asynchronous server check of the order. Error, cancel and unknown codes post IsWeixinPay(false)
 * on EventBus, show a toast and finish. A confirmed payment posts IsWeixinPay(true), refreshes the
 * cart count, which is posted as a CartCountResponse event, and finishes. The activity registers
 * on EventBus in onCreate and unregisters in onDestroy.
 */
package com.zennovex.peng.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonAbsRequest;
import com.litesuits.http.response.Response;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zennovex.peng.R;
import com.zennovex.peng.SMaoApplication;
import com.zennovex.peng.bean.IsWeixinPay;
import com.zennovex.peng.bean.response.BaseResponseBean;
import com.zennovex.peng.bean.response.CartCountResponse;
import com.zennovex.peng.manager.CartListener;
import com.zennovex.peng.manager.CartManager;
import com.zennovex.peng.manager.EncryptionManager;
import com.zennovex.peng.utils.LiteHttpUtils;
import com.zennovex.peng.utils.LogUtil;
import com.zennovex.peng.utils.ToastUtil;

import de.greenrobot.event.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{

	private IWXAPI api;
	private Context mContext;
	private CartManager mCartManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerEventBus();
		mContext = this;

		// The IWXAPI must exist before handleIntent, which sends the result to onResp on this
		// handler.
		api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER");
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent keeps later getIntent calls in step with the callback just
		// delivered.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {}

	
	public void getCartCount() {
		// Each call builds a new CartManager whose listener republishes the fetched count as an
		// EventBus event.
		mCartManager = new CartManager(mContext, new CartListener() {
			
			@Override
			public void onGetTrolleyCountSuccess(CartCountResponse response) {
				EventBus.getDefault().post(response);
			}
		});
		String token = EncryptionManager.getAccessToken(this);
		mCartManager.getCartCount(token);
	}
	
	@Override
	public void onResp(BaseResp resp) {
		LogUtil.i("测试微信支付", "进入到回调");
		LogUtil.i("测试微信支付++", resp.toString());
		// 5: WeChat pay response
		if(resp.getType() == 5){
			switch (resp.errCode) {
				case 0:
					// The trade number is read from a static application field, so that field must
					// hold the pending order's number before this callback arrives.
					checkPay(SMaoApplication.out_code);
					break;
				case -1:
				ToastUtil.showShortToast(mContext, "支付错误");
				EventBus.getDefault().post(new IsWeixinPay(false));
				finish();
				break;
				// Unlike the error case, a cancel also refreshes the cart count.
				case -2:
					EventBus.getDefault().post(new IsWeixinPay(false));
					getCartCount();
					ToastUtil.showShortToast(mContext, "用户取消");
					finish();
					break;
				default:
					EventBus.getDefault().post(new IsWeixinPay(false));
					ToastUtil.showShortToast(mContext, "未知错误");
					finish();
					break;
			}
		}


	}


	private void checkPay(String out_trade_no) {
        String checkUrl = "https://www.shop.example/Api/Order/get_order_info_v2?out_trade_no=" + out_trade_no;
        // The empty braces create an anonymous subclass, which records BaseResponseBean as a
        // concrete type argument of its superclass.
        JsonAbsRequest<BaseResponseBean> payStatusRequest = new JsonAbsRequest<BaseResponseBean>(checkUrl) {};
        payStatusRequest.setHttpListener(new HttpListener<BaseResponseBean>() {
            @Override
            public void onSuccess(BaseResponseBean orderPayStatus, Response<BaseResponseBean> response) {
                super.onSuccess(orderPayStatus, response);
                // Only error code "1" counts as paid. Any other code shows the server's message
                // and leaves the activity open.
                if(orderPayStatus.getErrorCode().equals("1")) {
					LogUtil.i("测试微信支付", orderPayStatus.toString());
					EventBus.getDefault().post(new IsWeixinPay(true));
					getCartCount();
                    finish();
                }else {
                    ToastUtil.showShortToast(mContext, orderPayStatus.getErrorMsg());
                }
            }

            @Override
            public void onFailure(HttpException e, Response<BaseResponseBean> response) {
                super.onFailure(e, response);
                // A network failure also only shows a toast and does not finish.
                ToastUtil.showShortToast(mContext, R.string.network_unusable);
            }
        });
        LiteHttpUtils.getInstance().executeAsync(payStatusRequest);
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	private void registerEventBus() {
		// The guard avoids registering twice, which EventBus rejects with an exception.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	public void onEventMainThread(int wxPayResultCode) {

	}

}
