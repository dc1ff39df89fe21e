/*
 * Translates typed text between two languages. The language codes start from the first two
 * ListTransClass entries, and either side can be changed through LanguageList, which is opened
 * with one request code per side. Translate sends the trimmed text and both codes as query
 * parameters. It then shows either the translation or the server's error message.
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
import com.zennovex.peng.bean.response.TranslateResponse;
import com.zennovex.peng.db.ListTransClass;
import com.zennovex.peng.db.TransClassEntity;
import com.zennovex.peng.manager.CHttpExceptionHandler;
import com.zennovex.peng.utils.LiteHttpUtils;
import com.zennovex.peng.utils.TextUtil;

import java.util.HashMap;

/**
 * 翻译：选择原文、译文语种（LanguageList），输入文字后翻译
 */
public class TranslateActivity extends AppCompatActivity implements View.OnClickListener {
    private static final int REQUEST_FROM = 1;
    private static final int REQUEST_TO = 2;
    private TextView mFromTv, mToTv, mResultTv;
    private EditText mSourceEt;
    /**
     * These codes are what the server receives. The labels in mFromTv and mToTv show the matching
     * names and are always updated together with them.
     */
    private String fromCode, toCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_translate);
        ((TextView) findViewById(R.id.tv_title)).setText("翻译");
        findViewById(R.id.iv_exit).setOnClickListener(this);
        findViewById(R.id.tv_translate).setOnClickListener(this);
        mFromTv = (TextView) findViewById(R.id.tv_from);
        mToTv = (TextView) findViewById(R.id.tv_to);
        mFromTv.setOnClickListener(this);
        mToTv.setOnClickListener(this);
        mSourceEt = (EditText) findViewById(R.id.et_source);
        mResultTv = (TextView) findViewById(R.id.tv_result);
        // 默认 中文 → 英语
        ListTransClass languages = new ListTransClass();
        // Requires the language list to hold at least two entries.
        TransClassEntity from = languages.transClass.get(0);
        TransClassEntity to = languages.transClass.get(1);
        fromCode = from.langCode;
        toCode = to.langCode;
        mFromTv.setText(from.langName);
        mToTv.setText(to.langName);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_exit:
                finish();
                break;
            case R.id.tv_from:
                startActivityForResult(new Intent(this, LanguageList.class), REQUEST_FROM);
                break;
            case R.id.tv_to:
                startActivityForResult(new Intent(this, LanguageList.class), REQUEST_TO);
                break;
            case R.id.tv_translate:
                translate();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Backing out of LanguageList keeps the current choices.
        if (resultCode != RESULT_OK) {
            return;
        }
        // LanguageList 返回 "language" = 语种名，"type" = 语种代码
        if (requestCode == REQUEST_FROM) {
            // The side is chosen by requestCode. If the "type" extra is missing, the code becomes
            // null and TextUtil sends it as an empty value.
            fromCode = data.getStringExtra("type");
            mFromTv.setText(data.getStringExtra("language"));
        } else if (requestCode == REQUEST_TO) {
            toCode = data.getStringExtra("type");
            mToTv.setText(data.getStringExtra("language"));
        }
    }

    private void translate() {
        String text = mSourceEt.getText().toString().trim();
        // Whitespace-only input trims to empty, and nothing is sent.
        if (text.equals("")) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("q", text);
        params.put("from", fromCode);
        params.put("to", toCode);
        // The text is URL-encoded by TextUtil, so "good morning" is sent as q=good+morning.
        String url = "http://api.travelguide.example/api/tools/translate?" + TextUtil.mapToString(params);
        JsonAbsRequest<TranslateResponse> request = new JsonAbsRequest<TranslateResponse>(url) {
        };
        request.setHttpListener(new HttpListener<TranslateResponse>() {
            @Override
            public void onSuccess(TranslateResponse translateResponse, Response<TranslateResponse> response) {
                super.onSuccess(translateResponse, response);
                // Only code "1" counts as success; anything else shows the error message in the
                // result area.
                if (translateResponse.getErrorCode().equals("1")) {
                    mResultTv.setText(translateResponse.getResult());
                } else {
                    mResultTv.setText(translateResponse.getErrorMsg());
                }
            }

            @Override
            public void onFailure(HttpException e, Response<TranslateResponse> response) {
                super.onFailure(e, response);
                // Transport failures go to the shared handler and leave the previous result on
                // screen.
                new CHttpExceptionHandler(TranslateActivity.this).handleException(e);
            }
        });
        LiteHttpUtils.getInstance().executeAsync(request);
    }
}
