/*
 * Asks the user to rate the app. The go button opens the store page for this package, and the no
 * button opens AppSuggestActivity with the suggestion bean. The bean comes from the "bean" extra
 * or, when that is absent, from the copy saved in preferences. The no path saves the bean again,
 * so a later launch without the extra still finds one. Coming back from the store returns the user
 * to MainActivity.
 */
package com.zennovex.peng.view.mine;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zennovex.peng.R;
import com.zennovex.peng.bean.SuggestAppBean;
import com.zennovex.peng.utils.SPUtil;
import com.zennovex.peng.utils.UmengUtil;
import com.zennovex.peng.view.MainActivity;

/**
 * 评论应用页面，可去应用商店评分或进入建议页面
 */
public class CommentAppActivity extends AppBaseActivity {


    private Context mContext;
    private TextView mGoTv, mNoTv;
    /**
     * Request code used when opening the store page.
     */
    private static final int GO_TO_MARKET = 10;
    private SuggestAppBean mSuggestBean;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_comment_app);
        setTitle(getResources().getString(R.string.comment_app));
        if (getIntent().getSerializableExtra("bean") != null) {
            mSuggestBean = (SuggestAppBean) getIntent().getSerializableExtra("bean");
        } else {//未传入建议的bean时使用保存的
            mSuggestBean = SPUtil.getAppSuggest(mContext);//从SharedPrefences获取
        }
        initView();
    }

    private void initView() {
        mGoTv = (TextView) findViewById(R.id.tv_go_cmment);
        mNoTv = (TextView) findViewById(R.id.tv_no_comment);
        mGoTv.setOnClickListener(this);
        mNoTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Lets AppBaseActivity handle the click first, before this screen's own buttons are
        // checked.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_go_cmment:
                // Each choice logs two statistics events before it acts.
                UmengUtil.statistics(mContext, "comment_app");
                UmengUtil.statistics(mContext, "app_suggest", "好用—去评分");
                goToMarket(mContext);
                break;
            case R.id.tv_no_comment:
                Intent intent = new Intent(mContext, AppSuggestActivity.class);
                intent.putExtra("bean", mSuggestBean);
                UmengUtil.statistics(mContext, "no_comment_app");
                UmengUtil.statistics(mContext, "app_suggest", "好用—不评分");
                // Saved so that the fallback in onCreate finds this bean when the screen later
                // opens without one.
                SPUtil.saveAppSuggest(mContext, mSuggestBean);
                startActivity(intent);

                break;
            default:
                break;
        }
    }

    private void goToMarket(Context context) {
        // Uses this app's own package name, so the store opens this app's listing.
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivityForResult(goToMarket, GO_TO_MARKET);//直接到应用商店跳转到此应用查看
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "Couldn't launch the market !", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //从应用商店返回后回到主页面
        Intent intent=new Intent(mContext,MainActivity.class);
        // With CLEAR_TOP, if MainActivity is already in the task, the screens above it, this one
        // included, are closed.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

    }

}
