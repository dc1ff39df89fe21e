/*
 * Language picker: it fills a list from ListTransClass, each row showing a flag and a language
 * name. A tap returns the chosen name and its code as an OK result and finishes, so whoever
 * started this screen for a result can read the selection from the result intent.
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
import com.zennovex.peng.db.ListTransClass;
import com.zennovex.peng.db.TransClassEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 语种列表 /Language List
 */
public class LanguageList extends AppCompatActivity {
    private TextView mTitletv;
    private ImageView mBackIv;
    private ListView mListView;
    private CommonAdapter<TransClassEntity> mAdapter;
    private List<TransClassEntity> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);

        initView();


    }

    //init view
    private void initView() {
        mTitletv = (TextView) findViewById(R.id.tv_title);
        mTitletv.setText(R.string.language_select);

        mListView = (ListView) findViewById(R.id.lv_language_list);

        mBackIv = (ImageView) findViewById(R.id.iv_exit);
        mBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ListTransClass listTransClass = new ListTransClass();
        // Replaces the empty starting list with the ListTransClass entries, which the adapter and
        // the click handler then share.
        list = listTransClass.transClass;

        // Reuses the currency row layout but binds only the flag and the name fields.
        mAdapter = new CommonAdapter<TransClassEntity>(this, list, R.layout.item_country_list) {
            @Override
            public void convertView(ViewHolder holder, TransClassEntity item, int position) {
                holder.setImageView(R.id.iv_country, item.countryFlag);
                holder.setTextView(R.id.tv_country_flag, item.langName);
            }
        };
        mListView.setAdapter(mAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The language code travels under the key type, not under a language-code key,
                // next to the display name under language.
                intent.putExtra("language", list.get(position).langName);
                intent.putExtra("type", list.get(position).langCode);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

    }
}
