/*
 * Starts the scenic screen for a country and stops the background service. loadCountryInfo fetches
 * one country record by id over HTTP. On success it opens SenicAndStategyActiviy with that id and
 * the country's name. Failure only reaches the library's default handling. The stored
 * ManagerInterface and scenicIndex are not read by any method shown here.
 */
package com.zennovex.peng.manager;

import android.content.Context;
import android.content.Intent;

import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.AbstractRequest;
import com.litesuits.http.request.JsonAbsRequest;
import com.litesuits.http.response.Response;
import com.zennovex.peng.bean.response.SenicListBean;
import com.zennovex.peng.bean.response.SingleCountryResponseBean;
import com.zennovex.peng.service.LongRunningService;
import com.zennovex.peng.utils.LiteHttpUtils;
import com.zennovex.peng.view.SenicAndStategyActiviy;

public class ActivateManager {
    private Context mContext;
    /**
     * The setter takes NearbyScenicManager's interface, not the ManagerInterface nested in this
     * class.
     */
    private NearbyScenicManager.ManagerInterface managerInterface;
    private int scenicIndex = -1;

    public ActivateManager(Context context) {
        this.mContext = context;
    }

    /**
     * Stops LongRunningService through the held context. Stopping a service that is not running
     * has no effect.
     */
    public void stopService() {
        Intent serviceIntent = new Intent(mContext, LongRunningService.class);
        mContext.stopService(serviceIntent);
    }

    public void setManagerInterface(NearbyScenicManager.ManagerInterface managerInterface) {
        this.managerInterface = managerInterface;
    }

    /**
     * The id is appended to the country endpoint path. The activity opens only inside onSuccess,
     * so nothing happens until the response arrives.
     */
    public void loadCountryInfo(final int activatedId) {
        String countryUrl = "http://smapi.example/api/area/country/" + activatedId;
        // The empty anonymous subclass keeps the generic argument at runtime, which is how the
        // request knows to parse the body into SingleCountryResponseBean.
        JsonAbsRequest<SingleCountryResponseBean> singleCountryBeanJsonAbsRequest = new JsonAbsRequest<SingleCountryResponseBean>(countryUrl){

        };
        singleCountryBeanJsonAbsRequest.setHttpListener(new HttpListener<SingleCountryResponseBean>() {
            @Override
            public void onStart(AbstractRequest<SingleCountryResponseBean> request) {
                super.onStart(request);
            }

            @Override
            public void onSuccess(SingleCountryResponseBean result,
                                  Response<SingleCountryResponseBean> res) {
                super.onSuccess(result, res);
                // The activity receives the same activatedId under "area_mode_country", plus the
                // name from the response. A receiver should read both keys.
                Intent senicIntent = new Intent(mContext, SenicAndStategyActiviy.class);
                senicIntent.putExtra("area_mode_country", activatedId);
                senicIntent.putExtra("country_name",result.getResult().getName());
                mContext.startActivity(senicIntent);
            }

            // Only the superclass handling runs here: no toast, no callback, no navigation.
            @Override
            public void onFailure(HttpException e, com.litesuits.http.response.Response<SingleCountryResponseBean> response) {
                super.onFailure(e, response);
            }
        });
        LiteHttpUtils.getInstance().executeAsync(singleCountryBeanJsonAbsRequest);
    }


    public interface ManagerInterface {
        void loadScenicDataSuccess(SenicListBean senicListBean);
    }

}
