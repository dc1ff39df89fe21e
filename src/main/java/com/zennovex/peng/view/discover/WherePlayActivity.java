/*
 * Lets a user say where they want to travel. It fetches the areas the service already covers and
 * shows each one as a tappable chip, and it builds a bottom dialog of country checkboxes, grouped
 * by continent, whose picks fill the text box. The dialog exists only after that area request
 * ends, because initDialog runs from the request's onEnd and greys out countries that are already
 * covered. Submitting does one of two things. When the suggestion bean's source is empty, it sends
 * plain feedback. Otherwise it continues a multi-step suggestion flow held in a SuggestAppBean:
 * the text is stored as the place, then the user moves to the next flagged step or, if none is
 * left, the whole bean is posted.
 */
package com.zennovex.peng.view.discover;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonAbsRequest;
import com.litesuits.http.request.content.JsonBody;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.response.Response;
import com.zennovex.peng.R;
import com.zennovex.peng.bean.SuggestAppBean;
import com.zennovex.peng.bean.db.CityDatas;
import com.zennovex.peng.bean.request.AppSuggestRequest;
import com.zennovex.peng.bean.request.HomeRequestBean;
import com.zennovex.peng.bean.request.SuggestRequest;
import com.zennovex.peng.bean.response.BaseResponseBean;
import com.zennovex.peng.bean.response.CountryEntity;
import com.zennovex.peng.bean.response.HaveCityResponse;
import com.zennovex.peng.bean.response.LoginAccountInfo;
import com.zennovex.peng.manager.CHttpExceptionHandler;
import com.zennovex.peng.manager.EncryptionManager;
import com.zennovex.peng.utils.DialogUtil;
import com.zennovex.peng.utils.DisplayUtil;
import com.zennovex.peng.utils.LiteHttpUtils;
import com.zennovex.peng.utils.LogUtil;
import com.zennovex.peng.utils.SPUtil;
import com.zennovex.peng.utils.SharedPreferencesUtil;
import com.zennovex.peng.utils.ToastUtil;
import com.zennovex.peng.utils.UmengUtil;
import com.zennovex.peng.view.MainActivity;
import com.zennovex.peng.view.SenicAndStategyActiviy;
import com.zennovex.peng.view.mine.AppSuggestActivity;
import com.zennovex.peng.view.mine.WhatScenicActivity;
import com.zennovex.peng.view.mine.WhatStategyActivity;
import com.zennovex.peng.widget.FlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 想去哪玩
 */

public class WherePlayActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView mBackIv;
    private TextView mTitle;
    /**
     * Progress dialog shown while a feedback request runs; every path that shows it also dismisses
     * it.
     */
    private DialogUtil mDialogUtil;

    private TextView mChooseCityTv;
    private EditText mInputCity;
    /**
     * Country names ticked in the dialog, keyed by checkbox text, so each name appears at most
     * once.
     */
    private List<String> mSelectedList;
    private TextView mEnterTv;
    /**
     * Stays null until the area request ends, which is why the choose-city click checks for null
     * and shows a wait message.
     */
    private Dialog mDialog;
    private TextView mSubmitTv;
    private FlowLayout mHaveCityFL;
    /**
     * Filled only on a successful area request and then read by setCheckBox, to grey out names,
     * and by the chip click handlers, by index.
     */
    private List<CountryEntity> mHaveCountryList = new ArrayList<>();//已有城市的集合
    private String accessToken;
    private LoginAccountInfo info;
    private Context mContext;
    /**
     * True when none of spot, tip or app_advise is "true", meaning this screen is the last step
     * and posts the bean itself.
     */
    private boolean isLast;
    private SuggestAppBean mSuggestBean;
    /**
     * Padding for the area chips, 10dp converted to pixels by DisplayUtil in initView.
     */
    int padding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_where_play);
        Intent intent = getIntent();
        // The flow passes the bean forward under the "bean" extra; without it, the copy saved
        // through SPUtil is used.
        if (intent.getSerializableExtra("bean") != null) {
            mSuggestBean = (SuggestAppBean) intent.getSerializableExtra("bean");
        } else {
            mSuggestBean = SPUtil.getAppSuggest(mContext);
        }
        // isLast must be set before initView, because initView picks the submit button label from
        // it. For example, spot "false", tip "true", app_advise "false" gives isLast false and a
        // "next" label.
        if (mSuggestBean.getSpot().equals("true") || mSuggestBean.getTip().equals("true") || mSuggestBean.getApp_advise().equals("true")) {
            isLast = false;
        } else {
            isLast = true;
        }
        // initView has to run before initData, since the area callbacks use padding, mHaveCityFL
        // and the list fields it sets up.
        initView();
        initData();

    }

    private FlowLayout mAsianFl;
    private FlowLayout mEuropeFl;
    private FlowLayout mAfricaFl;
    private List<String> mAsianList;//亚洲国家集合
    private List<String> mEuropeList;//欧洲国家集合
    /**
     * All three lists come from CityDatas in initDialog and are used only to build the dialog's
     * checkboxes.
     */
    private List<String> mAfricaList;//非洲国家集合

    private void initView() {
        padding = DisplayUtil.dip2px(mContext, 10.0F);
        mTitle = (TextView) findViewById(R.id.tv_title);
        mBackIv = (ImageView) findViewById(R.id.iv_exit);
        mBackIv.setOnClickListener(this);
        mTitle.setText(R.string.where);
        mDialogUtil = new DialogUtil(mContext);
        //多选的文本集合
        mSelectedList = new ArrayList<>();
        mChooseCityTv = (TextView) findViewById(R.id.tv_choose_city);
        mInputCity = (EditText) findViewById(R.id.et_input_suggest);
        mSubmitTv = (TextView) findViewById(R.id.tv_submit);
        mSubmitTv.setOnClickListener(this);
        mChooseCityTv.setOnClickListener(this);
        mHaveCityFL = (FlowLayout) findViewById(R.id.flowLaout);
        // Token kept in a field for submit; submitApp reads it again into a local.
        accessToken = EncryptionManager.getAccessToken(mContext);
        if (mSuggestBean != null) {
            if (!isLast) {
                // The default label is left in place when this is the last step.
                mSubmitTv.setText(getResources().getString(R.string.next));
            }
        }
    }


    private void initData() {
        String url = "https://api.tourapp.example/home/open_area/v2";
        HomeRequestBean bean = new HomeRequestBean(1);
        JsonAbsRequest<HaveCityResponse> request = new JsonAbsRequest<HaveCityResponse>(url, bean) {
        };
        request.setHttpListener(new HttpListener<HaveCityResponse>() {
            @Override
            public void onSuccess(HaveCityResponse haveCityResponse, Response<HaveCityResponse> response) {
                super.onSuccess(haveCityResponse, response);
                LogUtil.i("搜索返回数据", haveCityResponse.toString());
                mHaveCountryList.clear();
                // The list is cleared first, so a repeated response replaces the chips' data
                // instead of appending to it. Index i of each chip matches index i of this list,
                // which the chip click relies on.
                mHaveCountryList.addAll(haveCityResponse.getResult().getAreas());
                SharedPreferencesUtil.saveHaveCountry(mHaveCountryList.toString());
                for (int i = 0; i < mHaveCountryList.size(); i++) {
                    setTextView(mHaveCountryList.get(i).getAreaName(), mHaveCityFL, i);
                }
            }

            @Override
            public void onEnd(Response<HaveCityResponse> response) {
                super.onEnd(response);
                LogUtil.i("已经有的国家数据", mHaveCountryList.toString());
                // Runs in onEnd rather than onSuccess, so the dialog is built even when the
                // request fails. In that case the list is still empty and no checkbox is greyed
                // out.
                initDialog();
            }
        });
        LiteHttpUtils.getInstance().executeAsync(request);
    }

    private void initDialog() {
        CityDatas cityDatas = new CityDatas();
        mAfricaList = cityDatas.getmAfricaList();
        mAsianList = cityDatas.getmAsianList();
        mEuropeList = cityDatas.getmEuropeList();
        mDialog = new Dialog(mContext, R.style.dialog_head_view);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_city_select, null);
        mAsianFl = (FlowLayout) view.findViewById(R.id.fl_asian);
        mEuropeFl = (FlowLayout) view.findViewById(R.id.fl_europe);
        mAfricaFl = (FlowLayout) view.findViewById(R.id.fl_africa);
        mEnterTv = (TextView) view.findViewById(R.id.tv_enter);
        mEnterTv.setOnClickListener(this);
        // Each continent's names become checkboxes in its own flow layout. All of them share
        // mSelectedList, so a pick in any section counts toward the one total.
        for (int i = 0; i < mAsianList.size(); i++) {
            setCheckBox(mAsianList.get(i), mAsianFl);
        }
        for (int i = 0; i < mAfricaList.size(); i++) {
            setCheckBox(mAfricaList.get(i), mAfricaFl);
        }
        for (int i = 0; i < mEuropeList.size(); i++) {
            setCheckBox(mEuropeList.get(i), mEuropeFl);
        }
        mDialog.setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));
        Window window = mDialog.getWindow();
        window.setWindowAnimations(R.style.buttom_dialog);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        // Sets the vertical offset to the full display height, together with the buttom_dialog
        // animation style.
        params.y = getWindowManager().getDefaultDisplay().getHeight();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Pushes the edited attributes to the dialog window; nothing is shown until the
        // choose-city click calls show().
        mDialog.onWindowAttributesChanged(params);
    }

    private void submit() {
        String url = "https://api.tourapp.example/me/feedback/v2";
        info = SharedPreferencesUtil.getUserInfo();
        // Trimmed, so input made only of spaces counts as empty and gets the input_text toast
        // instead of a request.
        String suggest = mInputCity.getText().toString().trim();
        if (!suggest.equals("") && suggest != null) {
            mDialogUtil.show();
            JsonAbsRequest<BaseResponseBean> request = new JsonAbsRequest<BaseResponseBean>(url) {
            };
            request.setMethod(HttpMethods.Post)
                    .setHttpListener(new HttpListener<BaseResponseBean>() {
                        @Override
                        public void onSuccess(BaseResponseBean baseResponseBean, Response<BaseResponseBean> response) {
                            super.onSuccess(baseResponseBean, response);
                            // An error code of "1" is treated as success; any other code shows the
                            // server's own message.
                            if (baseResponseBean.getErrorCode().equals("1")) {
                                ToastUtil.showShortToast(WherePlayActivity.this, R.string.submit_success_we_will_hurry_up);
                                mDialogUtil.dismiss();
                            } else {
                                mDialogUtil.dismiss();
                                ToastUtil.showShortToast(mContext, baseResponseBean.getErrorMsg());
                            }
                        }

                        @Override
                        public void onFailure(HttpException e, Response<BaseResponseBean> response) {
                            super.onFailure(e, response);
                            mDialogUtil.dismiss();
                            ToastUtil.showShortToast(WherePlayActivity.this, R.string.submit_failed);
                        }
                    });
            // The fixed label marks this feedback as coming from the where-to-play screen; the
            // trimmed text is sent as the content.
            SuggestRequest.Param param = new SuggestRequest.Param(suggest, "想要去哪玩");
            request.setHttpBody(new JsonBody(new SuggestRequest(accessToken, param)));
            LiteHttpUtils.getInstance().executeAsync(request);
        } else {
            ToastUtil.showShortToast(this, R.string.input_text);
        }
    }

    /**
     * 提交App建议请求
     */
    private void submitApp() {
        // Two analytics events are recorded before the request, so they count attempts whether or
        // not the post succeeds.
        UmengUtil.statistics(mContext, "submit_comment");
        UmengUtil.statistics(mContext, "app_suggest", "提交App建议");
        String url = "https://api.tourapp.example/me/feedback/v3";
        String accessToken = EncryptionManager.getAccessToken(mContext);
        mDialogUtil.show();
        JsonAbsRequest<BaseResponseBean> request = new JsonAbsRequest<BaseResponseBean>(url) {
        };
        request.setMethod(HttpMethods.Post)
                .setHttpListener(new HttpListener<BaseResponseBean>() {
                    @Override
                    public void onSuccess(BaseResponseBean baseResponseBean, Response<BaseResponseBean> response) {
                        super.onSuccess(baseResponseBean, response);
                        if (baseResponseBean.getErrorCode().equals("1")) {
                            ToastUtil.showShortToast(mContext, R.string.thanks_for_you);
                            // Replaces the stored bean with a fresh one, so the next visit does
                            // not resume this finished flow.
                            SPUtil.saveAppSuggest(mContext, new SuggestAppBean());
                            Intent intent = new Intent(mContext, MainActivity.class);
                            // With CLEAR_TOP, an existing MainActivity in the task is brought
                            // forward and the screens of the suggestion flow above it are
                            // finished.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        } else {
                            ToastUtil.showShortToast(mContext, baseResponseBean.getErrorMsg());
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, Response<BaseResponseBean> response) {
                        super.onFailure(e, response);
                        // Failures go to the shared exception handler instead of a fixed toast
                        // like the one submit uses.
                        new CHttpExceptionHandler(WherePlayActivity.this).handleException(e);
                    }

                    @Override
                    public void onEnd(Response<BaseResponseBean> response) {
                        super.onEnd(response);
                        // Dismissing in onEnd covers success, error codes and failures in one
                        // place.
                        mDialogUtil.dismiss();
                    }
                });
        // Unlike submit, the whole bean is posted, including the place set from the text box and
        // any answers from earlier steps.
        request.setHttpBody(new JsonBody(new AppSuggestRequest(accessToken, mSuggestBean)));
        LiteHttpUtils.getInstance().executeAsync(request);
    }

    private void setTextView(String s, ViewGroup viewGroup, final int position) {
        TextView textview = new TextView(mContext);
        textview.setText(s);
        // 17 is Gravity.CENTER (CENTER_VERTICAL 16 plus CENTER_HORIZONTAL 1).
        textview.setGravity(17);
        textview.setTextSize(14f);
        textview.setPadding(padding, padding, padding, padding);
        textview.setBackgroundResource(R.drawable.text_bg);
        //已有的做什么
        textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SenicAndStategyActiviy.class);
                // position is the index this chip was built with, so it reads the id and name of
                // the same entry the chip shows.
                intent.putExtra("area_mode_country", mHaveCountryList.get(position).getAreaId());
                intent.putExtra("country_name", mHaveCountryList.get(position).getAreaName());
                startActivity(intent);
            }
        });
        viewGroup.addView(textview);
    }

    private void setCheckBox(String s, ViewGroup viewGroup) {
        // The layout wraps the checkbox in a RelativeLayout so it picks up its XML styling; only
        // the checkbox itself ends up in the flow layout.
        RelativeLayout view = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.check_box, null);
        final CheckBox checkBox = (CheckBox) view.findViewById(R.id.check_box);
        checkBox.setText(s);
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String string = checkBox.getText().toString();
                // Clicking toggles membership. For example, clicking "A", then "B", then "A" again
                // leaves ["B"] and the button reads "确定 (1)".
                if (mSelectedList.contains(string)) {
                    mSelectedList.remove(string);
                } else {
                    mSelectedList.add(string);
                }
                if (mSelectedList.size() == 0) {
                    mEnterTv.setText("确定");
                } else {
                    mEnterTv.setText("确定" + " (" + mSelectedList.size() + ")");
                }
            }
        });
        // setOnClickListener makes a view clickable, so setClickable(false) on a match runs after
        // it. The loop stops at the first match.
        for (int i = 0; i < mHaveCountryList.size(); i++) {
            if (s.equals(mHaveCountryList.get(i).getAreaName())) {
                checkBox.setClickable(false);
                checkBox.setBackgroundResource(R.drawable.text_gray_bg);
                checkBox.setTextColor(Color.WHITE);
                checkBox.setClickable(false);
                break;
            }
        }
        // A view can have only one parent, so the checkbox is detached from the inflated wrapper
        // before it is added to the flow layout.
        view.removeView(checkBox);
        viewGroup.addView(checkBox);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_exit:
                finish();
                break;
            case R.id.tv_enter:
                // The dialog closes even when nothing is ticked; in that case the input box keeps
                // whatever text it had.
                mDialog.dismiss();
                StringBuilder sb = new StringBuilder();
                if (mSelectedList.size() > 0) {
                    // Names are joined with "、" and no separator after the last, so ["A", "B",
                    // "C"] becomes "A、B、C". This replaces any text already typed.
                    for (int i = 0; i < mSelectedList.size(); i++) {
                        if (i == mSelectedList.size() - 1) {
                            sb.append(mSelectedList.get(i));
                        } else {
                            sb.append(mSelectedList.get(i) + "、");
                        }
                    }
                    mInputCity.setText("我想要去: " + sb.toString());
                }
                break;
            case R.id.tv_choose_city:
                if (mDialog != null) {
                    mDialog.show();
                } else {
                    ToastUtil.showShortToast(mContext, R.string.wait);
                }
                break;
            case R.id.tv_submit:
                // An empty source means plain feedback through submit(); any other source means
                // this screen is a step in the multi-step suggestion flow.
                if (mSuggestBean.getSource().equals("")) {
                    submit();
                } else {
                    String text = mInputCity.getText().toString().trim();
                    if (!text.equals("") && text != null) {
                        mSuggestBean.setPlace(text);

                        // jumpTo is never null here: isLast is false only when one flag is "true",
                        // and the checks below use the same order (spot, then tip, then
                        // app_advise) to pick the first step whose flag is "true".
                        if (!isLast) {
                            Class jumpTo = null;
                            if (mSuggestBean.getSpot().equals("true")) {
                                jumpTo = WhatScenicActivity.class;
                            }
                            if (jumpTo == null) {
                                if (mSuggestBean.getTip().equals("true")) {
                                    jumpTo = WhatStategyActivity.class;
                                }
                            }
                            if (jumpTo == null) {
                                if (mSuggestBean.getApp_advise().equals("true")) {
                                    jumpTo = AppSuggestActivity.class;
                                }
                            }
                            Intent intent = new Intent(mContext, jumpTo);
                            intent.putExtra("bean", mSuggestBean);
                            // The bean is saved before moving on, so the flow can resume from
                            // SPUtil when a later screen is opened without the "bean" extra.
                            SPUtil.saveAppSuggest(mContext, mSuggestBean);
                            UmengUtil.statistics(mContext, "suggest_area");
                            UmengUtil.statistics(mContext, "app_suggest", "评价—想去哪里玩");
                            startActivity(intent);
                        } else {
                            submitApp();
                        }

                    } else {
                        ToastUtil.showShortToast(this, R.string.input_text);
                    }
                }

                break;
        }
    }
}
