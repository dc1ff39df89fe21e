/*
 * Shows the countries grouped by continent in a pull-to-refresh list: one row per continent that
 * has countries, each row holding a grid of country tiles. Once the activity is created, any
 * cached country result is shown first and a refresh is then started. The network response
 * replaces the country lists, is written back to the cache under the request URL, and is sorted
 * again into the per-continent lists. sortCountrys rebuilds allLists, which feeds the outer
 * IAdapter, and each row builds a GridAdapter over one continent's list.
 * SMaoApplication.isShowList, indexed by row position, decides whether a grid is capped at six
 * tiles, and the look-more bar changes that entry. Tapping a tile opens SenicAndStategyActiviy;
 * the search bar opens SearchCountryActivity with the last result.
 */
package com.zennovex.peng.view.navigate;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.AbstractRequest;
import com.litesuits.http.request.JsonAbsRequest;
import com.litesuits.http.response.Response;
import com.zennovex.peng.R;
import com.zennovex.peng.SMaoApplication;
import com.zennovex.peng.bean.response.SingleCountryBean;
import com.zennovex.peng.bean.response.ViableCountryBean;
import com.zennovex.peng.manager.CHttpExceptionHandler;
import com.zennovex.peng.utils.ACache;
import com.zennovex.peng.utils.ImageLoader.core.MainImageLoader;
import com.zennovex.peng.utils.LiteHttpUtils;
import com.zennovex.peng.utils.LogUtil;
import com.zennovex.peng.utils.ScreenUtil;
import com.zennovex.peng.view.BaseFragment;
import com.zennovex.peng.view.SenicAndStategyActiviy;
import com.zennovex.peng.widget.NoScrollGridView;
import com.zennovex.peng.widget.pullToRefresh.listView.XListView;

import java.util.ArrayList;
import java.util.List;

public class NavigateFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, XListView.IXListViewListener {

    private XListView pListView;
    private IAdapter adapter;
    private DisplayMetrics metrics;
    private MainImageLoader imageLoader;

    /**
     * Input to sortCountrys. From the network it holds only countries whose status is not "2".
     * From the cache the whole cached list is copied in, and sortCountrys filters it again.
     */
    private List<SingleCountryBean> viableCountries = new ArrayList<>();// 所有可显示的国家
    /**
     * Every country from the response, before the status filter.
     */
    private List<SingleCountryBean> allCountries = new ArrayList<>();    // 全部的国家

    /**
     * Holds the same list objects as the five continent fields, in the fixed order Asia, Europe,
     * America, Africa, Oceania, skipping empty ones. A row's index therefore depends on which
     * continents have countries.
     */
    private List<List<SingleCountryBean>> allLists = new ArrayList<>();    // 每个list表示一个地域的国家(整个listView数据源)

    private List<SingleCountryBean> mAsians = new ArrayList<>();        //亚洲
    private List<SingleCountryBean> mEuropes = new ArrayList<>();        //欧洲
    private List<SingleCountryBean> mAmericas = new ArrayList<>();    //美洲
    private List<SingleCountryBean> mAricas = new ArrayList<>();        //非洲
    private List<SingleCountryBean> mOceanias = new ArrayList<>();    //大洋洲

    private RelativeLayout mSearchRl;                                    // 搜索板块
    private ImageView noMoreAnim;
    /**
     * Set by onRefresh before a request and cleared by the success, failure and cancel callbacks.
     * A pull during a request only stops the refresh header.
     */
    private boolean isLoading = false;


    /**
     * Screen width in pixels, added to each tile's image URL as the requested width.
     */
    private int mImageWidth = 0;

    /**
     * Last result from the cache or the network; passed to the search screen as an extra.
     */
    private ViableCountryBean.Result result;


    private ACache aCache;
    /**
     * Used both as the request address and as the cache key, so cache reads and writes match.
     */
    private String url;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        imageLoader = new MainImageLoader(getActivity(), this.getClass().getName());
        url = "http://api.tourguide.example/api/area/countrys/v2?test=2";
        metrics = ScreenUtil.getDisplayMetrics(getActivity());
        mImageWidth = metrics.widthPixels;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView;
        rootView = inflater.inflate(R.layout.layout_pull_to_refresh_listview, null);

        pListView = (XListView) rootView.findViewById(R.id.list_view);
        // Only pull-down refresh is on; this list has no paging.
        pListView.setPullRefreshEnable(true);
        pListView.setPullLoadEnable(false);
        pListView.setAutoLoadEnable(false);
        pListView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        pListView.setXListViewListener(this);
        pListView.setHeaderDividersEnabled(false);
        pListView.setOnItemClickListener(this);
        adapter = new IAdapter();

        mSearchRl = (RelativeLayout) rootView.findViewById(R.id.rl_search);
        mSearchRl.setOnClickListener(this);

        pListView.setAdapter(adapter);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The cache is read before the refresh starts, so any cached countries show while the
        // refresh runs.
        loadDatafromCache();

        pListView.autoRefresh();

    }


    private void loadDatafromCache() {
        aCache = ACache.get(getActivity());

        // With nothing cached under url, the list stays empty until the network answers.
        result = (ViableCountryBean.Result) aCache.getAsObject(url);
        if(result!=null){
            // This local list shadows the field, which is why the field is written through this.
            List<SingleCountryBean> viableCountries = result.getAll_countrys();
        if (viableCountries != null) {
            LogUtil.i("henry", "数据来自缓存");
            this.viableCountries.clear();
            this.viableCountries.addAll(viableCountries);

            allCountries.addAll(this.viableCountries);

            sortCountrys();
            adapter.notifyDataSetChanged();
        }
}
    }

    private void loadData() {
        LogUtil.i("henry", "数据来自网络");

        JsonAbsRequest<ViableCountryBean> request = new JsonAbsRequest<ViableCountryBean>(url) {
        };
        request.setHttpListener(new HttpListener<ViableCountryBean>() {

            @Override
            public void onStart(AbstractRequest<ViableCountryBean> request) {
                super.onStart(request);
            }

            @Override
            public void onSuccess(ViableCountryBean resultData, Response<ViableCountryBean> response) {
                super.onSuccess(resultData, response);

                // The whole result is cached before filtering, so the cache keeps status "2"
                // countries too; on the cache path sortCountrys removes them.
                result =  resultData.getResult();
                //保存到缓存，有效期3小时

                aCache.put(url, result, 10800);

                // Both lists are cleared before refilling, so a refresh replaces the data instead
                // of duplicating it.
                viableCountries.clear();
                allCountries.clear();

                allCountries.addAll(result.getAll_countrys());
                //筛选可玩的国家到viableCountry中
                for(SingleCountryBean country:allCountries){
                    if(!country.getStatus().equals("2")){
                        viableCountries.add(country);
                    }
                }

                sortCountrys();
                adapter.notifyDataSetChanged();

                LogUtil.i("henry", "网络请求成功");
                pListView.stopRefresh();
                setIsLoading(false);
            }

            @Override
            public void onFailure(HttpException e, Response<ViableCountryBean> response) {
                super.onFailure(e, response);

                // The refresh header and isLoading are reset first. The handler then reports the
                // error, and the lists already shown stay as they were.
                pListView.stopRefresh();
                setIsLoading(false);
                (new CHttpExceptionHandler(getContext())).handleException(e);
            }

            @Override
            public void onCancel(ViableCountryBean resultData, Response<ViableCountryBean> response) {
                super.onCancel(resultData, response);

                // Cancellation resets the same state as a failure but reports nothing.
                pListView.stopRefresh();
                setIsLoading(false);
            }

            @Override
            public void onLoading(AbstractRequest<ViableCountryBean> request, long total, long len) {
                super.onLoading(request, total, len);
            }
        });
        LiteHttpUtils.getInstance().executeAsync(request);
    }

    /**
     * 把全部国家按地域分开
     */
    private void sortCountrys() {

        // The five continent lists are cleared and refilled in place. allLists and the
        // GridAdapters hold references to these same objects.
        mAsians.clear();
        mEuropes.clear();
        mAmericas.clear();
        mAricas.clear();
        mOceanias.clear();
        for (SingleCountryBean country : viableCountries) {
            //status为2是不开放的国家，只显示可开通的
            if (!country.getStatus().equals("2")) {
                // Codes 1 to 5 pick a continent list. A country with any other code is dropped and
                // appears in no row.
                switch (country.getContinent()) {
                    case 1:
                        mAsians.add(country);
                        break;
                    case 2:
                        mEuropes.add(country);
                        break;
                    case 3:
                        mAmericas.add(country);
                        break;
                    case 4:
                        mAricas.add(country);
                        break;
                    case 5:
                        mOceanias.add(country);
                        break;
                }
            }
        }

        // Only non-empty continents become rows. For example, with countries only in Asia and
        // Oceania, allLists has two entries and Oceania is row 1, which is also the isShowList
        // index that row uses.
        allLists.clear();
        //对每个地域的国家集合进行判断
        if (mAsians.size() > 0) {
            allLists.add(mAsians);
        }
        if (mEuropes.size() > 0) {
            allLists.add(mEuropes);
        }
        if (mAmericas.size() > 0) {
            allLists.add(mAmericas);
        }
        if (mAricas.size() > 0) {
            allLists.add(mAricas);
        }
        if (mOceanias.size() > 0) {
            allLists.add(mOceanias);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void notifyAdapter() {
        LogUtil.i("ycc", "scollstop22");
        // Redraws the rows from the current allLists.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // result is still null here if neither the cache nor a request has produced one yet.
            case R.id.rl_search:
                Intent intent = new Intent(getActivity(), SearchCountryActivity.class);
                intent.putExtra("resultData",result);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        // A pull during a pending request only closes the header, so at most one country request
        // runs at a time.
        if (isLoading) {
            pListView.stopRefresh();
        } else {
            setIsLoading(true);
            loadData();
        }
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onNoMore() {

    }

    public boolean isLoading() {
        return isLoading;
    }

    public void setIsLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }

    private class IAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return allLists.size();
        }

        @Override
        public Object getItem(int position) {
            // Rows are read straight from allLists, so item and id are both just the position.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Holder holder;
            if (convertView == null) {
                holder = new Holder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.table_country_item, null);
                holder.nameTv = (TextView) convertView.findViewById(R.id.tv_name);
                holder.gridView = (NoScrollGridView) convertView.findViewById(R.id.gv_country);
                holder.lookMoreLl = (LinearLayout) convertView.findViewById(R.id.ll_look_more);

                convertView.setTag(holder);

            } else {
                holder = (Holder) convertView.getTag();
            }

            // The row title comes from the first country's continent code. Every list in allLists
            // is non-empty, so get(0) always exists.
            switch (allLists.get(position).get(0).getContinent()) {
                case 1:
                    holder.nameTv.setText("亚洲");
                    break;
                case 2:
                    holder.nameTv.setText("欧洲");
                    break;
                case 3:
                    holder.nameTv.setText("美洲");
                    break;
                case 4:
                    holder.nameTv.setText("非洲");
                    break;
                case 5:
                    holder.nameTv.setText("大洋洲");
                    break;
            }
            // A new GridAdapter is made on every bind, so a recycled row view never keeps an
            // earlier continent's tiles.
            final GridAdapter gridAdapter = new GridAdapter(allLists.get(position), position);
            holder.gridView.setAdapter(gridAdapter);
            // 表格点击方法
            holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                    LogUtil.i("ycc", "naviOnItemClick");
                    // position is the outer row and position1 the tile inside it. Both index
                    // allLists, so the tile maps to the same country the grid drew.
                    SingleCountryBean selectedCountry = allLists.get(position).get(position1);
                    Intent intent = new Intent(getActivity(), SenicAndStategyActiviy.class);
                    intent.putExtra("area_mode_country", selectedCountry.getId());
                    intent.putExtra("country_name", selectedCountry.getName());
                    getActivity().startActivity(intent);

                }
            });

            // The bar appears only when the continent has more than six countries and its
            // isShowList entry is true. This is the same test GridAdapter.getCount uses to cap the
            // grid at six.
            if (allLists.get(position).size() > 6 && SMaoApplication.isShowList.get(position)) {
                holder.lookMoreLl.setVisibility(View.VISIBLE);
                // 点击查看更多事件
                holder.lookMoreLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The entry at this row's index is replaced with false; remove followed by
                        // add keeps the list length. getCount then returns the full size, so a
                        // continent of 9 countries goes from 6 tiles to 9, and the bar hides
                        // itself.
                        v.setVisibility(View.GONE);
                        SMaoApplication.isShowList.remove(position);
                        SMaoApplication.isShowList.add(position, false);
                        gridAdapter.notifyDataSetChanged();
                    }
                });
            } else {
                holder.lookMoreLl.setVisibility(View.GONE);
            }
            return convertView;
        }

        class Holder {
            public TextView nameTv;
            public NoScrollGridView gridView;
            public LinearLayout lookMoreLl;
        }
    }

    public class GridAdapter extends BaseAdapter {
        /**
         * The continent list shared with allLists, so it changes whenever sortCountrys refills it.
         */
        private List<SingleCountryBean> countryList;
        /**
         * Row index used to look up this grid's isShowList entry.
         */
        private int position;

        public GridAdapter(List<SingleCountryBean> countryList, int position) {
            this.countryList = countryList;
            this.position = position;
        }

        @Override
        public int getCount() {
            // 如果集合大于6个，并且是没有全部显示的状态下，就只显示6个，否则显示所有
            return (countryList.size() > 6 && SMaoApplication.isShowList.get(position)) ? 6 : countryList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            GridHolder viewHolder;
            if (convertView == null) {
                viewHolder = new GridHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.viable_country_item, null);
                viewHolder.iv = (ImageView) convertView.findViewById(R.id.iv_country_bg);
                viewHolder.tv = (TextView) convertView.findViewById(R.id.tv_country_name_zh);
                viewHolder.enName = (TextView) convertView.findViewById(R.id.tv_country_name_en);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (GridHolder) convertView.getTag();
            }
            // Here position is getView's parameter, the tile index within countryList; it shadows
            // the row-index field.
            SingleCountryBean country = countryList.get(position);

            // The screen width goes into the image query. For example, a 1080-pixel-wide screen
            // gives the suffix ?imageView2/0/w/1080/interlace/1.
            imageLoader.displayImage(country.getPic_url() + "?imageView2/0/w/" + mImageWidth + "/interlace/1", viewHolder.iv);
            viewHolder.tv.setText(country.getName());
            viewHolder.enName.setText(country.getEn_name());

            return convertView;
        }

    }

    /**
     * Holds a tile's views in the convertView tag, so recycled tiles skip the findViewById
     * lookups.
     */
    class GridHolder {
        public TextView tv;
        public TextView enName;
        public ImageView iv;
    }
}
