/*
 * Shows a scenic area's photos in a grid and opens a full-screen viewer when one is tapped.
 * onCreate reads the photo list from the launching intent and builds the image loader. It then
 * wires the views and adapter, registers on the EventBus and creates the floating audio button;
 * onDestroy unregisters. The GvAdapter reads the pics list and image loader held by the activity,
 * so both are set before initView attaches it to the grid.
 */
package com.zennovex.peng.view.scenicdetails;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennovex.peng.R;
import com.zennovex.peng.audio.AudioEvent;
import com.zennovex.peng.audio.AudioFloatingButton;
import com.zennovex.peng.bean.response.PicBean;
import com.zennovex.peng.utils.DisplayUtil;
import com.zennovex.peng.utils.ImageLoader.core.MainImageLoader;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.List;

/**
 * 景点图片界面
 */

public class ScenicPhotoActivity extends AppCompatActivity {
    private GridView ScenicPhotosGv;
    private ImageView mBackIv;
    private TextView mTitle;
    private Context mContext;
    private GvAdapter mGvAdapter;
    private MainImageLoader imageLoader;
    /**
     * Comes from the "scenicPics" extra and is null when that extra is absent, in which case the
     * grid shows nothing.
     */
    private List<PicBean> pics;
    AudioFloatingButton audioFloatingButton = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scenic_photos);
        pics= (List<PicBean>) getIntent().getSerializableExtra("scenicPics");
        // 获取图片加载实例
        imageLoader = new MainImageLoader(this, getClass().getName());
        // initView assigns mContext, which audioController reads, so it has to run first.
        initView();

        // Registration happens before the floating button exists; onEventMainThread checks for
        // null and skips updates until it does.
        EventBus.getDefault().register(this);
        audioController();
        Log.i("ycc","ppphhhooottt===--yy222");
    }

    private void initView() {
        mContext=this;
        mTitle = (TextView) findViewById(R.id.tv_title);
        mBackIv = (ImageView) findViewById(R.id.iv_exit);
        mBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScenicPhotoActivity.this.finish();
            }
        });
        mTitle.setText(R.string.photos);

        ScenicPhotosGv = (GridView) findViewById(R.id.gv_scenic_photos);
        mGvAdapter = new GvAdapter();
        ScenicPhotosGv.setAdapter(mGvAdapter);
        ScenicPhotosGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(mContext,PhotoDetailActivity.class);
                // The whole list and the tapped index are passed together, so the detail screen
                // can start at that photo. The cast holds because the list itself came from
                // getSerializableExtra.
                intent.putExtra("photos", (Serializable) pics);
                intent.putExtra("position", position);
                ScenicPhotoActivity.this.startActivity(intent);
            }
        });


    }
    /********************************
     * 音频悬浮 *
     *
     ********************************/
    public void onEventMainThread(AudioEvent event) {
        if (audioFloatingButton != null) {
            audioFloatingButton.setFProgress(event);
        }
    }
    private void audioController() {
        // The starting bottom offset is three times the value dip2px returns for 11; for example,
        // a result of 22 gives 66.
        int dimenValue =DisplayUtil.dip2px(mContext, 11);
        int initBottomDis = 3 * dimenValue;
        audioFloatingButton = new AudioFloatingButton(mContext, findViewById(R.id.floating_action_button_rl),initBottomDis);
    }
    @Override
    protected void onDestroy() {
        // This unregister mirrors the register in onCreate; without it the bus keeps a reference
        // to the finished activity and keeps delivering events to it.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
    /**
     * 景点图片adapter内部类
     */
    class GvAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            // Reports zero items when no list was passed, so getView is never asked to index into
            // a null list.
            return pics == null ? 0 : pics.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the index rather than the PicBean; code that needs the bean reads pics
            // directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MyHolder holder;
            // New cells are inflated and their ImageView is cached in a holder stored as the tag;
            // recycled cells reuse that holder and skip findViewById.
            if (null == convertView) {
                holder = new MyHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_gridview, null);
                holder.imageView = (ImageView) convertView.findViewById(R.id.iv_photo);
                convertView.setTag(holder);
            } else {
                holder = (MyHolder) convertView.getTag();
            }

            // Runs for new and recycled cells alike, so a reused cell is pointed at this
            // position's URL rather than keeping its old image.
            imageLoader.displayImage(pics.get(position).getPic_url(), holder.imageView);
            return convertView;
        }
    }
    /**
     * 景点图片的holder内部类
     */
    class MyHolder{
        private ImageView imageView;
    }
}
