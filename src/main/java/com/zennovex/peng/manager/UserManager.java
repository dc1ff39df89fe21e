/*
 * Decides whether account info counts as logged in, and fetches the current user's profile using
 * the stored access token. The profile is reported through ManagerInterface. Constructing a
 * UserManager also starts the background location service. loadUserInfo sends one asynchronous
 * request: a reply with a result passes that result, a reply without one passes null, and a
 * transport failure reaches only the base listener.
 */
package com.zennovex.peng.manager;

import android.content.Context;
import android.content.Intent;

import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.AbstractRequest;
import com.litesuits.http.request.JsonAbsRequest;
import com.litesuits.http.response.Response;
import com.zennovex.peng.bean.response.LoginAccountInfo;
import com.zennovex.peng.bean.response.UserInfoResponseBean;
import com.zennovex.peng.service.LongRunningService;
import com.zennovex.peng.utils.LiteHttpUtils;
import com.zennovex.peng.utils.LogUtil;

import java.net.URLEncoder;

public class UserManager {
    private Context mContext;
    private ManagerInterface managerInterface;


    public UserManager(Context mContext) {
        this.mContext = mContext;


        Intent startInt = new Intent(mContext, LongRunningService.class);
        // Starting a service that is already running does not create a second instance.
        mContext.startService(startInt); // 启动service
    }

    public void setManagerInterface(ManagerInterface managerInterface) {
        this.managerInterface = managerInterface;
    }


    /**
     * 判断是否为登录状态
     *
     * @param loginAccountInfo 账号信息
     * @return 是否为登录状态
     */
    public boolean isLogin(LoginAccountInfo loginAccountInfo) {
        // All three conditions must hold; for example, an empty account string gives false even
        // when a uid is present.
        if (loginAccountInfo != null && loginAccountInfo.getUid() != null && loginAccountInfo.account.length() != 0) {
            return true;
        }
        return false;
    }


    public void loadUserInfo() {
        String access_token = EncryptionManager.getAccessToken(mContext);
        // The single-argument URLEncoder.encode uses the platform default charset.
        JsonAbsRequest<UserInfoResponseBean> request = new JsonAbsRequest<UserInfoResponseBean>("https://smapi.tourguide.example/api/member/info?access_token=" + URLEncoder.encode(access_token)) {
        };

        request.setHttpListener(new HttpListener<UserInfoResponseBean>() {
            @Override
            public void onStart(AbstractRequest<UserInfoResponseBean> request) {
                super.onStart(request);
            }

            @Override
            public void onSuccess(UserInfoResponseBean loginResponseBean, Response<UserInfoResponseBean> response) {
                LogUtil.i("ycc", "RSSBMMumm==" + response);
                if (loginResponseBean != null && loginResponseBean.getResult() != null) {
                    // managerInterface must be set before the reply arrives, because it is called
                    // without a null check.
                    managerInterface.loadUserInfoSuccess(loginResponseBean.getResult());
                } else {
                    // Passing null lets the caller treat a reply without a result as "no user
                    // info".
                    managerInterface.loadUserInfoSuccess(null);
                }

            }

            @Override
            public void onFailure(HttpException e, Response<UserInfoResponseBean> response) {
                // The caller is not notified on failure.
                super.onFailure(e, response);
            }

        });
        LiteHttpUtils.getInstance().executeAsync(request); // 执行请求

    }

    public interface ManagerInterface {
        void loadUserInfoSuccess(LoginAccountInfo loginAccountInfo);
    }

}
