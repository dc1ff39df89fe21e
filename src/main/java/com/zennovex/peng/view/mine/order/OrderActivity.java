/*
 * Hosts four order lists in a tabbed ViewPager, each an OrderFragment given a status code: "-1"
 * all, "0" unpaid, "1" paid, "2" cancelled. onCreate reads the required "paytype" extra, creates
 * the four fragments and ties the pager to the tab layout. onResume installs a tab listener that
 * keeps paytype and the pager position in step. It then selects the tab matching paytype, so the
 * screen opens on the tab the caller asked for and returns to the last chosen tab after a resume.
 * The shared state is the paytype string and the four fragment fields that the pager adapter hands
 * out by position.
 */
package com.zennovex.peng.view.mine.order;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennovex.peng.R;
import com.zennovex.peng.bean.response.LoginAccountInfo;
import com.zennovex.peng.manager.EncryptionManager;
import com.zennovex.peng.utils.DialogUtil;
import com.zennovex.peng.utils.LogUtil;

public class OrderActivity extends AppCompatActivity implements View.OnClickListener{
    public final static int TYPE_SECIC = 1;
    public final static int TYPE_COLLECT = 5;
    /**
     * The title order must match the positions in getItem, and getCount uses this array's length.
     * Adding a tab therefore needs a title here and a fragment branch in getItem.
     */
    public final static int[] TITLES_RESOURCE = new int[]{R.string.order_all, R.string.order_nopay, R.string.order_hadpay, R.string.order_hadcancel};
    private String mUrl = "https://api.guideapp.example/api/favorite/list";
    private String page_size = "30";
    private String page = "1";
    private Context mContext;
    private TextView mTitle;
    private RelativeLayout   mRelativeLayout;
    private ImageView mBackIv;
    private TextView mRightTv;
    private TabLayout tabLayout;
    private OrderFragment allOrderFragment;
    private OrderFragment noPayFragment;
    private OrderFragment hadPayFragment;
    private OrderFragment hadCancelFragment;
    private String access_token;
    private String paytype;
    private int activityResumeTime = 1;

    //personal info
    private LoginAccountInfo info;
    private DialogUtil dialogUtil;
    private DialogUtil mDialog;
    private ViewPager vp;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        // Must come before the adapter is set, because vp and tabLayout are looked up there.
        initView();
        // Precondition: the caller passes a "paytype" string extra holding one of the four codes;
        // onResume calls equals on it.
        paytype= getIntent().getExtras().getString("paytype");
        allOrderFragment = new OrderFragment();
        noPayFragment = new OrderFragment();
        hadPayFragment = new OrderFragment();
        hadCancelFragment = new OrderFragment();
        // These codes must line up with the codes in the tab listener and the selection chain in
        // onResume, position by position.
        allOrderFragment.setOrderType("-1");
        noPayFragment.setOrderType("0");
        hadPayFragment.setOrderType("1");
        hadCancelFragment.setOrderType("2");
        Log.i("ycc", "orderfrg--oooooactiv===");
        MyPagerAdapter adapter = new MyPagerAdapter(getSupportFragmentManager());
        vp.setAdapter(adapter);
        // Builds the tabs from getPageTitle, so all four tabs exist by the time onResume calls
        // getTabAt.
        tabLayout.setupWithViewPager(vp);

    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.i("ycc","ddddssss----resme");
        // Set on every resume, so it replaces the listener from an earlier resume. Tapping a tab
        // both records its code in paytype and moves the pager.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position to code: for example, tapping tab 2 sets paytype to "1" and shows the
                // paid-orders page.
                if(tab.getPosition()==0){
                    paytype="-1";
                    vp.setCurrentItem(0);
                }else  if(tab.getPosition()==1){
                    paytype="0";
                    vp.setCurrentItem(1);
                }else if(tab.getPosition()==2){
                    paytype="1";
                    vp.setCurrentItem(2);
                }else if(tab.getPosition()==3){
                    paytype="2";
                    vp.setCurrentItem(3);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
            activityResumeTime++;
            LogUtil.i("ycc","order---selected--"+paytype);
            // select the tab that matches the current pay type
            if(paytype.equals("0")){
                tabLayout.getTabAt(1).select();
            }else if(paytype.equals("1")){
                tabLayout.getTabAt(2).select();
            }else if(paytype.equals("2")){
                tabLayout.getTabAt(3).select();
            }
        else if(paytype.equals("-1")){
                tabLayout.getTabAt(0).select();
        }

    }

    private void initView() {
        mContext=this;
        mTitle = (TextView) findViewById(R.id.tv_title);
        mBackIv = (ImageView)findViewById(R.id.iv_exit);
        mBackIv.setOnClickListener(this);
        mTitle.setText(R.string.order_totalorder);
        mRightTv = (TextView) findViewById(R.id.tv_right);
        access_token = EncryptionManager.getAccessToken(mContext);
        LogUtil.i("ycc","mmtoken--"+(access_token != null));
        vp = (ViewPager) findViewById(R.id.vp);
        tabLayout = (TabLayout) findViewById(R.id.table_layout);
        // Fixed mode gives all four tabs equal width with no scrolling.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);


    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.iv_exit:
                finish();
                break;
            default:
                break;
        }

    }

    /**
     * Returns the fragments built in onCreate rather than creating new ones; any position above 2
     * gets hadCancelFragment.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm){
            super(fm);
        }
        @Override
        public Fragment getItem(int position) {
           return  position == 0 ? allOrderFragment : (
                    position == 1 ? noPayFragment : (
                            position == 2 ? hadPayFragment : hadCancelFragment
                    )
            );
        }

        @Override
        public int getCount() {
            return TITLES_RESOURCE.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return  getResources().getString(TITLES_RESOURCE[position]);
        }
    }
}
