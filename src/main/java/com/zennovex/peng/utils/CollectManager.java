/*
 * Sends the signed-in user's favorite add, cancel and check calls to the server and reports each
 * outcome through one shared OnCollectFinish listener. Each public call first reads the access
 * token, and an empty token stops the call with a toast. Otherwise a request carrying the token is
 * built with an anonymous HttpListener and handed to the shared MyLiteHttp client, so results
 * arrive later in the callbacks. The callbacks read the listener field only when the reply comes,
 * so whichever listener is set at that moment is notified, and a null one is skipped.
 */
package com.zennovex.peng.utils;

import android.content.Context;
import android.content.Intent;

import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonAbsRequest;
import com.litesuits.http.request.content.HttpBody;
import com.litesuits.http.request.content.JsonBody;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.response.Response;
import com.zennovex.peng.R;
import com.zennovex.peng.bean.request.CancelCollectRequest;
import com.zennovex.peng.bean.request.CheckFavorRequest;
import com.zennovex.peng.bean.request.CollectRequest;
import com.zennovex.peng.bean.response.BaseResponseBean;
import com.zennovex.peng.bean.response.CheckFavorResponse;
import com.zennovex.peng.manager.CHttpExceptionHandler;
import com.zennovex.peng.manager.EncryptionManager;
import com.zennovex.peng.view.mine.LoginActivity;

public class CollectManager {

    private String mAddUrl = "http://api.tourguide.example/me/add_favorite/v2";
    private String mCancelUrl = "http://api.tourguide.example/me/cancel_favorite/v2";

    /**
     * Type codes meant for the type argument of the public calls; the class itself passes any int
     * it gets straight into the request.
     */
    public static final int SCENIC = 1;
    public static final int STATEGY = 5;
    private Context mContext;
    private OnCollectFinish listener;

    public CollectManager(Context context) {

        mContext = context;
    }

    public void addCollect(int favId, int type) {

        final String token = EncryptionManager.getAccessToken(mContext);
        // An empty token is treated as no signed-in user, and no request is built.
        if (token.equals("")) {
            // Only the add path opens the login screen; cancelCollect and checkCollect just show
            // the toast.
            Intent intent = new Intent(mContext, LoginActivity.class);
            mContext.startActivity(intent);
            ToastUtil.showShortToast(mContext, R.string.collect_must_be_login);
            return;
        }
        // The empty braces make an anonymous subclass, which keeps BaseResponseBean as the
        // superclass type argument at runtime so the response JSON can be parsed into it.
        JsonAbsRequest<BaseResponseBean> request = new JsonAbsRequest<BaseResponseBean>(mAddUrl) {
        };
        request.setMethod(HttpMethods.Post)
                .setHttpListener(new HttpListener<BaseResponseBean>() {
                    @Override
                    public void onSuccess(BaseResponseBean baseResponseBean, Response<BaseResponseBean> response) {
                        super.onSuccess(baseResponseBean, response);
                        LogUtil.i("增加收藏返回的数据", baseResponseBean.toString());
                        if (listener != null) {
                            listener.addcollectSuccess(baseResponseBean);
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, Response<BaseResponseBean> response) {
                        super.onFailure(e, response);
                        // A new handler is made for each failure and reacts to the exception
                        // before the listener is told, so both reactions run.
                        CHttpExceptionHandler mCHttpExceptionHandler = new CHttpExceptionHandler(mContext);
                        mCHttpExceptionHandler.handleException(e);
                        if (listener != null) {
                            listener.addcollectFailed();
                        }
                    }
                });
        // The body is the token plus a Param of favId and type, serialized as JSON; it must be set
        // before executeAsync to go out with the request.
        CollectRequest.Param param = new CollectRequest.Param(favId, type);
        HttpBody body = new JsonBody(new CollectRequest(token, param));
        request.setHttpBody(body);
        // Returns at once, and the reply comes later in a callback; if MyLiteHttp refuses the
        // request for lack of phone-state permission, no callback runs at all.
        LiteHttpUtils.getInstance().executeAsync(request);

    }

    public void cancelCollect(int favId, int type) {
        final String token = EncryptionManager.getAccessToken(mContext);
        if (token.equals("")) {
            ToastUtil.showShortToast(mContext, R.string.collect_must_be_login);
        } else {
            // Same request shape as addCollect, but posted to the cancel URL with a
            // CancelCollectRequest body.
            JsonAbsRequest<BaseResponseBean> request = new JsonAbsRequest<BaseResponseBean>(mCancelUrl) {
            };
            request.setMethod(HttpMethods.Post).setHttpListener(new HttpListener<BaseResponseBean>() {
                @Override
                public void onSuccess(BaseResponseBean baseResponseBean, Response<BaseResponseBean> response) {
                    super.onSuccess(baseResponseBean, response);
                    LogUtil.i("取消收藏返回的数据", baseResponseBean.toString());
                    if (listener != null) {
                        listener.cancelcollectSuccess(baseResponseBean);
                    }
                }

                @Override
                public void onFailure(HttpException e, Response<BaseResponseBean> response) {
                    super.onFailure(e, response);
                    CHttpExceptionHandler mCHttpExceptionHandler = new CHttpExceptionHandler(mContext);
                    mCHttpExceptionHandler.handleException(e);
                    if (listener != null) {
                        listener.cancelcollectFailed();
                    }
                }
            });
            CancelCollectRequest.Param param = new CancelCollectRequest.Param(favId, type);
            HttpBody body = new JsonBody(new CancelCollectRequest(token, param));
            request.setHttpBody(body);
            LiteHttpUtils.getInstance().executeAsync(request);
        }
    }

    public void checkCollect(int id, int type) {
        final String token = EncryptionManager.getAccessToken(mContext);
        if (token.equals("")) {
            ToastUtil.showShortToast(mContext, R.string.collect_must_be_login);
        } else {
            // The check puts token, id and type into the URL query via toParams instead of a JSON
            // body, and sets no method, so the library's default is used.
            CheckFavorRequest requestBean = new CheckFavorRequest();
            requestBean.setType(type);
            requestBean.setId(id);
            requestBean.setAccess_token(token);
            String requestUrl = "http://data.tourguide.example/api/favorite/check?" + requestBean.toParams();
            JsonAbsRequest<CheckFavorResponse> request = new JsonAbsRequest<CheckFavorResponse>(requestUrl) {
            };
            request.setHttpListener(new HttpListener<CheckFavorResponse>() {
                @Override
                public void onSuccess(CheckFavorResponse baseResponseBean
                        , Response<CheckFavorResponse> response) {
                    super.onSuccess(baseResponseBean, response);
                    // The check reply is delivered through cancelcollectSuccess, so a listener
                    // must tell a check reply from a cancel reply by itself.
                    if (listener != null) {
                        listener.cancelcollectSuccess(baseResponseBean);
                    }
                }

                @Override
                public void onFailure(HttpException e, Response<CheckFavorResponse> response) {
                    super.onFailure(e, response);
                    CHttpExceptionHandler mCHttpExceptionHandler = new CHttpExceptionHandler(mContext);
                    mCHttpExceptionHandler.handleException(e);
                    // Check failures likewise arrive as cancelcollectFailed.
                    if (listener != null) {
                        listener.cancelcollectFailed();
                    }
                }
            });
            LiteHttpUtils.getInstance().executeAsync(request);
        }
    }

    /**
     * Replaces any earlier listener; null turns off notifications even for replies still pending.
     */
    public void setOnCollectFinish(OnCollectFinish listener) {
        this.listener = listener;
    }

    public interface OnCollectFinish {
        void addcollectSuccess(BaseResponseBean baseResponseBean);

        void addcollectFailed();

        void cancelcollectSuccess(BaseResponseBean baseResponseBean);

        void cancelcollectFailed();
    }

}
