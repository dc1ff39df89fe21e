/*
 * Shows search results in two tabs, scenic spots and strategies, each with its own ListView over a
 * list the fragment owns. The host pushes results through the two pass methods. Each one replaces
 * its list's contents, refreshes the adapter and calls showTab. showTab makes only the selected
 * tab's list visible, and shows the empty notice when that list has no items. Tapping a strategy
 * opens it in WebActivity with the access token added to its page URL.
 */
package com.zennovex.peng.view.discover;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zennovex.peng.R;
import com.zennovex.peng.adapter.RecommendBaseAdapter;
import com.zennovex.peng.adapter.StategyAdapter;
import com.zennovex.peng.bean.response.ActivityEntity;
import com.zennovex.peng.bean.response.ScenicBean;
import com.zennovex.peng.bean.response.SenicListBean;
import com.zennovex.peng.manager.EncryptionManager;
import com.zennovex.peng.view.BaseFragment;
import com.zennovex.peng.view.WebActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果：景点、攻略两个标签页，由 SearchActivity 传入结果；某页无结果时显示“没有搜索结果”
 */
public class SenicAndStategyFragment extends BaseFragment {
    private ListView mScenicLv, mStategyLv;
    private TextView mNothingTv;
    private TabLayout mTabLayout;
    /**
     * The adapters hold these same list objects, so new results arrive through clear and addAll,
     * never by reassigning the fields.
     */
    private List<ScenicBean> scenics = new ArrayList<>();
    private List<ActivityEntity> stategys = new ArrayList<>();
    private StategyAdapter stategyAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_senic_and_stategy, container, false);
        mScenicLv = (ListView) view.findViewById(R.id.lv_scenic);
        mStategyLv = (ListView) view.findViewById(R.id.lv_stategy);
        mNothingTv = (TextView) view.findViewById(R.id.tv_nothing);
        mTabLayout = (TabLayout) view.findViewById(R.id.tl_search);

        // 景点行的点击、播放、加入购物车由 RecommendBaseAdapter 自己处理
        adapter = new RecommendBaseAdapter(getActivity(), scenics, 0);
        mScenicLv.setAdapter(adapter);
        stategyAdapter = new StategyAdapter(getActivity(), stategys);
        mStategyLv.setAdapter(stategyAdapter);
        mStategyLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes stategys directly, since no header rows are added to this list.
                openStategy(stategys.get(position));
            }
        });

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
        // Called once here so the visibility matches the first tab before any result arrives.
        showTab();
        return view;
    }

    /**
     * Must run after onCreateView, because it uses the adapter and views created there. A null
     * result, or one with no scenic list, empties the tab.
     */
    public void passSearchSenicArgument(SenicListBean.Result result) {
        scenics.clear();
        if (result != null && result.getScenics() != null) {
            scenics.addAll(result.getScenics());
        }
        adapter.notifyDataSetChanged();
        showTab();
    }

    /**
     * A null list empties the strategy tab.
     */
    public void passSearchStategyArgument(List<ActivityEntity> tips) {
        stategys.clear();
        if (tips != null) {
            stategys.addAll(tips);
        }
        stategyAdapter.notifyDataSetChanged();
        showTab();
    }

    private void showTab() {
        // Any position other than 1, including -1 when no tab is selected, counts as the scenic
        // tab.
        boolean scenicTab = mTabLayout.getSelectedTabPosition() != 1;
        mScenicLv.setVisibility(scenicTab ? View.VISIBLE : View.GONE);
        mStategyLv.setVisibility(scenicTab ? View.GONE : View.VISIBLE);
        // The notice follows only the visible tab. With no scenics but some strategies found, it
        // shows on the scenic tab and hides on the strategy tab.
        boolean empty = scenicTab ? scenics.isEmpty() : stategys.isEmpty();
        mNothingTv.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    /**
     * 打开攻略页（type 112：带 access_token，可评论）
     */
    private void openStategy(ActivityEntity stategy) {
        String token = EncryptionManager.getAccessToken(getActivity());
        try {
            // Encoding keeps the token intact as a query value, e.g. a + becomes %2B.
            token = URLEncoder.encode(token, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(getActivity(), WebActivity.class);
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
