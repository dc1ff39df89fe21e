/*
 * Hosts two tabs, scenic spots and strategies, in a ViewPager, with back, search, a shopping-cart
 * badge and an audio floating button. onCreate reuses fragments the FragmentManager restored after
 * recreation, or creates new ones. It gives both the same argument bundle built from intent
 * extras, then builds the views and the audio button and sends a country-click stats request. The
 * cart badge is filled from two sources: a cart fetch in initView when the user is logged in, and
 * a count request in every onResume. That count result is posted on EventBus and received back in
 * onEventMainThread. The activity registers with EventBus in onCreate and unregisters in
 * onDestroy.
 */
package com.zennovex.peng.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.litesuits.http.request.JsonAbsRequest;
import com.zennovex.peng.R;
import com.zennovex.peng.audio.AudioEvent;
import com.zennovex.peng.audio.AudioFloatingButton;
import com.zennovex.peng.bean.response.BaseResponseBean;
import com.zennovex.peng.bean.response.CartBean;
import com.zennovex.peng.bean.response.CartCountResponse;
import com.zennovex.peng.bean.response.CartResponse;
import com.zennovex.peng.manager.CartListener;
import com.zennovex.peng.manager.CartManager;
import com.zennovex.peng.manager.EncryptionManager;
import com.zennovex.peng.utils.DisplayUtil;
import com.zennovex.peng.utils.LiteHttpUtils;
import com.zennovex.peng.utils.SPUtil;
import com.zennovex.peng.utils.ToastUtil;
import com.zennovex.peng.view.discover.SearchActivity;
import com.zennovex.peng.view.mine.LoginActivity;
import com.zennovex.peng.view.shoppingcart.ShoppingCartActivity;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 景点和攻略列表
 */
public class SenicAndStategyActiviy extends AppCompatActivity implements View.OnClickListener {


    /**
     * Used both to find restored fragments in onCreate and by the pager adapter that attaches
     * them.
     */
    private FragmentManager fm;
    // 普通tab标题资源
    public static final int[] TITLES_RESOURCE = new int[] {
            R.string.tab_indicator_scenic,
            R.string.tab_indicator_stategy
    };

    private Context mContext;
    private ScenicListFragment scenicFragment;//景点的fragment
    private StategyFragment stategyFragment;//攻略的fragment
    private TabLayout tabLayout;
    private ImageView mbackIv;
    private ImageView searchIv;
    private ViewPager vp;
    /**
     * Both stay 0 when the intent lacks the area extras; they are forwarded to the fragments and
     * the country id also goes to search.
     */
    private int countryId = 0;
    private int cityId = 0;
    private String countryName;
    private RelativeLayout mCartRl;
    private int type;
    private TextView mCartNumberTv;
    /**
     * Two managers are kept. cartManager is created once in initView, only when logged in, to
     * fetch the full cart. mCartManager is rebuilt on every onResume to fetch the count.
     */
    private CartManager mCartManager;
    private CartManager cartManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        fm=getSupportFragmentManager();
        //恢复fragment
        List<Fragment> fragments = fm.getFragments();
        // After recreation the FragmentManager already holds the fragments it restored, and the
        // pager adapter reuses those instead of calling getItem. Picking them up keeps the fields
        // pointing at the fragments actually on screen. Null entries fail instanceof and are
        // skipped.
        if(fragments != null && fragments.size() > 0){
            for (Fragment f : fragments) {
                if (f instanceof ScenicListFragment)
                    scenicFragment = (ScenicListFragment) f;
                else if (f instanceof StategyFragment)
                    stategyFragment = (StategyFragment) f;
            }
            // If only one of the two was restored, only the missing one is created fresh.
            if(scenicFragment == null)
                scenicFragment = new ScenicListFragment();
            if(stategyFragment == null)
                stategyFragment = new StategyFragment();
        }else{
            scenicFragment = new ScenicListFragment();
            stategyFragment = new StategyFragment();
        }
        Intent intent = getIntent();
        if(intent != null) {
            countryId=intent.getIntExtra("area_mode_country",0);
            cityId=intent.getIntExtra("area_mode_city",0);
            countryName=intent.getStringExtra("country_name");
            type=intent.getIntExtra("type",0);
        }
        /**
         * 向fragment传值
         */
        Bundle bundle = new Bundle();
        // Both fragments get the fixed type COME_FROM_NAVIGATE (112) whatever the intent's type extra says.
        bundle.putInt("type", ScenicListFragment.COME_FROM_NAVIGATE);
        bundle.putString("country_name",countryName);
        bundle.putInt("area_mode_country",countryId);
        bundle.putInt("area_mode_city", cityId);


        // Restored fragments already carry arguments, so arguments are set only when none exist.
        // Setting them on an already active fragment throws an IllegalStateException. Both
        // fragments share the same bundle object.
        if (scenicFragment.getArguments() == null)
            scenicFragment.setArguments(bundle);
        if (stategyFragment.getArguments() == null)
            stategyFragment.setArguments(bundle);
        // The layout must be set before initView and audioController, which look up views in it.
        setContentView(R.layout.activity_senic_stategy);
        // Registering here, before onResume runs, ensures the count event posted from onResume is
        // delivered to this activity.
        EventBus.getDefault().register(this);
        initView();
        audioController();
        countCountry();
    }

    //统计国家被点击
    private void countCountry() {
        // Uri.encode percent-encodes the country name so spaces or non-ASCII characters fit in the
        // query string. No listener is attached, so the response is never read.
        String url = "http://stats.travelapp.example/api/client/action/stats?action=3&action_name=" + Uri.encode(countryName);
        JsonAbsRequest<BaseResponseBean> jsonRequest = new JsonAbsRequest<BaseResponseBean>(url) {
        };
        LiteHttpUtils.getInstance().executeAsync(jsonRequest);
    }

    private void initView()
    {
        vp = (ViewPager) findViewById(R.id.vp);
        tabLayout = (TabLayout) findViewById(R.id.table_layout);
        searchIv = (ImageView) findViewById(R.id.iv_search);
        mbackIv = (ImageView) findViewById(R.id.iv_back);
        mCartNumberTv= (TextView) findViewById(R.id.tv_cart_number);
        mCartRl = (RelativeLayout) findViewById(R.id.rl_cart);

        // Fixed mode spreads the tabs over the full width instead of scrolling them.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        MyPagerAdapter adapter = new MyPagerAdapter(fm);
        vp.setAdapter(adapter);
        // Tabs are created from the adapter, with titles from getPageTitle, so tab order follows
        // TITLES_RESOURCE.
        tabLayout.setupWithViewPager(vp);
        searchIv.setOnClickListener(this);
        mbackIv.setOnClickListener(this);
        mCartRl.setOnClickListener(this);
        vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Makes sure the floating-button flag is stored as true; once saved, later launches skip
        // the write.
        if (!SPUtil.getAppInformationFloatBtn(this))
            SPUtil.saveAppInformationFloatBtn(this, true);
        // The badge shows the number of entries in the cart list. An empty or null list leaves the
        // badge as it was, and a failed fetch changes nothing.
        if (EncryptionManager.isLogin()){
            cartManager = new CartManager(mContext, new CartListener() {
                @Override
                public void onGetSuccess(CartResponse cartResponse) {
                    super.onGetSuccess(cartResponse);
                    List<CartBean> list = cartResponse.getResult();
                    if (list != null && list.size() > 0) {
                        mCartNumberTv.setVisibility(View.VISIBLE);
                        mCartNumberTv.setText(list.size()+"");
                    }
                }

                @Override
                public void OnGetFail() {
                    super.OnGetFail();
                }
            });
            cartManager.getCart(EncryptionManager.getAccessToken(mContext));//获取购物车数据
        }
    }

    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Index 0 is scenic and index 1 is strategy, matching the order of TITLES_RESOURCE;
            // getCount keeps positions to those two.
            return position == 0 ? scenicFragment : position == 1 ? stategyFragment : null;
        }

        @Override
        public int getCount() {
            // The tab count is the length of the title array, currently 2, so adding a tab needs a
            // new title and a matching branch in getItem.
            return TITLES_RESOURCE.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getResources().getString(TITLES_RESOURCE[position]);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_search:
                //进入搜索
                Intent searchIntent = new Intent(this, SearchActivity.class);
                // Search gets the fixed type 1104 plus the current country id and name.
                searchIntent.putExtra("type",1104);
                searchIntent.putExtra("country",countryId);
                searchIntent.putExtra("country_name",countryName);
                startActivity(searchIntent);
                break;
            case R.id.rl_cart://购物车
                // Logged-out users get a toast and the login screen through the
                // startActivity(Context, Class) helper; only logged-in users reach the cart.
                if (!EncryptionManager.isLogin()) {//未登录提示登录
                    ToastUtil.showShortToast(mContext, R.string.please_login_first);
                    startActivity(mContext,LoginActivity. class);
                }else{//进入购物车界面
                    Intent cartIntent=new Intent(mContext, ShoppingCartActivity.class);
                    startActivity(cartIntent);
                }
                break;
            default:
                break;
        }
    }
    /**
     * Stays null until audioController runs in onCreate, so audio events that arrive earlier are
     * dropped by the null check.
     */
    AudioFloatingButton audioFloatingButton = null;
    public void onEventMainThread(AudioEvent audioEvent) {
        if(audioFloatingButton != null)
            audioFloatingButton.setFProgress(audioEvent);
    }

    /**
     * 获取购物车数量
     */
    public void onEventMainThread(CartCountResponse response){
        // A positive count is shown as text; zero or less hides the badge, for example after the
        // cart is emptied on the cart screen.
        if (response.getResult()>0){
            mCartNumberTv.setVisibility(View.VISIBLE);
            mCartNumberTv.setText(response.getResult()+"");
        }else{
            mCartNumberTv.setVisibility(View.GONE);
        }
    }


    /**
     * Overload that builds an explicit intent from the context and class and starts it from this
     * activity.
     */
    public  void startActivity(Context context, Class c){
        Intent intent = new Intent(context, c);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A fresh request on each resume refreshes the badge after returning from the cart or
        // login screen. The result is posted on EventBus so it reaches onEventMainThread on the
        // main thread.
        mCartManager = new CartManager(mContext, new CartListener() {
            @Override
            public void onGetTrolleyCountSuccess(CartCountResponse cartCountResponse) {
                EventBus.getDefault().post(cartCountResponse);
            }
        });
        String accessToken= EncryptionManager.getAccessToken(this);//登录标识
        mCartManager.getCartCount(accessToken);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so no EventBus event reaches a destroyed activity and
        // the bus holds no reference to it.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void audioController() {
        int initBottomDis;
            // The initial bottom distance for the floating button comes from 11 passed through
            // DisplayUtil.dip2px.
            initBottomDis = DisplayUtil.dip2px(this, 11);

        // The button is attached to the floating_action_button_rl view, which must exist in the
        // layout set in onCreate.
        audioFloatingButton = new AudioFloatingButton(this, findViewById(R.id.floating_action_button_rl), initBottomDis);
    }

}
