/*
 * Drives a search screen. On open it shows tag chips for hot cities and countries, taken from a
 * one-day cache or, on a miss, from the network, along with the stored search history as chips.
 * Each edit of the auto-complete box requests hint names for its dropdown. Pressing Enter, tapping
 * a history or city chip, or tapping a hint runs searchScenic and searchStategy together; both
 * save the query to history and pass their results to the embedded fragment. The two asynchronous
 * answers share the isNothing flag to decide when to show the empty-result panel, and Back hides
 * the results before it closes the screen.
 */
package com.zennovex.peng.view.discover;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonAbsRequest;
import com.litesuits.http.response.Response;
import com.zennovex.peng.R;
import com.zennovex.peng.bean.request.ActivityListRequest;
import com.zennovex.peng.bean.request.SearchCountryIdRequest;
import com.zennovex.peng.bean.request.SearchHintsRequestBean;
import com.zennovex.peng.bean.request.SenicListRequestBean;
import com.zennovex.peng.bean.response.ActivityListResponse;
import com.zennovex.peng.bean.response.CityTags;
import com.zennovex.peng.bean.response.CountryTags;
import com.zennovex.peng.bean.response.ResponseHint;
import com.zennovex.peng.bean.response.ScenicTags;
import com.zennovex.peng.bean.response.SearchHintResponse;
import com.zennovex.peng.bean.response.SearchTagsResponse;
import com.zennovex.peng.bean.response.SenicListBean;
import com.zennovex.peng.manager.CHttpExceptionHandler;
import com.zennovex.peng.utils.ACache;
import com.zennovex.peng.utils.DisplayUtil;
import com.zennovex.peng.utils.KeyBoardUtil;
import com.zennovex.peng.utils.LiteHttpUtils;
import com.zennovex.peng.utils.LogUtil;
import com.zennovex.peng.utils.SharedPreferencesUtil;
import com.zennovex.peng.view.SenicAndStategyActiviy;
import com.zennovex.peng.view.scenicdetails.MapNavigateActivity;
import com.zennovex.peng.view.scenicdetails.PlaneNavigateActivity;
import com.zennovex.peng.widget.FlowLayout;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnClickListener only for the cancel text and the delete icon, which initView
 * registers.
 */
public class SearchActivity extends AppCompatActivity implements View.OnClickListener {

    private SenicAndStategyFragment fragment;

    public static final int ALL = 1102;
    public static final int COME_FROM_HOME = 1103;
    public static final int COME_FROM_HRAE = 1104;
    public static final int COME_FROM_COUNTRY = 1105;

    /**
     * Chip padding in pixels, converted from 5dp in initView; chips use it horizontally and half
     * of it vertically.
     */
    int padding;
    private TextView tv_cancle;
    private ImageView iv_delete;
    private FlowLayout fl_search, fl_hotCity, fl_hotCountry;
    private List<CityTags> mCityTagses = new ArrayList<>();
    private List<ScenicTags> mScenicTagses = new ArrayList<>();
    private RelativeLayout mRelativeLayout;
    private ScrollView scrollView;
    private Context mContext;
    private LinearLayout ll;
    private LinearLayout mNothingLl;
    private List<ResponseHint> mResponseHint = new ArrayList<>();
    /**
     * Set when a search result comes back empty and cleared after a non-empty one. Because the
     * scenic and tips searches run together and answer in any order, an empty answer shows the
     * nothing panel only when the flag is already set by an earlier empty answer.
     */
    private boolean isNothing = false;
    private LinearLayout mSearchHistoryLl;
    private TextView mTitleTv2;
    private TextView mTitleTv3;
    private ACache aCache;
    private SearchTagsResponse.Result mResult;
    private String mUrl;
    /**
     * Kept in chip order, because country chips look up their entry by index; this list must match
     * what fl_hotCountry shows.
     */
    private List<CountryTags> mCountryTagses = new ArrayList<>();
    /**
     * Shared by reference with the current HintAdapter, so hint responses and finished searches
     * change it in place rather than building new lists.
     */
    private List<String> mHintList = new ArrayList<>();
    private ArrayAdapter<String> hintAdapter;
    /**
     * Read from the "country" extra; 0 sends the tag request without a body bean.
     */
    private int mCountryId;
    private AutoCompleteTextView mAutoText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        mContext = this;
        mAutoText = (AutoCompleteTextView) findViewById(R.id.autotext);
        // A threshold of 1 lets the dropdown open after a single typed character.
        mAutoText.setThreshold(1);
        // A missing extra gives 0, the no-country case in loadData.
        mCountryId = getIntent().getIntExtra("country", 0);
        // initView must run before loadDataFromCache, which draws chips into the flow layouts and
        // toggles mSearchHistoryLl, both found in initView.
        initView();
        initListener();
        loadDataFromCache();
    }

    private void loadDataFromCache() {

        // This URL is also the cache key, one per country id.
        mUrl = "http://api.travelguide.example/api/scenic/search/tags?country_id=" + mCountryId;
        // A cache hit draws the chips with no request; only a miss or an expired entry reaches
        // loadData.
        aCache = ACache.get(mContext);
        mResult = (SearchTagsResponse.Result) aCache.getAsObject(mUrl);
        if (mResult != null) {
            refreshUI(mResult);
        } else {
            loadData();
        }

        // History is one comma-joined string with a trailing comma, for example "a,b,". The split
        // drops the trailing empty piece, giving the chips a and b.
        String searchHistory = SharedPreferencesUtil.getSearchHistory();
        if (!searchHistory.equals("") && searchHistory != null) {
            String[] Arr = searchHistory.split(",");
            for (int i = 0; i < Arr.length; i++) {
                setTextView(Arr[i], fl_search);
            }
            mSearchHistoryLl.setVisibility(View.VISIBLE);
        } else {
            mSearchHistoryLl.setVisibility(View.GONE);
        }
    }

    private void initListener() {
        mAutoText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs on every edit, including setText from chips and hints, so each change sends
                // one hint request; input of only spaces trims to empty and is still sent.
                String s = mAutoText.getText().toString().trim();
                SearchHintsRequestBean requestBean = new SearchHintsRequestBean(s);
                String url = "http://api.travelguide.example/api/scenic/search/auto_match";
                JsonAbsRequest<SearchHintResponse> request = new JsonAbsRequest<SearchHintResponse>(url, requestBean) {
                };
                request.setHttpListener(new HttpListener<SearchHintResponse>() {
                    @Override
                    public void onSuccess(SearchHintResponse searchHintResponse, Response<SearchHintResponse> response) {
                        super.onSuccess(searchHintResponse, response);
                        // Error code "1" is the only success path; anything else is just logged.
                        if (searchHintResponse.getErrorCode().equals("1")) {
                            LogUtil.i("提示数据==", searchHintResponse.toString());
                            mResponseHint = searchHintResponse.result;
                            mHintList.clear();
                            // A null or empty hint list leaves the adapter as it was; null names
                            // are skipped, so the dropdown holds only strings.
                            if (mResponseHint != null && mResponseHint.size() != 0) {
                                for (int i = 0; i < mResponseHint.size(); i++) {
                                    if (mResponseHint.get(i).name != null) {
                                        mHintList.add(mResponseHint.get(i).name);
                                    }
                                }
                                // A new adapter is attached on each successful response, wrapping
                                // mHintList itself.
                                hintAdapter = new HintAdapter(mContext, android.R.layout.simple_list_item_1, mHintList);
                                mAutoText.setAdapter(hintAdapter);
                                hintAdapter.notifyDataSetChanged();
                            }
                        } else {
                            LogUtil.i("搜索提示数据出错", searchHintResponse.getErrorMsg());
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, Response<SearchHintResponse> response) {
                        super.onFailure(e, response);
                        // Failures go to the shared exception handler, with this activity as
                        // context.
                        new CHttpExceptionHandler(SearchActivity.this).handleException(e);
                    }
                });
                LiteHttpUtils.getInstance().executeAsync(request);

            }
        });
        mAutoText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 判断是否是回车键
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    // Both searches read the box text themselves. The first saves it to history,
                    // and the second finds it already stored and returns early from
                    // saveSearchHistory.
                    searchScenic();
                    searchStategy();
                    return true;
                }
                return false;
            }
        });


    }

    private void initView() {
        padding = DisplayUtil.dip2px(mContext, 5);
        tv_cancle = (TextView) findViewById(R.id.tv_cancel);
        iv_delete = (ImageView) findViewById(R.id.iv_delete);
        fl_search = (FlowLayout) findViewById(R.id.fl_searched);
        fl_hotCity = (FlowLayout) findViewById(R.id.fl_hot_city);
        fl_hotCountry = (FlowLayout) findViewById(R.id.fl_have_city);
        ll = (LinearLayout) findViewById(R.id.ll_default);
        mRelativeLayout = (RelativeLayout) findViewById(R.id.rl_search_result);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        mNothingLl = (LinearLayout) findViewById(R.id.rl_nothing);

        //搜索历史模块
        mSearchHistoryLl = (LinearLayout) findViewById(R.id.ll_search_history);
        //设置热门城市、已开通国家的标题
        mTitleTv3 = (TextView) findViewById(R.id.tv_title3);
        mTitleTv2 = (TextView) findViewById(R.id.tv_title2);
        mTitleTv2.setText("热门城市");
        mTitleTv3.setText("已开通国家及地区");

        // The results fragment is declared in the layout; both search callbacks hand their lists
        // to it.
        fragment = (SenicAndStategyFragment) getSupportFragmentManager()
                .findFragmentById(R.id.senic_and_stategy);


        //给输入框设置图片
        int width = DisplayUtil.dip2px(mContext, 10);
        Drawable searche = getResources().getDrawable(R.mipmap.search_green);
        // setCompoundDrawables draws nothing without bounds, so the icon is first sized to a 10dp
        // square here.
        searche.setBounds(0, 0, width, width);
        mAutoText.setCompoundDrawables(searche, null, null, null);


        iv_delete.setOnClickListener(this);
        tv_cancle.setOnClickListener(this);

    }

    private void loadData() {
        JsonAbsRequest<SearchTagsResponse> request;
        // With country id 0 the request carries no body; otherwise the id goes in
        // SearchCountryIdRequest as well as in the URL.
        if (mCountryId == 0) {
            request = new JsonAbsRequest<SearchTagsResponse>(mUrl) {
            };
        } else {
            SearchCountryIdRequest bean = new SearchCountryIdRequest(mCountryId);
            request = new JsonAbsRequest<SearchTagsResponse>(mUrl, bean) {
            };
        }
        request.setHttpListener(new HttpListener<SearchTagsResponse>() {
            @Override
            public void onSuccess(SearchTagsResponse searchTagsResponse, Response<SearchTagsResponse> response) {
                super.onSuccess(searchTagsResponse, response);
                LogUtil.i("搜索返回数据", searchTagsResponse.toString());

                // A null result is neither cached nor drawn. The cached value is the result object
                // alone, which loadDataFromCache reads back under the same key.
                if (searchTagsResponse.result != null) {
                    // 缓存一天
                    aCache.put(mUrl, searchTagsResponse.result, 86400);
                    refreshUI(searchTagsResponse.result);
                }
            }
        });
        LiteHttpUtils.getInstance().executeAsync(request);
    }

    private void refreshUI(SearchTagsResponse.Result result) {
        // The lists are replaced in full, so country chip indexes match the newest result.
        mScenicTagses.clear();
        mCityTagses.clear();
        mCountryTagses.clear();
        mScenicTagses.addAll(result.scenic_tags);
        mCityTagses.addAll(result.city_tags);
        mCountryTagses.addAll(result.country_tags);

        for (int i = 0; i < mCityTagses.size(); i++) {
            // City chips use the text-only overload, so tapping one searches for its name rather
            // than opening a page.
            setTextView(mCityTagses.get(i).name, fl_hotCity);
        }

        for (int i = 0; i < mCountryTagses.size(); i++) {
            // Countries pass their index so that the click can fetch the id and name from
            // mCountryTagses.
            setTextView2(mCountryTagses.get(i).getName(), fl_hotCountry, i);
        }
    }

    private void setTextView(String text, final ViewGroup viewGroup, final int position) {
        TextView tv = new TextView(mContext);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(14);
        tv.setTextColor(getResources().getColor(R.color.text_gray_8d));
        tv.setBackgroundResource(R.drawable.text_bg);
        tv.setPadding(padding, padding / 2, padding, padding / 2);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = null;
                if (position < mScenicTagses.size()) {
                    if(mScenicTagses.get(position).getMap_type().equals("1")){
                        intent = new Intent(mContext, MapNavigateActivity.class);
                    }else{
                        intent = new Intent(mContext, PlaneNavigateActivity.class);
                    }
                    intent.putExtra("scenic_id", Integer.parseInt(mScenicTagses.get(position).getId()));
                    intent.putExtra("scenicImg",mScenicTagses.get(position).getIntro_pic_id());
                    startActivity(intent);
                }
            }
        });
        viewGroup.addView(tv);
    }

    /**
     * Builds a chip that copies its own text into the box and runs both searches; history and city
     * chips use it. setText also fires the TextWatcher, so a hint request goes out too.
     */
    private void setTextView(String text, final ViewGroup viewGroup) {
        final TextView tv = new TextView(mContext);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(14);
        tv.setTextColor(getResources().getColor(R.color.text_gray_8d));
        tv.setBackgroundResource(R.drawable.text_bg);
        tv.setPadding(padding, padding / 2, padding, padding / 2);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = tv.getText().toString();
                mAutoText.setText(text);
                searchScenic();
                searchStategy();
            }
        });
        viewGroup.addView(tv);
    }

    /**
     * Country chip: its click opens SenicAndStategyActiviy for the entry at position, so position
     * must be a valid index into mCountryTagses when the chip is tapped.
     */
    private void setTextView2(String text, final ViewGroup viewGroup, final int position) {
        TextView tv = new TextView(mContext);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(14);
        tv.setTextColor(getResources().getColor(R.color.text_gray_8d));
        tv.setBackgroundResource(R.drawable.text_bg);
        tv.setPadding(padding, padding / 2, padding, padding / 2);
        tv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SenicAndStategyActiviy.class);
                // The id string must parse as an int; a non-numeric id throws
                // NumberFormatException on tap.
                intent.putExtra("area_mode_country", Integer.parseInt(mCountryTagses.get(position).getId()));
                intent.putExtra("country_name", mCountryTagses.get(position).getName());
                startActivity(intent);
            }
        });
        viewGroup.addView(tv);
    }


    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                this.finish();
                break;
            case R.id.iv_delete:
                // Removes the chips, then stores an empty string so that loadDataFromCache and
                // saveSearchHistory treat it as no history, then hides the section.
                fl_search.removeAllViews();
                SharedPreferencesUtil.saveSearchHistory("");
                mSearchHistoryLl.setVisibility(View.GONE);
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the first Back event is handled here; repeats from a held key go to super.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            // With results showing, Back returns to the default chip view instead of closing, and
            // a second Back then finishes.
            if (mRelativeLayout.getVisibility() == View.VISIBLE) {
                mRelativeLayout.setVisibility(View.GONE);
                scrollView.setVisibility(View.VISIBLE);
            } else {
                this.finish();
            }
            // Returning true consumes the event, so super does not also finish the activity.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * search攻略
     */
    private void searchStategy() {
        String searchSentence = mAutoText.getText().toString().trim();
        // Empty input, or input of only spaces, stops here before history is touched or a request
        // is sent.
        if (searchSentence == null || searchSentence.equals("")) {
            return;
        }
        //保存提交搜索历史
        saveSearchHistory(searchSentence);

        // The chip view is hidden at once; the results layout becomes visible only when a response
        // arrives.
        scrollView.setVisibility(View.GONE);

        String url = "https://api.travelguide.example/api/tips/list/v2";
        // The request encodes the query itself, so the keyword goes raw, as in the scenic search.
        ActivityListRequest bean = new ActivityListRequest(1, searchSentence, 1, 20);
        JsonAbsRequest<ActivityListResponse> request = new JsonAbsRequest<ActivityListResponse>(url, bean) {
        };
        request.setHttpListener(new HttpListener<ActivityListResponse>() {
            @Override
            public void onSuccess(ActivityListResponse activityListResponse, Response<ActivityListResponse> response) {
                super.onSuccess(activityListResponse, response);
                LogUtil.i("搜索攻略返回数据", activityListResponse.toString());
                // hintAdapter is null until the first hint response; when present, clearing the
                // shared list closes the dropdown after a search.
                if (hintAdapter != null) {
                    mHintList.clear();
                    hintAdapter.notifyDataSetChanged();
                }

                // Example: the scenic search returns empty first and sets isNothing; the tips
                // search then also returns empty, sees the flag, and shows the nothing panel with
                // the results layout. If the tips had been non-empty, the panel would stay hidden
                // and the flag would be cleared.
                if (activityListResponse.getResult().getTips() == null || activityListResponse.getResult().getTips().size() == 0) {
                    if (isNothing) {
                        mNothingLl.setVisibility(View.VISIBLE);
                        mRelativeLayout.setVisibility(View.VISIBLE);
                    }
                    isNothing = true;
                    // An empty or null tips list is still passed on, so the fragment always
                    // receives the latest answer.
                    fragment.passSearchStategyArgument(activityListResponse.getResult().getTips());
                } else {
                    mNothingLl.setVisibility(View.INVISIBLE);
                    isNothing = true;
                    fragment.passSearchStategyArgument(activityListResponse.getResult().getTips());
                    mRelativeLayout.setVisibility(View.VISIBLE);
                    isNothing = false;
                }
            }

            @Override
            public void onFailure(HttpException e, Response<ActivityListResponse> response) {
                super.onFailure(e, response);
                new CHttpExceptionHandler(SearchActivity.this).handleException(e);
            }
        });
        LiteHttpUtils.getInstance().executeAsync(request);
    }

    /**
     * search景点
     */
    private void searchScenic() {
        String searchSentence = mAutoText.getText().toString().trim();


        if (!searchSentence.equals("") && searchSentence != null) {
            //保存提交搜索的历史
            saveSearchHistory(searchSentence);

            scrollView.setVisibility(View.GONE);
            LogUtil.i("全局搜索", "相对布局设置为显示");
            String url = "https://api.travelguide.example/api/scenic/list";
            SenicListRequestBean requestBean = new SenicListRequestBean(1, 20, searchSentence);
            JsonAbsRequest<SenicListBean> request = new JsonAbsRequest<SenicListBean>(url, requestBean) {
            };
            request.setHttpListener(new HttpListener<SenicListBean>() {
                @Override
                public void onSuccess(SenicListBean senicListBean, Response<SenicListBean> response) {
                    super.onSuccess(senicListBean, response);
                    if (hintAdapter != null) {
                        mHintList.clear();
                        hintAdapter.notifyDataSetChanged();
                    }

                    // Any missing level counts as empty, and the possibly null result is still
                    // forwarded to the fragment.
                    if (senicListBean.getResult() == null || senicListBean.getResult().getScenics() == null || senicListBean.getResult().getScenics().size() == 0) {
                        if (isNothing) {
                            mNothingLl.setVisibility(View.VISIBLE);
                            mRelativeLayout.setVisibility(View.VISIBLE);
                        }
                        isNothing = true;
                        fragment.passSearchSenicArgument(senicListBean.getResult());
                    } else {
                        mNothingLl.setVisibility(View.INVISIBLE);
                        fragment.passSearchSenicArgument(senicListBean.getResult());
                        mRelativeLayout.setVisibility(View.VISIBLE);
                        isNothing = false;
                    }
                }

                @Override
                public void onFailure(HttpException e, Response<SenicListBean> response) {
                    super.onFailure(e, response);
                    new CHttpExceptionHandler(SearchActivity.this).handleException(e);
                }
            });
            LiteHttpUtils.getInstance().executeAsync(request);
        }

    }

    /**
     * Keeps at most 10 unique entries, oldest first. Example with ten stored, e0 to e9, and query
     * x: e0 is dropped, e1 to e9 are checked for x, and "e1,...,e9,x," is saved, still ten. A
     * duplicate returns early, leaving storage and chips unchanged.
     */
    private void saveSearchHistory(String sentence) {

        String searchHistory = SharedPreferencesUtil.getSearchHistory();
        if (!searchHistory.equals("") && searchHistory != null) {
            String[] Arr = searchHistory.split(",");
            if (Arr.length >= 10) {
                // 已满 10 条时丢弃最早的一条
                StringBuilder sb = new StringBuilder();
                // Starting at 1 skips the entry being dropped, so a query equal to the oldest
                // entry is moved to the end rather than refused.
                for (int i = 1; i < Arr.length; i++) {
                    if (Arr[i].equals(sentence)) {
                        return;
                    }
                    sb.append(Arr[i] + ",");
                }
                sb.append(sentence + ",");
                SharedPreferencesUtil.saveSearchHistory(sb.toString());
                searchHistory = sb.toString();
            } else {
                // With fewer than ten entries, a duplicate anywhere stops the save.
                for (int i = 0; i < Arr.length; i++) {
                    if (Arr[i].equals(sentence)) {
                        return;
                    }
                }
                StringBuilder sb = new StringBuilder(searchHistory);
                sb.append(sentence + ",");
                SharedPreferencesUtil.saveSearchHistory(sb.toString());
                searchHistory = sb.toString();
            }

            String[] Arr2 = searchHistory.split(",");
            fl_search.removeAllViews();
            // At most ten chips are drawn, in stored order, oldest first.
            int length = 10;
            if (Arr2.length < 10) {
                length = Arr2.length;
            }
            for (int i = 0; i < length; i++) {
                setTextView(Arr2[i], fl_search);
            }
            mSearchHistoryLl.setVisibility(View.VISIBLE);
        } else {
            // The first entry is stored with the trailing comma that the split in
            // loadDataFromCache expects; a query containing commas becomes several chips, matching
            // how it will split when read back.
            SharedPreferencesUtil.saveSearchHistory(sentence + ",");
            String[] Arr2 = sentence.split(",");
            fl_search.removeAllViews();
            for (int i = 0; i < Arr2.length; i++) {
                setTextView(Arr2[i], fl_search);
            }
            mSearchHistoryLl.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Adapter for the hint dropdown, whose rows run the search themselves.
     */
    class HintAdapter extends ArrayAdapter {

        public HintAdapter(Context context, int resource, List objects) {
            super(context, resource, objects);
            // objects is mHintList itself, so clearing mHintList and calling notifyDataSetChanged
            // empties the dropdown.
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = super.getView(position, convertView, parent);

            // The row's own listener handles the tap: it fills the box, runs both searches and
            // hides the keyboard.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the one captured when this row view was bound; a reused
                    // convertView gets a fresh listener on each getView call.
                    String text = (String) getItem(position);
                    mAutoText.setText(text);
                    searchScenic();
                    searchStategy();
                    KeyBoardUtil.hideSystemKeyBoard(mContext);
                }
            });
            return view;
        }
    }


    /**
     * Entry point for other screens; country 0 loads tags with no country filter.
     */
    public static void startAction(Context context, int country) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("country", country);
        context.startActivity(intent);
    }
}
