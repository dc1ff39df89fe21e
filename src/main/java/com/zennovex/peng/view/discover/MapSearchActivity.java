/*
 * Search screen that a map view opens to get a result back. The user types a query, picks an
 * autocomplete hint, a history entry, a category shortcut or their own position, and the activity
 * finishes with a result code and an Intent that describes the choice. Each text change posts the
 * query and the caller's location to the autocomplete endpoint, and the reply fills two hint lists
 * that MyAdapter shows as two groups kept expanded, with HintSanmao entries first and GoogleHint
 * entries second. Picking a hint fetches its details through loadSanmao or loadData, which finish
 * with SANMAODATA or GOOGLEDATA, and also appends the hint to a history kept in SharedPreferences
 * as Gson JSON strings joined by "&". checkSearchHistory rebuilds the histories list from that
 * string, so it needs clearRl and mhistoryAdapter to exist first.
 */
package com.zennovex.peng.view.discover;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.litesuits.http.exception.HttpClientException;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonAbsRequest;
import com.litesuits.http.response.Response;
import com.zennovex.peng.R;
import com.zennovex.peng.bean.BaseHintBean;
import com.zennovex.peng.bean.MapSearchHistory;
import com.zennovex.peng.bean.request.MapSearchHintRequest;
import com.zennovex.peng.bean.response.GoogleData;
import com.zennovex.peng.bean.response.GoogleHint;
import com.zennovex.peng.bean.response.HintSanmao;
import com.zennovex.peng.bean.response.Location;
import com.zennovex.peng.bean.response.MapSearchHintResponse;
import com.zennovex.peng.bean.response.MapSpotDetailResponse;
import com.zennovex.peng.bean.response.PathResponseBean;
import com.zennovex.peng.bean.response.ScenicBean;
import com.zennovex.peng.bean.response.ScenicDetailBean;
import com.zennovex.peng.bean.response.ScenicDetailResponseBean;
import com.zennovex.peng.manager.ScenicDetailsManager;
import com.zennovex.peng.utils.DialogUtil;
import com.zennovex.peng.utils.DisplayUtil;
import com.zennovex.peng.utils.LiteHttpUtils;
import com.zennovex.peng.utils.LogUtil;
import com.zennovex.peng.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图搜索
 */
public class MapSearchActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView mCancelTv;
    private AutoCompleteTextView mAutoText;
    private Context mContext;
    /**
     * Category code sent back by the shortcut rows: 1 for scenic, 2 for play, 3 for shopping and 4
     * for food, chosen by the clicked view id.
     */
    private int searchType;//搜索类别
    /**
     * mToolLl holds the category shortcuts; myLocationLl is the row that returns the user's own
     * position, made visible only for from values 4096 and 4097 when no place is given.
     */
    private LinearLayout mScenicLl, mFoodLl, mShoppingLl, mPlayLl,mToolLl,myLocationLl;
    private ExpandableListView eListView;
    private ListView mListView;

    /**
     * The user's position from the "mylocation" extra; the my-location row does nothing while this
     * is null.
     */
    private PathResponseBean.Coordinate myLocation;

    /**
     * Location passed in by the caller, echoed back in each result Intent when present; its
     * toString() form is cached in location and sent with every autocomplete request.
     */
    private Location mLocation;
    private String location;
    /**
     * Name of the area being searched; when non-empty it only goes into the input hint, and the
     * from-dependent layout changes are skipped.
     */
    private String place;

    //周边搜索的放到list中
    private List<BaseHintBean> mHintSanmaos = new ArrayList<>();
    /**
     * Hint lists refilled from each accepted autocomplete reply; contents holds them as group 0
     * (HintSanmao) and group 1 (GoogleHint) to match the order of titles, and stays empty until
     * the first accepted reply.
     */
    private List<BaseHintBean> mHintGoogles = new ArrayList<>();
    private List<List<BaseHintBean>> contents = new ArrayList<>();

    //历史记录
    private List<MapSearchHistory> histories = new ArrayList<>();
    private MyAdapter adapter;
    private HistoryAdapter mhistoryAdapter;
    private List<String> titles = new ArrayList<>();
    private DialogUtil mDialog;
    /**
     * Footer row of the history list that clears it; hidden whenever no history is stored.
     */
    private RelativeLayout clearRl;
    /**
     * Caller mode from the "from" extra, 0 when absent; only 4096 and 4097 change the layout.
     */
    private int from = 0;

    /**
     * Result codes passed to setResult, also stored as the type of each MapSearchHistory so a
     * history tap knows which loader to call again.
     */
    public static final int GOOGLEDATA = 100;
    public static final int SANMAODATA = 101;
    public static final int SCENIC_DETAIL = 102;//景点详情

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_search);
        mContext = this;
        mDialog = new DialogUtil(mContext);
        // Every extra is optional; missing ones leave the fields null and from at 0.
        Intent intent = getIntent();
        if (intent != null) {
            place = intent.getStringExtra("place");
            mLocation = (Location) intent.getSerializableExtra("location");
            myLocation = (PathResponseBean.Coordinate)intent.getSerializableExtra("mylocation");
            if (mLocation != null) {
                location = mLocation.toString();
            }
            from = intent.getIntExtra("from",0);
        }
        // titles must hold both group names before initView, because initView expands every group
        // by index right after setting the adapter.
        titles.add("景点语音讲解");
        titles.add("周边兴趣点");
        initView();
        initListener();
    }

    /**
     * Binds the views, sets the hint and visible rows from place and from, wires both adapters,
     * then loads the stored history.
     */
    private void initView() {
        mCancelTv = (TextView) findViewById(R.id.tv_cancel);
        mAutoText = (AutoCompleteTextView) findViewById(R.id.autotext);
        mAutoText.setThreshold(1);
        mToolLl = (LinearLayout) findViewById(R.id.ll_tool);
        myLocationLl = (LinearLayout) findViewById(R.id.ll_my_location);
        // A non-empty place only changes the hint; otherwise from 4096 swaps the category row for
        // the my-location row, and 4097 does the same and also sets the input_end hint, while
        // other values leave the layout as inflated.
        if (place != null && !place.equals("")) {
            mAutoText.setHint("在" + place + "附近搜索");
        }else {
            if (from == 4096) {
                mToolLl.setVisibility(View.GONE);
                myLocationLl.setVisibility(View.VISIBLE);
            }else if(from == 4097){
                mToolLl.setVisibility(View.GONE);
                mAutoText.setHint(R.string.input_end);
                myLocationLl.setVisibility(View.VISIBLE);
            }
        }
        mScenicLl = (LinearLayout) findViewById(R.id.ll_scenic);
        mFoodLl = (LinearLayout) findViewById(R.id.ll_food);
        mShoppingLl = (LinearLayout) findViewById(R.id.ll_shopping);
        mPlayLl = (LinearLayout) findViewById(R.id.ll_play);
        eListView = (ExpandableListView) findViewById(R.id.e_lv);
        eListView.setGroupIndicator(null);
        eListView.setDivider(null);
        adapter = new MyAdapter();
        eListView.setAdapter(adapter);

        myLocationLl.setOnClickListener(this);
        mCancelTv.setOnClickListener(this);
        mScenicLl.setOnClickListener(this);
        mFoodLl.setOnClickListener(this);
        mShoppingLl.setOnClickListener(this);
        mPlayLl.setOnClickListener(this);

        mListView = (ListView) findViewById(R.id.listview);
        mhistoryAdapter = new HistoryAdapter();
        mListView.setAdapter(mhistoryAdapter);
        // The clear-history footer is inflated without a parent and added before
        // checkSearchHistory runs, since that method toggles its visibility.
        clearRl = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.item_clear_history, null);
        clearRl.setOnClickListener(this);
        mListView.addFooterView(clearRl);
        // Expanding each group up front shows both titles with their placeholder rows;
        // MyAdapter.notifyDataSetChanged repeats this after every data change.
        int groupCount = adapter.getGroupCount();
        for (int i = 0; i < groupCount; i++) {
            eListView.expandGroup(i);
        }
        checkSearchHistory();
    }


    /**
     * Registers the handlers for typing, history taps and hint taps; the text watcher does its
     * work only in afterTextChanged.
     */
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
                // The text is read again from the view and trimmed; a blank query hides the hint
                // list and sends no request.
                final String searchText = mAutoText.getText().toString().trim();
                if (searchText.equals("")) {
                    eListView.setVisibility(View.GONE);
                    return;
                }
                eListView.setVisibility(View.VISIBLE);
                String url = "http://api.travelguide.example/api/gmap/place/search/autocomplete";
                // Every change posts a new request with the current text; location is null when no
                // Location extra was passed.
                MapSearchHintRequest bean = new MapSearchHintRequest(searchText, location);
                JsonAbsRequest<MapSearchHintResponse> request = new JsonAbsRequest<MapSearchHintResponse>(url, bean) {

                };
                request.setHttpListener(new HttpListener<MapSearchHintResponse>() {
                    @Override
                    public void onSuccess(MapSearchHintResponse mapSearchHintResponse, Response<MapSearchHintResponse> response) {
                        super.onSuccess(mapSearchHintResponse, response);
                        try {
                            LogUtil.i("请求的url", response.getRequest().getFullUri().toString());
                        } catch (HttpClientException e) {
                            e.printStackTrace();
                        }
                        // A reply is used only when errorCode is "1" and the query it was built
                        // from still equals the current trimmed text, so a late reply for "par"
                        // that arrives after the user has typed "paris" is dropped instead of
                        // overwriting newer hints.
                        if (mapSearchHintResponse.getErrorCode().equals("1")
                                && searchText.equals(mAutoText.getText().toString().trim())) {
                            // The lists are cleared and refilled in place; group 0 gets the
                            // HintSanmao entries and group 1 the predictions, and a null part of
                            // the result leaves that group empty.
                            contents.clear();
                            mHintGoogles.clear();
                            mHintSanmaos.clear();
                            if (mapSearchHintResponse.getResult().getGoogle_data() != null) {
                                mHintGoogles.addAll(mapSearchHintResponse.getResult().getGoogle_data().getPredictions());
                            }
                            if (mapSearchHintResponse.getResult().getSanmao_data() != null) {
                                mHintSanmaos.addAll(mapSearchHintResponse.getResult().getSanmao_data());
                            }
                            contents.add(mHintSanmaos);
                            contents.add(mHintGoogles);
                            adapter.notifyDataSetChanged();

                        }
                    }

                    // On failure nothing changes, so the previous hints stay on screen.
                    @Override
                    public void onFailure(HttpException e, Response<MapSearchHintResponse> response) {
                        super.onFailure(e, response);
                    }
                });
                LiteHttpUtils.getInstance().executeAsync(request);
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The stored type picks the loader: GOOGLEDATA reloads by place id, and any other
                // type goes to loadSanmao.
                MapSearchHistory bean = histories.get(i);
                if (bean.getType() == GOOGLEDATA) {
                    loadData(bean.getId());
                }else {
                    loadSanmao(bean.getId());
                }
            }
        });


        eListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {

                // Returning true consumes group clicks, so the groups cannot be collapsed.
                return true;
            }
        });

        eListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int i, int i1, long l) {
                // While contents is empty the only rows are placeholders, so their clicks do
                // nothing.
                if (contents.size() == 0) {
                    return false;
                }
                // Group index i picks the list (0 HintSanmao, 1 GoogleHint) and i1 the entry; the
                // loader starts before the history write, and both happen on the same click.
                BaseHintBean bean = contents.get(i).get(i1);
                if (bean instanceof HintSanmao) {
                    HintSanmao sanmaoData = (HintSanmao) bean;
                    loadSanmao(sanmaoData.getId());

                    //接下来保存当前的数据到历史记录
                    MapSearchHistory history = new MapSearchHistory(sanmaoData.getName(), SANMAODATA,sanmaoData.getId());
                    // The history entry is compared by its Gson JSON text, so picking the same
                    // name, type and id twice gives an identical string that is stored once.
                    String json = new Gson().toJson(history);
                    saveMapSearchHistory(json,history);
                } else if (bean instanceof GoogleHint) {
                    GoogleHint hint = (GoogleHint) bean;

                    // The place id is both the detail key and the stored history id, and the
                    // description becomes the history label.
                    loadData(hint.getPlace_id());

                    //接下来保存当前的数据到历史记录
                    MapSearchHistory history = new MapSearchHistory(hint.getDescription(), GOOGLEDATA, hint.getPlace_id());
                    String json = new Gson().toJson(history);
                    saveMapSearchHistory(json,history);
                }
                return false;
            }
        });
    }


    /**
     * 加载用户跳转到的相关景点
     * @param scenicId
     */
    private void loadSanmao(String scenicId) {
        // The progress dialog is closed only in onFinish. scenicId must parse as an int, because
        // parseInt throws NumberFormatException otherwise.
        mDialog.show();
        ScenicDetailsManager manager = new ScenicDetailsManager(mContext, false);
        manager.loadScenicDataAsync(Integer.parseInt(scenicId));
        manager.setOnLoadScenicDetailDataListener(new ScenicDetailsManager.OnLoadScenicDetailDataListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish(ScenicDetailResponseBean scenicDetailResponseBean) {
                mDialog.dismiss();
                // The scenic detail is repacked into a ScenicBean and returned under the
                // "scenicBean" key with result code SANMAODATA, along with the caller's Location
                // when one was passed.
                ScenicDetailBean bean = scenicDetailResponseBean.getResult().getScenic();
                Intent intent = new Intent();
                ScenicBean scenicBean = new ScenicBean(bean.getName(), bean.getId(), bean.getIntro_pic_id(), bean
                        .getMap_type(), bean.getLat(), bean.getLng(), 1, true,bean.getShort_intro());

                intent.putExtra("scenicBean", scenicBean);
                if (mLocation != null) {
                    intent.putExtra("location", mLocation);
                }
                setResult(SANMAODATA, intent);
                finish();
            }
        });
    }


    /**
     * 加载用户跳转到的google相关景点
     */
    private void loadData(String placeId) {
        // The place id is appended to the path as given, and the dialog stays up until onEnd.
        mDialog.show();
        String url = "http://api.travelguide.example/api/gmap/place/" + placeId;
        JsonAbsRequest<MapSpotDetailResponse> request = new JsonAbsRequest<MapSpotDetailResponse>(url) {

        };
        request.setHttpListener(new HttpListener<MapSpotDetailResponse>() {
            @Override
            public void onSuccess(MapSpotDetailResponse mapSpotDetailResponse, Response<MapSpotDetailResponse> response) {
                super.onSuccess(mapSpotDetailResponse, response);
                // Only errorCode "1" builds a result; any other reply leaves the screen open.
                if (mapSpotDetailResponse.getErrorCode().equals("1")) {
                    MapSpotDetailResponse.Result result = mapSpotDetailResponse.getResult();
                    Intent intent = new Intent();
                    // GoogleData is built from the location, name, picture URL, place id and
                    // address vicinity, and is returned under "googleData" with result code
                    // GOOGLEDATA.
                    GoogleData bean = new GoogleData(result.getLocation(),
                            result.getName(),
                            result.getPic_url(),
                            result.getPlace_id(),
                            1, true, result.getAddress().getVicinity());

                    intent.putExtra("googleData", bean);
                    if (mLocation != null) {
                        intent.putExtra("location", mLocation);
                    }
                    setResult(GOOGLEDATA, intent);
                    finish();

                }
            }

            @Override
            public void onFailure(HttpException e, Response<MapSpotDetailResponse> response) {
                super.onFailure(e, response);
            }

            @Override
            public void onEnd(Response<MapSpotDetailResponse> response) {
                // The dialog is closed here instead of in onSuccess, so a reply with another
                // errorCode also clears it.
                super.onEnd(response);
                mDialog.dismiss();
            }
        });

        LiteHttpUtils.getInstance().executeAsync(request);
    }

    @Override
    public void onClick(View view) {
        // Each category row returns RESULT_OK with a searchType code and mLocation, which may be
        // null; tapping ll_food, for example, sends searchType 4.
        switch (view.getId()) {
            case R.id.tv_cancel:
                finish();
                break;

            case R.id.ll_scenic:
                searchType = 1;
                Intent intent = new Intent();
                intent.putExtra("searchType",searchType);
                intent.putExtra("location",mLocation);
                setResult(RESULT_OK,intent);
                finish();
                break;
            case R.id.ll_food:
                searchType = 4;
                Intent intent2 = new Intent();
                intent2.putExtra("searchType",searchType);
                intent2.putExtra("location",mLocation);
                setResult(RESULT_OK,intent2);
                finish();
                break;
            case R.id.ll_shopping:
                searchType = 3;
                Intent intent3 = new Intent();
                intent3.putExtra("searchType",searchType);
                intent3.putExtra("location",mLocation);
                setResult(RESULT_OK,intent3);
                finish();
                break;
            case R.id.ll_play:
                searchType = 2;
                Intent intent4 = new Intent();
                intent4.putExtra("searchType",searchType);
                intent4.putExtra("location",mLocation);
                setResult(RESULT_OK,intent4);
                finish();
                break;
            // Returns the user's position as a GoogleData built from its name and coordinates
            // under the same key and GOOGLEDATA code as a picked place, so the caller receives it
            // the same way; without a position the tap does nothing.
            case R.id.ll_my_location:
                if (myLocation != null) {
                    Intent myIntent = new Intent();
                    GoogleData bean = new GoogleData(myLocation.getName(),
                            new Location(myLocation.getLat(),myLocation.getLng()));
                    myIntent.putExtra("googleData",bean);
                    if (mLocation != null) {
                        myIntent.putExtra("location",mLocation);
                    }
                    setResult(GOOGLEDATA,myIntent);
                    finish();
                }
                break;
            // Clearing asks first; confirming empties the stored string, the in-memory list and
            // the adapter, and hides the footer, while cancel only closes the dialog.
            case R.id.rl_clear_hietory:
                AlertDialog alertDialog1 = new AlertDialog.Builder(mContext)
                        .setMessage(R.string.if_enter_clear)
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                            }
                        })
                        .setPositiveButton(R.string.enter_clear, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                SharedPreferencesUtil.saveMapSearchHistory("");
                                histories.clear();
                                mhistoryAdapter.notifyDataSetChanged();
                                clearRl.setVisibility(View.GONE);
                            }
                        })
                        .create();
                alertDialog1.show();
                break;
        }
    }

    /**
     * View holder shared by both adapters and kept as the row's tag, so recycled rows skip
     * findViewById; only nameTv and markIv are filled.
     */
    class MyHolder {
        TextView nameTv, distanceTv;
        ImageView markIv;
    }

    /**
     * 保存最新搜索
     *
     * @param json
     */
    private void saveMapSearchHistory(String json,MapSearchHistory bean) {
        // Entries are Gson JSON strings joined by "&", with new ones added last. Traced: an empty
        // store saves "A&"; saving B splits "A&" into just A, because split drops trailing empty
        // strings, and writes "A&B"; saving C then writes "A&B&C". An entry already present
        // returns at once and leaves both store and list unchanged.
        String searchHistory = SharedPreferencesUtil.getMapSearchHistory();
        if (!searchHistory.equals("")) {
            String[] history = searchHistory.split("&");
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < history.length; i++) {
                //如果存在历史记录，就不再保存  否则保存到最后一条记录
                if (history[i].equals(json)) {
                    return;
                }
                sb.append(history[i] + "&");
            }
            sb.append(json);
            // histories is appended here and then rebuilt by checkSearchHistory from the saved
            // string, which also refreshes the adapter and the footer.
            histories.add(bean);
            SharedPreferencesUtil.saveMapSearchHistory(sb.toString());

        } else {
            json = json + "&";
            SharedPreferencesUtil.saveMapSearchHistory(json);
            histories.add(bean);
        }
        checkSearchHistory();

    }

    /**
     * 获取最新搜索列表
     */
    private void checkSearchHistory() {
        // Rebuilds histories from the stored string in stored order, oldest first, parsing each
        // piece as a MapSearchHistory; a null or empty store only hides the footer and leaves
        // histories as it is.
        String his = SharedPreferencesUtil.getMapSearchHistory();
        if (his == null || his.equals("")) {
            clearRl.setVisibility(View.GONE);
        } else {
            String[] history = his.split("&");
            histories.clear();
            for (String string : history) {
                MapSearchHistory bean = new Gson().fromJson(string, MapSearchHistory.class);
                histories.add(bean);
            }
            mhistoryAdapter.notifyDataSetChanged();

            if (histories.size() > 0) {
                clearRl.setVisibility(View.VISIBLE);
            } else {
                clearRl.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Two-group expandable adapter: titles supplies the group headers and contents supplies the
     * rows.
     */
    class MyAdapter extends BaseExpandableListAdapter {

        @Override
        public int getGroupCount() {
            return titles.size();
        }

        @Override
        public int getChildrenCount(int i) {
            // Before any reply, each group reports one child, the placeholder row that
            // getChildView fills with no_result; after a reply the count is the size of that
            // group's list.
            if (contents.size() == 0) {
                return 1;
            } else {
                return contents.get(i).size();
            }
        }

        @Override
        public Object getGroup(int i) {
            return titles.get(i);
        }

        @Override
        public Object getChild(int i, int i1) {
            return contents.get(i).get(i1);
        }

        @Override
        public long getGroupId(int i) {
            return i;
        }

        @Override
        public long getChildId(int i, int i1) {
            return i1;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(int i, boolean b, View view, ViewGroup viewGroup) {
            // Group headers are plain TextViews built on every call, padded on all sides by 13dp
            // converted to pixels.
            int padding = DisplayUtil.dip2px(mContext, 13);
            TextView textView = new TextView(mContext);
            textView.setPadding(padding, padding, padding, padding);
            textView.setText(getGroup(i).toString());
            return textView;
        }

        @Override
        public View getChildView(int i, int i1, boolean b, View view, ViewGroup viewGroup) {
            MyHolder holder;
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.item_map_search_history, null);
                holder = new MyHolder();
                holder.nameTv = (TextView) view.findViewById(R.id.tv_name);
                holder.markIv = (ImageView) view.findViewById(R.id.iv_mark);
                view.setTag(holder);
            } else {
                holder = (MyHolder) view.getTag();
            }


            // The placeholder text applies while contents is empty. Otherwise the entry's class
            // picks label and icon: HintSanmao shows its name with pause_gray, and anything else
            // is cast to GoogleHint and shows its description with the location icon.
            if (contents.size() == 0 || contents.get(i).size() == 0) {
                holder.nameTv.setText(R.string.no_result);
            } else {
                BaseHintBean bean = contents.get(i).get(i1);
                if (bean instanceof HintSanmao) {
                    holder.nameTv.setText(((HintSanmao) bean).getName());
                    holder.markIv.setImageResource(R.mipmap.pause_gray);
                } else {
                    holder.nameTv.setText(((GoogleHint) bean).getDescription());
                    holder.markIv.setImageResource(R.mipmap.location);
                }
            }

            return view;
        }

        @Override
        public boolean isChildSelectable(int i, int i1) {
            return true;
        }

        @Override
        public void notifyDataSetChanged() {
            // Every refresh re-expands all groups so they stay open after the hint lists change.
            super.notifyDataSetChanged();
            int groupCount = adapter.getGroupCount();
            for (int i = 0; i < groupCount; i++) {
                eListView.expandGroup(i);
            }
        }
    }

    /**
     * Lists histories in stored order using the same row layout as the hint list.
     */
    class HistoryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return histories.size() == 0 ? 0 : histories.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position itself; the rows and the click handler read histories directly.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            MapSearchHistory history = histories.get(i);

            MyHolder holder;
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.item_map_search_history, null);
                holder = new MyHolder();
                holder.nameTv = (TextView) view.findViewById(R.id.tv_name);
                holder.markIv = (ImageView) view.findViewById(R.id.iv_mark);
                view.setTag(holder);
            } else {
                holder = (MyHolder) view.getTag();
            }
            holder.nameTv.setText(history.getHistory());
            // The icon follows the stored type: SANMAODATA shows pause_gray and GOOGLEDATA the
            // location icon; any other type leaves whatever icon the recycled row already had.
            if (history.getType() == SANMAODATA) {
                holder.markIv.setImageResource(R.mipmap.pause_gray);
            }else if(history.getType() == GOOGLEDATA) {
                holder.markIv.setImageResource(R.mipmap.location);
            }

            return view;
        }
    }
}
