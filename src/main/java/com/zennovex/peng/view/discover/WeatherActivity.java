/*
 * Shows the current weather for the city typed in the box. The box starts with
 * MainActivity.country_city, and a query runs at once when that value is non-empty; the search
 * button runs it again. The request body is a WeatherRequest holding the city. The reply fills one
 * text view with the city, the condition, the temperature, the wind and the humidity, or with a
 * no-data message.
 */
package com.zennovex.peng.view.discover;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonAbsRequest;
import com.litesuits.http.response.Response;
import com.zennovex.peng.R;
import com.zennovex.peng.bean.request.WeatherRequest;
import com.zennovex.peng.bean.response.WeatherResponse;
import com.zennovex.peng.manager.CHttpExceptionHandler;
import com.zennovex.peng.utils.LiteHttpUtils;
import com.zennovex.peng.view.MainActivity;

/**
 * 天气：查询城市的当前天气，城市默认取当前所在城市（MainActivity.country_city）
 */
public class WeatherActivity extends AppCompatActivity implements View.OnClickListener {
    private EditText mCityEt;
    private TextView mWeatherTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather);
        ((TextView) findViewById(R.id.tv_title)).setText("天气");
        findViewById(R.id.iv_exit).setOnClickListener(this);
        findViewById(R.id.tv_search).setOnClickListener(this);
        mCityEt = (EditText) findViewById(R.id.et_city);
        mWeatherTv = (TextView) findViewById(R.id.tv_weather);
        mCityEt.setText(MainActivity.country_city);
        // country_city must not be null here, or equals throws.
        if (!MainActivity.country_city.equals("")) {
            loadWeather();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_exit:
                finish();
                break;
            case R.id.tv_search:
                loadWeather();
                break;
        }
    }

    private void loadWeather() {
        String city = mCityEt.getText().toString().trim();
        // An empty box sends nothing and leaves the previous result on screen.
        if (city.equals("")) {
            return;
        }
        String url = "http://api.travelguide.example/api/tools/weather";
        // The city travels in the WeatherRequest body rather than in the URL.
        JsonAbsRequest<WeatherResponse> request = new JsonAbsRequest<WeatherResponse>(url, new WeatherRequest(city)) {
        };
        request.setHttpListener(new HttpListener<WeatherResponse>() {
            @Override
            public void onSuccess(WeatherResponse weatherResponse, Response<WeatherResponse> response) {
                super.onSuccess(weatherResponse, response);
                // Success needs code "1" and a result. Anything else shows no_data rather than the
                // server's message.
                if (weatherResponse.getErrorCode().equals("1") && weatherResponse.getResult() != null) {
                    WeatherResponse.Result result = weatherResponse.getResult();
                    // Four lines: the city name, the weather and temperature, the wind, and the
                    // humidity.
                    mWeatherTv.setText(result.getCity_name() + "\n" + result.getWeather() + "  " + result.getTemperature()
                            + "\n风：" + result.getWind() + "\n湿度：" + result.getHumidity());
                } else {
                    mWeatherTv.setText(R.string.no_data);
                }
            }

            @Override
            public void onFailure(HttpException e, Response<WeatherResponse> response) {
                super.onFailure(e, response);
                // Transport failures go to the shared handler, and the text view keeps what it
                // showed before.
                new CHttpExceptionHandler(WeatherActivity.this).handleException(e);
            }
        });
        LiteHttpUtils.getInstance().executeAsync(request);
    }
}
