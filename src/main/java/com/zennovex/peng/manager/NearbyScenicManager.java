/*
 * Watches positions broadcast by a background service. For each one, it requests the first page of
 * nearby scenic spots, hands the list to a listener, and offers the closest spot in a dialog if
 * that spot is within 1000 metres. The constructor starts the service, prepares the dialog and
 * registers the receiver. stopService stops the service and unregisters the receiver, and must be
 * called once before the context is gone. Coordinates stored by MyReceiver in bdLat and bdLng are
 * read both when building the request and when measuring distances.
 */
package com.zennovex.peng.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.WindowManager;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonAbsRequest;
import com.litesuits.http.response.Response;
import com.zennovex.peng.bean.request.LocationParams;
import com.zennovex.peng.bean.request.SenicListRequestBean;
import com.zennovex.peng.bean.response.ScenicBean;
import com.zennovex.peng.bean.response.SenicListBean;
import com.zennovex.peng.service.LongRunningService;
import com.zennovex.peng.utils.LiteHttpUtils;
import com.zennovex.peng.utils.LogUtil;
import com.zennovex.peng.widget.customdialog.NearbyScenicDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class NearbyScenicManager {

    private Context mContext;
    private ManagerInterface managerInterface;
    private NearbyScenicDialog nearbyScenicDialog;
    /**
     * Stays -1 until some response holds a spot with a centre point, then holds the index of the
     * nearest one found.
     */
    private int scenicIndex = -1;
    private MyReceiver receiver = null;
    /**
     * Latest coordinates from the service broadcast; both are 0 until the first broadcast arrives.
     */
    private double bdLat = 0;
    private double bdLng = 0;

    public NearbyScenicManager(Context mContext) {
        this.mContext = mContext;
        Intent startInt = new Intent(mContext, LongRunningService.class);
        mContext.startService(startInt); // 启动service

        nearbyScenicDialog = new NearbyScenicDialog(mContext);
        nearbyScenicDialog.setCanceledOnTouchOutside(false);
        nearbyScenicDialog.getWindow().setType(
                (WindowManager.LayoutParams.TYPE_APPLICATION));

        receiver = new MyReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // Only broadcasts with this action string reach MyReceiver.
        intentFilter.addAction("com.zennovex.peng.service.LongRunningService");
        this.mContext.registerReceiver(receiver, intentFilter);
    }

    public void stopService() {
        Intent stopInt = new Intent(mContext, LongRunningService.class);
        mContext.stopService(stopInt); // 关闭service
        // The receiver is registered once in the constructor, and unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered, so this method must run
        // only once per instance.
        mContext.unregisterReceiver(receiver);
    }

    public void setManagerInterface(ManagerInterface managerInterface) {
        this.managerInterface = managerInterface;
    }

    /**
     * 设置景点列表请求参数
     */
    private SenicListRequestBean getHotRequestBean(int methodKey, int bannerCount) {
        // Builds the query for page 1 with 20 items in category 1, with the stored coordinates
        // passed as strings.
        String access_token = EncryptionManager.getAccessToken(mContext);

        SenicListRequestBean hotbean = new SenicListRequestBean();
        hotbean.setAccess_token(access_token);
        hotbean.setRequest_type(methodKey);
        hotbean.setBanner(bannerCount);
        LocationParams locationParams = new LocationParams("" + this.bdLat, "" + this.bdLng);
        hotbean.setParams(locationParams.toString());
        hotbean.setPage(1);
        hotbean.setPage_size(20);
        hotbean.setCate(1);
        // Only request type 1 carries the package name, and the receiver always uses type 1.
        if (methodKey == 1) {
            String packageName = mContext.getPackageName();
            try {
                // If UTF-8 encoding fails, the raw package name is kept.
                packageName = URLEncoder.encode(packageName, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            hotbean.setPackage_name(packageName);
        }
        return hotbean;
    }

    /**
     * Each call sends one asynchronous request, and onSuccess below handles the reply. On failure
     * only the base listener runs, so managerInterface hears nothing.
     */
    public void loadScenicData(int methodKey, int bannerCount) {
        LogUtil.i("henry", "发起网络请求");
        //网络请求
        SenicListRequestBean hotbean = getHotRequestBean(methodKey, bannerCount);
        //请求景点列表落地页顶部的Banner
        JsonAbsRequest<SenicListBean> request = new JsonAbsRequest<SenicListBean>("https://smapi.tourguide.example/api/scenic/list?", hotbean) {
        };
        request.setHttpListener(new HttpListener<SenicListBean>() {

            @Override
            public void onSuccess(SenicListBean senicList, Response<SenicListBean> response) {
                super.onSuccess(senicList, response);
                LogUtil.i("ycc", "TTTJJJ==" + response);
                if (senicList != null && senicList.getResult() != null) {
                    LogUtil.i("ycc", "BDDinterfaceOCA=bb=111");
                    // managerInterface must be set before the first broadcast arrives, because it
                    // is called without a null check.
                    managerInterface.loadScenicDataSuccess(senicList);
                    {
                        // Starts at 100000 metres, so a spot farther away never becomes the
                        // nearest. Example: spots at 1500 m and 800 m leave distanceTemp at 800
                        // and scenicIndex at the second spot; since 800 < 1000, the dialog may
                        // show.
                        float distanceTemp = 100000;
                        float distance = 0;
                        LogUtil.i("ycc", "BDDDDLOCA=bb=baaa");
                        for (int k = 0; k < senicList.getResult().getScenics().size(); k++) {
                            // Spots without a centre point are skipped and cannot be chosen.
                            if (senicList.getResult().getScenics().get(k).getCenter_point() != null) {
                                Double centerLat = senicList.getResult().getScenics().get(k).getCenter_point().getCenter_lat();
                                Double centerLng = senicList.getResult().getScenics().get(k).getCenter_point().getCenter_lng();
                                // Straight-line distance in metres from the stored position to the
                                // spot centre.
                                distance = AMapUtils.calculateLineDistance(new LatLng(bdLat, bdLng), new LatLng(centerLat, centerLng));
                                if (distance < distanceTemp) {
                                    distanceTemp = distance;
                                    scenicIndex = k;
                                }
                            }
                        }
                        if (distanceTemp < 1000 && scenicIndex != -1) {
                            int showScenicId = senicList.getResult().getScenics().get(scenicIndex).getId();
                            // Shows the dialog only if it is not already visible and this spot
                            // differs from the last one shown. This keeps the same nearest spot
                            // from being offered again on every position update.
                            if (!nearbyScenicDialog.isShowing() && showScenicId != nearbyScenicDialog.SHOW_SCENICID) {
                                nearbyScenicDialog.show();
                                nearbyScenicDialog.SHOW_SCENICID = showScenicId;
                                nearbyScenicDialog.setScenicBean(senicList.getResult().getScenics().get(scenicIndex));
                            }
                        }
                        LogUtil.i("ycc", "BDDDDLOCA=bb=baaaLL==" + distanceTemp);


                    }



                }
            }

            @Override
            public void onFailure(HttpException e, Response<SenicListBean> response) {
                super.onFailure(e, response);
            }

        });
        LiteHttpUtils.getInstance().executeAsync(request);

    }

    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Bundle.getDouble returns 0.0 for a missing key.
            Bundle bundle = intent.getExtras();
            bdLat = bundle.getDouble("bdLat");
            bdLng = bundle.getDouble("bdLng");
            // Every received position sends a fresh request with request type 1 and a banner count
            // of 1.
            loadScenicData(1, 1);
        }
    }


    public interface ManagerInterface {
        void loadScenicDataSuccess(SenicListBean senicList);
    }
}
