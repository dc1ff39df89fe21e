/*
 * Shows a country and city picker that is fed by a serialized result passed in the launching
 * intent, and turns a tap on any entry into a launch of SenicAndStategyActiviy carrying a country
 * id, the country name and, for cities, a city id. onCreate copies the result's lists into fields,
 * then initData fills the single container mLinearLayout with hot-country, hot-city and
 * per-continent sections. The text watcher clears that container on every edit and refills it with
 * either the default sections, substring search results, or the countries whose status is "2".
 * initData must run before any search, because it is what fills commonCountries and hideCountries.
 */
package com.zennovex.peng.view.navigate;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennovex.peng.R;
import com.zennovex.peng.bean.response.HotCityBean;
import com.zennovex.peng.bean.response.HotCountryBean;
import com.zennovex.peng.bean.response.SingleCountryBean;
import com.zennovex.peng.bean.response.ViableCountryBean;
import com.zennovex.peng.utils.DisplayUtil;
import com.zennovex.peng.view.SenicAndStategyActiviy;
import com.zennovex.peng.view.discover.WherePlayActivity;
import com.zennovex.peng.widget.FlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索国家页面
 */
public class SearchCountryActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * The activity itself; every dynamically created TextView and Intent uses it as its context.
     */
    private Context mContext;
    /**
     * 5dp converted to pixels by DisplayUtil in initView; all row, header and chip spacing is a
     * multiple or fraction of it.
     */
    private int padding;
    private LinearLayout mNothingLl;
    private AutoCompleteTextView mAutoText;
    private LinearLayout mTellUsLl;
    private LinearLayout mLinearLayout;
    private TextView mCancleTv;
    /**
     * Stays null when the launching intent has no "resultData" extra; the four source lists then
     * keep their empty initial values and initData shows nothing.
     */
    private ViableCountryBean.Result result;
    private List<HotCountryBean> hotCountryBeanList = new ArrayList<>();
    private List<HotCityBean> hotCityBeanList = new ArrayList<>();
    /**
     * Every country from the result; initData splits it into hideCountries and commonCountries.
     */
    private List<SingleCountryBean> viableCountries = new ArrayList<>();
    /**
     * Countries whose status is not "2"; the only countries the ordinary search matches against.
     */
    private List<SingleCountryBean> commonCountries = new ArrayList<>();
    /**
     * Scratch lists for one search pass, cleared at the start of each non-empty query.
     */
    private List<SingleCountryBean> searchCountries = new ArrayList<>();
    private List<HotCityBean> searchCitys = new ArrayList<>();
    private List<HotCityBean> allCitys = new ArrayList<>();
    private List<SingleCountryBean> mAsians = new ArrayList<>();
    private List<SingleCountryBean> mEuropes = new ArrayList<>();
    private List<SingleCountryBean> mAmericas = new ArrayList<>();
    private List<SingleCountryBean> mAricas = new ArrayList<>();
    private List<SingleCountryBean> mOceanias = new ArrayList<>();
    /**
     * Continent codes compared against SingleCountryBean.getContinent() in initData to pick a
     * section list.
     */
    public static final int ASIAN = 1;
    public static final int EUROPE = 2;
    public static final int AMERICA = 3;
    public static final int ARICA = 4;
    public static final int OCEANIAS = 5;
    /**
     * Countries with status "2"; they appear in no default section and in no ordinary search, only
     * when the query equals the fixed literal in afterTextChanged.
     */
    private List<SingleCountryBean> hideCountries = new ArrayList<>();
    
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_country);
        mContext = this;
        // The extra must be a ViableCountryBean.Result; the cast fails if the sender stored some
        // other Serializable under this key.
        result = (ViableCountryBean.Result) getIntent().getSerializableExtra("resultData");
        if(result != null){
            viableCountries = result.getAll_countrys();
            hotCityBeanList = result.getHot_citys();
            hotCountryBeanList=result.getHot_countrys();
            allCitys = result.getAll_citys();
        }
    
        // Order matters: initData adds views to mLinearLayout, which initView looks up, and
        // initListener's watcher relies on the lists initData fills.
        initView();
        initData();
        initListener();
    }
    
    private void initView() {
        // Computed before any view is built so that every later setPadding call sees the final
        // value.
        padding = DisplayUtil.dip2px(mContext,5);
        mLinearLayout = (LinearLayout) findViewById(R.id.ll_default);
        mAutoText = (AutoCompleteTextView) findViewById(R.id.autotext);
        mCancleTv = (TextView) findViewById(R.id.tv_cancel);
        mNothingLl = (LinearLayout) findViewById(R.id.rl_nothing);
        mTellUsLl = (LinearLayout) findViewById(R.id.ll_tell_us);
        mTellUsLl.setOnClickListener(this);
        mCancleTv.setOnClickListener(this);
    }
    
    private void initListener() {
        mAutoText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            
            }
    
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            
            }
    
            @Override
            public void afterTextChanged(Editable editable) {
                // Reads the field rather than the editable parameter; both hold the same text.
                // Leading and trailing spaces are dropped, so a query of only spaces counts as
                // empty.
                String text = mAutoText.getText().toString().trim();
                // Every branch below rebuilds the whole list, so old rows are removed first;
                // without this, results would pile up under the default sections.
                mLinearLayout.removeAllViews();
                // An empty query restores the default sections by running initData again, which
                // also rebuilds the country groupings.
                if (text.equals("")){
                    initData();
                }else if(text.equals("38815171123") && hideCountries.size() > 0){
                    for (final SingleCountryBean bean : hideCountries) {
                        TextView textView = new TextView(mContext);
                        textView.setText(bean.getName());
                        textView.setPadding(0, padding * 2, 0, padding * 2);
                        textView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(mContext, SenicAndStategyActiviy.class);
                                intent.putExtra("area_mode_country",bean.getId());
                                intent.putExtra("country_name",bean.getName());
                                startActivity(intent);
                            }
                        });
                        mLinearLayout.addView(textView);
                    }
                }else {
                    searchCountries.clear();
                    searchCitys.clear();
                    // Matching is a case-sensitive substring test via String.contains, so a query
                    // "an" matches "France" but not "Andorra".
                    for (SingleCountryBean bean : commonCountries) {
                        if (bean.getName().contains(text)){
                            searchCountries.add(bean);
                        }
                    }
                    // Cities are searched in all_citys, not only the hot cities, and regardless of
                    // their country's status.
                    for (HotCityBean item : allCitys) {
                        if (item.getName().contains(text)){
                            searchCitys.add(item);
                        }
                    }

                    // One "no result" row appears only when neither list matched; otherwise
                    // country rows come first, then city rows.
                    if (searchCountries.size() <= 0 && searchCitys.size() <= 0){
                        TextView textView = new TextView(mContext);
                        textView.setText(R.string.no_result);
                        textView.setPadding(0, padding * 2, 0, padding * 2);
                        mLinearLayout.addView(textView);
                    }else {
                        for (final SingleCountryBean bean : searchCountries) {
                            TextView textView = new TextView(mContext);
                            textView.setText(bean.getName());
                            textView.setPadding(0, padding * 2, 0, padding * 2);
                            textView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(mContext, SenicAndStategyActiviy.class);
                                    intent.putExtra("area_mode_country",bean.getId());
                                    intent.putExtra("country_name",bean.getName());
                                    startActivity(intent);
                                }
                            });
                            mLinearLayout.addView(textView);
                        }
    
                        for (final HotCityBean item : searchCitys) {
                            TextView textView = new TextView(mContext);
                            textView.setText(item.getName());
                            textView.setPadding(0, padding * 2, 0, padding * 2);
                            textView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(mContext, SenicAndStategyActiviy.class);
                                    // The country id and name come from the city's nested country
                                    // object, so the target screen opens on that country with the
                                    // city preselected via area_mode_city.
                                    intent.putExtra("area_mode_country",item.getCountry().getId());
                                    intent.putExtra("country_name",item.getCountry().getName());
                                    intent.putExtra("area_mode_city",item.getId());
                                    startActivity(intent);
                                }
                            });
                            mLinearLayout.addView(textView);
                        }
                    }
                }
            }
        });
    }
    
    /**
     * Appends, in order, hot countries, hot cities, then Asia, Europe, America, Africa and Oceania
     * sections, skipping any empty group. It does not clear the container itself; callers do that
     * first.
     */
    private void initData() {

        if(hotCountryBeanList.size()>0) {
            setHotCountryView("热门国家", hotCountryBeanList);
        }
        if(hotCityBeanList.size()>0) {
            setHotCityView("热门城市", hotCityBeanList);
        }
        // rebuilt on every call, so drop what an earlier call collected
        hideCountries.clear();
        commonCountries.clear();
        mAsians.clear();
        mEuropes.clear();
        mAmericas.clear();
        mAricas.clear();
        mOceanias.clear();
        //可用国家列表
        for (SingleCountryBean bean : viableCountries) {
            // Status is compared as a string; "2" hides the country and any other value shows it.
            if(bean.getStatus().equals("2")){
                hideCountries.add(bean);       
            }else{
                commonCountries.add(bean);
                switch (bean.getContinent()){
                    case ASIAN:
                        mAsians.add(bean);
                        break;
                    case EUROPE:
                        mEuropes.add(bean);
                        break;
                    case AMERICA:
                        mAmericas.add(bean);
                        break;
                    case ARICA:
                        mAricas.add(bean);
                        break;
                    case OCEANIAS:
                        mOceanias.add(bean);
                        break;
                }
            }
        }
    
        if(mAsians.size()>0) {
            setCountryView("亚洲", mAsians);
        }
        if(mEuropes.size()>0) {
            setCountryView("欧洲", mEuropes);
        }
        if(mAmericas.size()>0) {
            setCountryView("美洲", mAmericas);
        }
        if(mAricas.size()>0) {
            setCountryView("非洲", mAricas);
        }
        if(mOceanias.size()>0) {
            setCountryView("大洋洲", mOceanias);
        }
    }
    
    /**
     * 热门城市
     *
     * @param position
     * @param list
     */
    private void setHotCityView(String position, List<HotCityBean> list) {
        // Section header: grey, fake-bold text with four padding units above and two below,
        // followed by a FlowLayout of chip views.
        TextView mPosition = new TextView(mContext);
        mPosition.setTextColor(mContext.getResources().getColor(R.color.text_color_95));
        mPosition.setText(position);
        mPosition.setPadding(0, padding * 4, 0, padding * 2);
        mPosition.getPaint().setFakeBoldText(true);
        mLinearLayout.addView(mPosition);
        
        FlowLayout fl = new FlowLayout(mContext);
        for (final HotCityBean item : list) {
            // The chip sends getPid() as the country id and the nested country's name, whereas a
            // city found by search sends getCountry().getId().
            setHotCityTV(item.getName(),fl,item.getPid(),item.getId(),item.getCountry().getName());
        }
        mLinearLayout.addView(fl);
    }
    
    /**
     * 国家
     *
     * @param position
     * @param list
     */
    private void setCountryView(String position, List<SingleCountryBean> list) {
        TextView mPosition = new TextView(mContext);
        mPosition.setTextColor(mContext.getResources().getColor(R.color.text_color_95));
        mPosition.setText(position);
        mPosition.setPadding(0, padding * 4, 0, padding * 2);
        mPosition.getPaint().setFakeBoldText(true);
        mLinearLayout.addView(mPosition);
        
        // Each country becomes a chip in one FlowLayout, which is added after the header so it
        // renders beneath it.
        FlowLayout fl = new FlowLayout(mContext);
        for (final SingleCountryBean item : list) {
            setCountryTV(item.getName(),fl,item.getId());
        }
        mLinearLayout.addView(fl);
    }
    
    /**
     * 热门国家
     *
     * @param position
     * @param list
     */
    private void setHotCountryView(String position, List<HotCountryBean> list) {
        TextView mPosition = new TextView(mContext);
        mPosition.setTextColor(mContext.getResources().getColor(R.color.text_color_95));
        mPosition.setText(position);
        mPosition.setPadding(0, padding * 4, 0, padding * 2);
        mPosition.getPaint().setFakeBoldText(true);
        mLinearLayout.addView(mPosition);

        FlowLayout fl = new FlowLayout(mContext);
        for (final HotCountryBean item : list) {
            // Hot countries reuse the same chip as continent sections, so both open the target
            // screen with only a country id and name.
            setCountryTV(item.getName(),fl,item.getId());
        }
        mLinearLayout.addView(fl);
    }
    
    /**
     * Builds one clickable chip and adds it to the given group; id and countryName are final so
     * the click listener can capture them.
     */
    private void setCountryTV(final String countryName,ViewGroup viewGroup,final int id) {
        TextView textview = new TextView(mContext);
        textview.setText(countryName);
        textview.setGravity(Gravity.CENTER);
        textview.setTextSize(14);
        textview.setTextColor(getResources().getColor(R.color.text_gray_8d));
        textview.setBackgroundResource(R.drawable.text_bg);
        // Vertical padding is half the unit by integer division, so with padding 15 px the chip
        // gets 15 px left and right and 7 px top and bottom.
        textview.setPadding(padding,padding / 2,padding,padding / 2);
        textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, SenicAndStategyActiviy.class);
                intent.putExtra("area_mode_country",id);
                intent.putExtra("country_name",countryName);
                startActivity(intent);
            }
        });
        viewGroup.addView(textview);
    }
    
    /**
     * Like setCountryTV but also carries a city id; the displayed city name is not passed on, only
     * the country name.
     */
    private void setHotCityTV(String cityName,ViewGroup viewGroup,final int countryId,final int cityId,final String countryName){
        TextView textview = new TextView(mContext);
        textview.setText(cityName);
        textview.setGravity(Gravity.CENTER);
        textview.setTextSize(14);
        textview.setTextColor(getResources().getColor(R.color.text_gray_8d));
        textview.setBackgroundResource(R.drawable.text_bg);
        textview.setPadding(padding,padding / 2,padding,padding / 2);
        textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, SenicAndStategyActiviy.class);
                intent.putExtra("area_mode_country",countryId);
                intent.putExtra("country_name",countryName);
                intent.putExtra("area_mode_city",cityId);
                startActivity(intent);
            }
        });
        viewGroup.addView(textview);
    }
    
    @Override
    public void onClick(View view) {
        // Only the cancel text and the tell-us row register this listener; cancel closes the
        // screen and tell-us opens WherePlayActivity without extras.
        switch (view.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.ll_tell_us:
                Intent intent = new Intent(mContext, WherePlayActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
