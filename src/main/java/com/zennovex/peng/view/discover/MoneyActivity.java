/*
 * Converts an amount from one currency into another. Both currencies start as the first two
 * entries of ListRateCountry. Either one can be replaced by picking from CountryListActivity,
 * which sends back a "type" that says which side to fill. Convert parses the amount, asks the
 * server for the rate of the chosen pair and multiplies locally. It then shows the result, the
 * rate for one unit and the update time. Input that cannot be parsed sends no request.
 */
package com.zennovex.peng.view.discover;

import android.content.Intent;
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
import com.zennovex.peng.bean.db.ExRateEntity;
import com.zennovex.peng.bean.response.MoneyResponse;
import com.zennovex.peng.db.ListRateCountry;
import com.zennovex.peng.manager.CHttpExceptionHandler;
import com.zennovex.peng.utils.LiteHttpUtils;
import com.zennovex.peng.utils.TextUtil;

import java.util.HashMap;

/**
 * 汇率换算：选择两种货币（CountryListActivity），按服务器给出的汇率换算输入的金额
 */
public class MoneyActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Used both as request codes and as the "type" extra. The picker hands the type back, so
     * onActivityResult knows which side to set.
     */
    private static final int TYPE_FROM = 1;
    private static final int TYPE_TO = 2;
    private TextView mFromTv, mToTv, mResultTv;
    private EditText mAmountEt;
    /**
     * Set in onCreate and replaced by each accepted picker result.
     */
    private ExRateEntity mFrom, mTo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.money);
        findViewById(R.id.iv_exit).setOnClickListener(this);
        findViewById(R.id.tv_convert).setOnClickListener(this);
        mFromTv = (TextView) findViewById(R.id.tv_from);
        mToTv = (TextView) findViewById(R.id.tv_to);
        mFromTv.setOnClickListener(this);
        mToTv.setOnClickListener(this);
        mAmountEt = (EditText) findViewById(R.id.et_amount);
        mResultTv = (TextView) findViewById(R.id.tv_result);
        // 默认 人民币 → 泰铢
        ListRateCountry currencies = new ListRateCountry();
        // Requires the currency list to hold at least two entries.
        mFrom = currencies.rateEntity.get(0);
        mTo = currencies.rateEntity.get(1);
        showCurrencies();
    }

    private void showCurrencies() {
        mFromTv.setText(mFrom.currencyCode + " " + mFrom.currencyName);
        mToTv.setText(mTo.currencyCode + " " + mTo.currencyName);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_exit:
                finish();
                break;
            case R.id.tv_from:
                pickCurrency(TYPE_FROM);
                break;
            case R.id.tv_to:
                pickCurrency(TYPE_TO);
                break;
            case R.id.tv_convert:
                convert();
                break;
        }
    }

    private void pickCurrency(int type) {
        Intent intent = new Intent(this, CountryListActivity.class);
        intent.putExtra("type", type);
        // The type doubles as the request code.
        startActivityForResult(intent, type);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves both currencies unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        ExRateEntity entity = (ExRateEntity) data.getSerializableExtra("entity");
        // The side is chosen from the returned "type" extra, not from requestCode. A missing extra
        // reads as 0 and therefore sets the target currency.
        if (data.getIntExtra("type", 0) == TYPE_FROM) {
            mFrom = entity;
        } else {
            mTo = entity;
        }
        showCurrencies();
    }

    private void convert() {
        // Final so the listener can still read it when the reply arrives.
        final double amount;
        try {
            // Empty or non-numeric input such as "12a" returns silently, and nothing is sent.
            amount = Double.parseDouble(mAmountEt.getText().toString().trim());
        } catch (NumberFormatException e) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("from", mFrom.currencyCode);
        params.put("to", mTo.currencyCode);
        // With codes A and B the query is from=A&to=B or to=B&from=A, because map order is not
        // fixed.
        String url = "http://api.travelguide.example/api/tools/exchange?" + TextUtil.mapToString(params);
        JsonAbsRequest<MoneyResponse> request = new JsonAbsRequest<MoneyResponse>(url) {
        };
        request.setHttpListener(new HttpListener<MoneyResponse>() {
            @Override
            public void onSuccess(MoneyResponse moneyResponse, Response<MoneyResponse> response) {
                super.onSuccess(moneyResponse, response);
                // Success needs code "1" and at least one result row.
                if (moneyResponse.getErrorCode().equals("1") && moneyResponse.getResult() != null
                        && moneyResponse.getResult().size() > 0) {
                    // 第一行为 from → to：exchange 为 1 单位 from 可换的 to
                    MoneyResponse.Result rate = moneyResponse.getResult().get(0);
                    // e.g. an amount of 100 with exchange "4.8" gives 480.00.
                    double result = amount * Double.parseDouble(rate.getExchange());
                    // Three lines: the converted amount to two decimals with the target name, then
                    // the rate for one unit, then the update time.
                    mResultTv.setText(String.format("%.2f %s\n1 %s = %s %s\n%s", result, rate.getCurrencyT_Name(),
                            rate.getCurrencyF_Name(), rate.getExchange(), rate.getCurrencyT_Name(), rate.getUpdateTime()));
                } else {
                    // Any other code, or an empty result, shows the server's reason text.
                    mResultTv.setText(moneyResponse.getReason());
                }
            }

            @Override
            public void onFailure(HttpException e, Response<MoneyResponse> response) {
                super.onFailure(e, response);
                // Transport failures go to the shared handler and leave the previous result on
                // screen.
                new CHttpExceptionHandler(MoneyActivity.this).handleException(e);
            }
        });
        LiteHttpUtils.getInstance().executeAsync(request);
    }
}
