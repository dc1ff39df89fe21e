/*
 * Shows the details of one nearby place. onCreate binds the views and the close button, then
 * loadData sends an asynchronous JSON request for the place id taken from the intent. On error
 * code "1" the listener puts the place name into both the title and the name view, the vicinity
 * into the address view, and loads the picture. Any other code leaves the views unchanged.
 * Transport failures are passed to CHttpExceptionHandler.
 */
package com.zennovex.peng.view.discover;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonAbsRequest;
import com.litesuits.http.response.Response;
import com.zennovex.peng.R;
import com.zennovex.peng.bean.response.MapSpotDetailResponse;
import com.zennovex.peng.manager.CHttpExceptionHandler;
import com.zennovex.peng.utils.ImageLoader.core.MainImageLoader;
import com.zennovex.peng.utils.LiteHttpUtils;

/**
 * 周边地点详情：按 MapAcitvity 传入的 "placeId" 向服务器取地点名称、图片、地址
 */
public class MapSpotDetailActivity extends AppCompatActivity {
    private TextView mTitleTv, mNameTv, mAddressTv;
    private ImageView mPicIv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_spot_detail);
        mTitleTv = (TextView) findViewById(R.id.tv_title);
        mNameTv = (TextView) findViewById(R.id.tv_name);
        mAddressTv = (TextView) findViewById(R.id.tv_address);
        mPicIv = (ImageView) findViewById(R.id.iv_pic);
        findViewById(R.id.iv_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A missing "placeId" extra is turned into the text "null" in the request path.
        loadData(getIntent().getStringExtra("placeId"));
    }

    private void loadData(String placeId) {
        String url = "http://api.travelguide.example/api/gmap/place/" + placeId;
        // The anonymous subclass fixes the generic type, so the reply can be parsed as
        // MapSpotDetailResponse.
        JsonAbsRequest<MapSpotDetailResponse> request = new JsonAbsRequest<MapSpotDetailResponse>(url) {
        };
        request.setHttpListener(new HttpListener<MapSpotDetailResponse>() {
            @Override
            public void onSuccess(MapSpotDetailResponse detailResponse, Response<MapSpotDetailResponse> response) {
                super.onSuccess(detailResponse, response);
                // Only code "1" is treated as success.
                if (detailResponse.getErrorCode().equals("1")) {
                    MapSpotDetailResponse.Result result = detailResponse.getResult();
                    mTitleTv.setText(result.getName());
                    mNameTv.setText(result.getName());
                    mAddressTv.setText(result.getAddress().getVicinity());
                    // A new loader is created for each reply, tagged with this activity's class
                    // name.
                    new MainImageLoader(MapSpotDetailActivity.this, MapSpotDetailActivity.class.getName())
                            .displayImage(result.getPic_url(), mPicIv);
                }
            }

            @Override
            public void onFailure(HttpException e, Response<MapSpotDetailResponse> response) {
                super.onFailure(e, response);
                new CHttpExceptionHandler(MapSpotDetailActivity.this).handleException(e);
            }
        });
        // The request is sent asynchronously, so onCreate returns before any detail is shown.
        LiteHttpUtils.getInstance().executeAsync(request);
    }
}
