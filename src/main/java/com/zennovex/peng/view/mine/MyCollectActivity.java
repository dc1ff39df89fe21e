/*
 * Lists the user's favourites in two tabs, scenic spots and strategies, which share one ListView.
 * showTab swaps that view's adapter to match the selected tab. onCreate starts both loads from the
 * favourites endpoint, each with the access token, page 1 and 30 items. Each reply replaces its
 * own list and redraws. A tap opens the item: scenic spots in map or plane navigation, strategies
 * in WebActivity. A long press asks for confirmation, then has CollectManager cancel the
 * favourite, and the row is removed only after a success code.
 */
package com.zennovex.peng.view.mine;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonAbsRequest;
import com.litesuits.http.response.Response;
import com.zennovex.peng.R;
import com.zennovex.peng.adapter.CommonAdapter;
import com.zennovex.peng.adapter.ViewHolder;
import com.zennovex.peng.bean.request.ActivityListRequest;
import com.zennovex.peng.bean.response.ActivityEntity;
import com.zennovex.peng.bean.response.ActivityListResponse;
import com.zennovex.peng.bean.response.BaseResponseBean;
import com.zennovex.peng.bean.response.ScenicBean;
import com.zennovex.peng.bean.response.SenicListBean;
import com.zennovex.peng.manager.CHttpExceptionHandler;
import com.zennovex.peng.manager.EncryptionManager;
import com.zennovex.peng.utils.AMapUtil;
import com.zennovex.peng.utils.CollectManager;
import com.zennovex.peng.utils.LiteHttpUtils;
import com.zennovex.peng.utils.ToastUtil;
import com.zennovex.peng.view.WebActivity;
import com.zennovex.peng.view.scenicdetails.MapNavigateActivity;
import com.zennovex.peng.view.scenicdetails.PlaneNavigateActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏：景点（type 1）与攻略（type 5）两个标签页；点击打开，长按取消收藏
 */
public class MyCollectActivity extends AppCompatActivity {
    /**
     * Both lists come from this endpoint; only the type in the request body differs.
     */
    private static final String URL = "https://api.guideapp.example/api/favorite/list";
    private ListView mListView;
    private TextView mNothingTv;
    private TabLayout mTabLayout;
    /**
     * These lists back the adapters. They change only through clear, addAll and remove, and each
     * change is followed by showTab.
     */
    private List<ScenicBean> scenics = new ArrayList<>();
    private List<ActivityEntity> stategys = new ArrayList<>();
    private CommonAdapter<ScenicBean> scenicAdapter;
    private CommonAdapter<ActivityEntity> stategyAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collect);
        ((TextView) findViewById(R.id.tv_title)).setText("我的收藏");
        findViewById(R.id.iv_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mListView = (ListView) findViewById(R.id.lv_collect);
        mNothingTv = (TextView) findViewById(R.id.tv_nothing);
        mTabLayout = (TabLayout) findViewById(R.id.tl_collect);

        // Both adapters use the same row layout; only the field used for the image differs.
        scenicAdapter = new CommonAdapter<ScenicBean>(this, scenics, R.layout.item_collect) {
            @Override
            public void convertView(ViewHolder holder, ScenicBean item, int position) {
                holder.loadImageView(R.id.iv_pic, item.getIntro_pic_id());
                holder.setTextView(R.id.tv_name, item.getName());
            }
        };
        stategyAdapter = new CommonAdapter<ActivityEntity>(this, stategys, R.layout.item_collect) {
            @Override
            public void convertView(ViewHolder holder, ActivityEntity item, int position) {
                holder.loadImageView(R.id.iv_pic, item.getMain_pic());
                holder.setTextView(R.id.tv_name, item.getName());
            }
        };

        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.tab_indicator_scenic));
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.tab_indicator_stategy));
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTab();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // position is looked up in the list of the selected tab, which is the list the bound
        // adapter shows.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (isScenicTab()) {
                    openScenic(scenics.get(position));
                } else {
                    openStategy(stategys.get(position));
                }
            }
        });
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (isScenicTab()) {
                    // The item and its id are captured now, so the later removal targets this
                    // object even if positions shift while the dialog is open.
                    confirmCancel(scenics, scenics.get(position), scenics.get(position).getId(), CollectManager.SCENIC);
                } else {
                    confirmCancel(stategys, stategys.get(position), stategys.get(position).getId(), CollectManager.STATEGY);
                }
                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
            }
        });
        // The lists are still empty here, so the empty notice shows until a reply fills the
        // selected tab.
        showTab();
        loadScenics();
        loadStategys();
    }

    private boolean isScenicTab() {
        // -1, meaning no selection, counts as the scenic tab.
        return mTabLayout.getSelectedTabPosition() != 1;
    }

    private void showTab() {
        boolean scenicTab = isScenicTab();
        // Setting the adapter rebuilds the rows, so calling showTab after a data change also
        // redraws the list.
        mListView.setAdapter(scenicTab ? scenicAdapter : stategyAdapter);
        boolean empty = scenicTab ? scenics.isEmpty() : stategys.isEmpty();
        mNothingTv.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    private ActivityListRequest getRequestBean(int type) {
        ActivityListRequest requestBean = new ActivityListRequest(type);
        requestBean.setAccess_token(EncryptionManager.getAccessToken(this));
        requestBean.setPage(1);
        // Only the first 30 favourites of each type are requested; no further pages are loaded.
        requestBean.setPage_size(30);
        return requestBean;
    }

    private void loadScenics() {
        JsonAbsRequest<SenicListBean> request = new JsonAbsRequest<SenicListBean>(URL, getRequestBean(CollectManager.SCENIC)) {
        };
        request.setHttpListener(new HttpListener<SenicListBean>() {
            @Override
            public void onSuccess(SenicListBean senicListBean, Response<SenicListBean> response) {
                super.onSuccess(senicListBean, response);
                // A null scenic list is handled like an error code and shows the server's message
                // as a toast.
                if (senicListBean.getErrorCode().equals("1") && senicListBean.getResult().getScenics() != null) {
                    scenics.clear();
                    scenics.addAll(senicListBean.getResult().getScenics());
                    showTab();
                } else {
                    ToastUtil.showShortToast(MyCollectActivity.this, senicListBean.getErrorMsg());
                }
            }

            @Override
            public void onFailure(HttpException e, Response<SenicListBean> response) {
                super.onFailure(e, response);
                new CHttpExceptionHandler(MyCollectActivity.this).handleException(e);
            }
        });
        LiteHttpUtils.getInstance().executeAsync(request);
    }

    private void loadStategys() {
        JsonAbsRequest<ActivityListResponse> request = new JsonAbsRequest<ActivityListResponse>(URL, getRequestBean(CollectManager.STATEGY)) {
        };
        request.setHttpListener(new HttpListener<ActivityListResponse>() {
            @Override
            public void onSuccess(ActivityListResponse listResponse, Response<ActivityListResponse> response) {
                super.onSuccess(listResponse, response);
                // Strategies arrive under tips; a null list shows the server's message as a toast.
                if (listResponse.getErrorCode().equals("1") && listResponse.getResult().getTips() != null) {
                    stategys.clear();
                    stategys.addAll(listResponse.getResult().getTips());
                    showTab();
                } else {
                    ToastUtil.showShortToast(MyCollectActivity.this, listResponse.getErrorMsg());
                }
            }

            @Override
            public void onFailure(HttpException e, Response<ActivityListResponse> response) {
                super.onFailure(e, response);
                new CHttpExceptionHandler(MyCollectActivity.this).handleException(e);
            }
        });
        LiteHttpUtils.getInstance().executeAsync(request);
    }

    /**
     * 确认后取消收藏，服务器返回成功才从列表移除
     */
    private <T> void confirmCancel(final List<T> list, final T item, final int favId, final int type) {
        // Nothing is sent until the user confirms; the negative button only closes the dialog.
        new AlertDialog.Builder(this)
                .setMessage("取消收藏？")
                .setPositiveButton(R.string.sm_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A fresh CollectManager is made for each confirmation, so its listener
                        // serves this cancellation only.
                        CollectManager collectManager = new CollectManager(MyCollectActivity.this);
                        collectManager.setOnCollectFinish(new CollectManager.OnCollectFinish() {
                            @Override
                            public void addcollectSuccess(BaseResponseBean baseResponseBean) {
                            }

                            @Override
                            public void addcollectFailed() {
                            }

                            @Override
                            public void cancelcollectSuccess(BaseResponseBean baseResponseBean) {
                                // Any code other than "1" keeps the item and shows the failure
                                // toast.
                                if (baseResponseBean.getErrorCode().equals("1")) {
                                    // remove(Object) drops the first element equal to the captured
                                    // item.
                                    list.remove(item);
                                    showTab();
                                    ToastUtil.showShortToast(MyCollectActivity.this, R.string.cancel_collect_success);
                                } else {
                                    ToastUtil.showShortToast(MyCollectActivity.this, R.string.cancel_collect_failed);
                                }
                            }

                            @Override
                            public void cancelcollectFailed() {
                            }
                        });
                        // favId is the item's own id, and type chooses scenic or strategy.
                        collectManager.cancelCollect(favId, type);
                    }
                })
                .setNegativeButton(R.string.sm_cancel, null)
                .show();
    }

    /**
     * 打开景区导览：自动导览（map_type 1）需解码中心坐标
     */
    private void openScenic(ScenicBean scenicBean) {
        Intent intent;
        // map_type 1 opens MapNavigateActivity with decoded centre coordinates. Any other value
        // opens PlaneNavigateActivity with only the id.
        if (scenicBean.getMap_type() == 1) {
            intent = new Intent(this, MapNavigateActivity.class);
            // The stored lat and lng go through AMapUtil.decodeCoordinate, together with the city
            // id and the scenic id, before use.
            intent.putExtra("center_lat", AMapUtil.decodeCoordinate(scenicBean.getLat(), scenicBean.getCity_id(), scenicBean.getId()));
            intent.putExtra("center_lng", AMapUtil.decodeCoordinate(scenicBean.getLng(), scenicBean.getCity_id(), scenicBean.getId()));
        } else {
            intent = new Intent(this, PlaneNavigateActivity.class);
        }
        intent.putExtra("scenic_id", scenicBean.getId());
        startActivity(intent);
    }

    /**
     * 打开攻略页（type 112：带 access_token，可评论）
     */
    private void openStategy(ActivityEntity stategy) {
        String token = EncryptionManager.getAccessToken(this);
        try {
            // Encoding keeps the token intact as a query value, e.g. a + becomes %2B.
            token = URLEncoder.encode(token, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("title", stategy.getName());
        // Assumes page_url has no query string of its own, because "?" is appended.
        intent.putExtra("url", stategy.getPage_url() + "?access_token=" + token);
        intent.putExtra("image_url", stategy.getMain_pic());
        intent.putExtra("short_note", stategy.getAbout());
        intent.putExtra("type", 112);
        // The id is passed as a string.
        intent.putExtra("id", stategy.getId() + "");
        startActivity(intent);
    }
}
