/*
 * Lists the currency entries built by ListRateCountry, each row showing its flag, code and name.
 * Tapping a row returns that entry, together with the type this screen was started with, as an OK
 * result and then closes the screen.
 */
package com.zennovex.peng.view.discover;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zennovex.peng.R;
import com.zennovex.peng.adapter.CommonAdapter;
import com.zennovex.peng.adapter.ViewHolder;
import com.zennovex.peng.bean.db.ExRateEntity;
import com.zennovex.peng.db.ListRateCountry;

import java.util.ArrayList;
import java.util.List;

public class CountryList extends AppCompatActivity {

    private ListView mListView;
    private TextView mTitle;
    private int type;

    private ImageView mBackIv;
    private CommonAdapter<ExRateEntity> mAdapter;
    private List<ExRateEntity> list = new ArrayList<>();
    private ExRateEntity mExRateEntity;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);

        Intent intent = getIntent();
        // type defaults to 0 when the extra is absent; the screen only sends it back unchanged in
        // the result.
        type = intent.getIntExtra("type", 0);
        initView();

    }


    private void initView() {
        mTitle = (TextView) findViewById(R.id.tv_title);
        mTitle.setText(R.string.money);

        mBackIv = (ImageView) findViewById(R.id.iv_exit);
        mBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mListView = (ListView) findViewById(R.id.lv_language_list);
        ListRateCountry listRateCountry = new ListRateCountry();
        // Replaces the empty starting list with the ListRateCountry entries; the adapter and the
        // click handler both read this same reference.
        list = listRateCountry.rateEntity;

        mAdapter = new CommonAdapter<ExRateEntity>(this, list, R.layout.item_country_list) {
            @Override
            public void convertView(ViewHolder holder, ExRateEntity item, int position) {
                holder.setImageView(R.id.iv_country, item.countryFlag);
                holder.setTextView(R.id.tv_money_code, item.currencyCode);
                holder.setTextView(R.id.tv_country_flag, item.currencyName);
            }
        };
        mListView.setAdapter(mAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // putExtra accepts the entity only if ExRateEntity is Serializable or Parcelable.
                // The receiver gets it under entity and the original type under type.
                mExRateEntity = list.get(position);
                intent.putExtra("entity", mExRateEntity);
                intent.putExtra("type", type);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

    }
}
