/*
 * Currency picker: it fills a list from ListRateCountry with a flag, currency code and currency
 * name per row. A tap sends back the chosen ExRateEntity and the incoming type through
 * setResult(RESULT_OK) and finishes, so the starting screen can tell which of its fields asked.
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

/**
 * 货币列表 / Money List
 */
public class CountryListActivity extends AppCompatActivity {
    private ListView mListView;
    private TextView mTitle;
    private ImageView mBackIv;
    private CommonAdapter<ExRateEntity> mAdapter;

    private List<ExRateEntity> list = new ArrayList<>();

    private ExRateEntity mExRateEntity;
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);

        Intent intent = getIntent();
        // Without a type extra this is 0; it is never read here except to pass it back.
        type = intent.getIntExtra("type", 0);

        initView();

    }

    //init view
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
        // The field's initial empty list is dropped here; from now on the adapter and the click
        // listener share the ListRateCountry list.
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
                // The row position indexes list directly, since a plain ListView adds no row
                // offset here.
                mExRateEntity = list.get(position);
                intent.putExtra("entity", mExRateEntity);
                intent.putExtra("type", type);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

    }
}
