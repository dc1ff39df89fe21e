/*
 * Displays a scenic spot's name and address in Chinese, English and Thai, and offers two actions.
 * One opens WebActivity with type 1 and the English name; the other plays the spot's road audio
 * through PlayManager. The ScenicDetailBean arrives as the "scenicBean" extra, and the road audio
 * id is read from its info once in onCreate.
 */
package com.zennovex.peng.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zennovex.peng.R;
import com.zennovex.peng.bean.response.ScenicDetailBean;
import com.zennovex.peng.manager.PlayManager;
import com.zennovex.peng.utils.LogUtil;

public class AskWayActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView mChineseAddressTv;
    private TextView mChineseNameTv;
    private TextView mEnglishAddressTv;
    private TextView mEnglishNameTv;
    private TextView mThailandAddressTv;
    private TextView mThailandNameTv;
    private LinearLayout mGoLl;
    private LinearLayout mReadLl;

    private ScenicDetailBean scenicDetailBean;

    private String audioId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask_way);
        // The extra must be present, because the log call and getInfo() dereference it before
        // initUI's null check runs.
        scenicDetailBean = (ScenicDetailBean) getIntent().getSerializableExtra("scenicBean");
        LogUtil.i("获取到的景点数据",scenicDetailBean.toString());
        audioId = scenicDetailBean.getInfo().getRoad_audio_id();
        // initView must run first, because initUI writes into the TextViews it finds.
        initView();
        initUI();
    }

    private void initView(){
        mChineseAddressTv= (TextView) findViewById(R.id.tv_chinese_address);
        mChineseNameTv = (TextView) findViewById(R.id.tv_chinese_name);
        mEnglishAddressTv = (TextView) findViewById(R.id.tv_english_address);
        mEnglishNameTv = (TextView) findViewById(R.id.tv_english_name);
        mThailandAddressTv = (TextView) findViewById(R.id.tv_thailand_address);
        mThailandNameTv = (TextView) findViewById(R.id.tv_thailand_name);
        mGoLl = (LinearLayout) findViewById(R.id.ll_ask_go);
        mReadLl = (LinearLayout) findViewById(R.id.ll_ask_read);

        mGoLl.setOnClickListener(this);
        mReadLl.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ll_ask_go:
                Intent googleIntent = new Intent(this,WebActivity.class);
                // Unlike the other WebActivity launches in this document, this one sends a type of
                // 1 and the English name instead of a url.
                googleIntent.putExtra("type",1);
                googleIntent.putExtra("enName",scenicDetailBean.getEn_name());
                startActivity(googleIntent);
                break;
            case R.id.ll_ask_read:
                // isEmpty covers both a null and an empty audio id; either case only shows a
                // toast, and nothing plays.
                if(TextUtils.isEmpty(audioId)){
                    Toast.makeText(this,R.string.no_audios,Toast.LENGTH_SHORT).show();
                }else{
                    // Passes the intro picture id, the road audio id and the scenic id; every
                    // other argument is fixed here at -1, an empty string or 3.
                    PlayManager.play(this, -1, "", "",
                            scenicDetailBean.getIntro_pic_id(), audioId, -1, -1, scenicDetailBean.getId(), 3);
                }
                break;
        }
    }

    private void  initUI(){
        // The name and address TextViews for each language are paired by the ids found in
        // initView.
        if (scenicDetailBean!=null){
            mChineseNameTv.setText(scenicDetailBean.getName());
            mChineseAddressTv.setText(scenicDetailBean.getAddress());
            mEnglishNameTv.setText(scenicDetailBean.getEn_name());
            mEnglishAddressTv.setText(scenicDetailBean.getEn_address());
            mThailandNameTv.setText(scenicDetailBean.getTh_name());
            mThailandAddressTv.setText(scenicDetailBean.getTh_address());
        }
    }
}
