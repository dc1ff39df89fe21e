/*
 * Shows a searchable list of a scenic area's broadcast points and lets the user open a point's
 * player screen or play its audio through the background service. onCreate gathers points from the
 * "scenicDetail" and "broadCastPointBeans" extras and keeps only the unlocked ones. The locked
 * ones are counted in lockNum, which initView uses to add an unlock footer. mSearchList is the
 * filtered list that SpotAdapter draws and the click handlers index into, and the text watcher
 * rebuilds it from broadCastPoints. AudioEvent posts on the EventBus update the row player whose
 * tag equals the event's broadcast id; registration happens in onCreate and is undone in
 * onDestroy.
 */
package com.zennovex.peng.view.navigate;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonAbsRequest;
import com.litesuits.http.request.content.JsonBody;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.response.Response;
import com.zennovex.peng.R;
import com.zennovex.peng.audio.AudioEvent;
import com.zennovex.peng.audio.AudioUtil;
import com.zennovex.peng.bean.ExplainAudioBean;
import com.zennovex.peng.bean.request.CollectionRequest;
import com.zennovex.peng.bean.response.AudioBean;
import com.zennovex.peng.bean.response.BaseResponseBean;
import com.zennovex.peng.bean.response.BroadCastPointBean;
import com.zennovex.peng.bean.response.ScenicDetailBean;
import com.zennovex.peng.bean.response.ScenicSpotsBean;
import com.zennovex.peng.service.AudioService;
import com.zennovex.peng.utils.ImageLoader.core.MainImageLoader;
import com.zennovex.peng.utils.LiteHttpUtils;
import com.zennovex.peng.utils.LogUtil;
import com.zennovex.peng.view.SpotPlayActivity;
import com.zennovex.peng.widget.AudioManagerRelativeLayout;
import com.zennovex.peng.widget.customdialog.ShareDialog;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ScenicSpotsActivity extends AppCompatActivity implements View.OnClickListener,
        ShareDialog.OnCollectClick {

    public static final int MAY_WEIXIN_PAY = 333;
    /**
     * Set as the activity result just before finish whenever a locked point, a locked row's player
     * or the footer's unlock text is tapped.
     */
    public static final int PAY = 334;
    private ImageView back;
    private TextView title;
    private ImageView map;
    private ListView listView;


    // activity context
    private Context mContext;

    private ShareDialog shareDialog;   //分享弹出框

    // 屏幕参数变量
    private DisplayMetrics metrics;

    /**
     * After onCreate this holds only the unlocked points and is the fixed source that the search
     * filter copies from.
     */
    private ArrayList<BroadCastPointBean> broadCastPoints = new ArrayList<>();
    private MainImageLoader imageLoader;
    /**
     * Created with the field, so it always reads whatever mSearchList currently holds.
     */
    private SpotAdapter adapter = new SpotAdapter();

    private String titleName;  //景区名

    private EditText mEditText;  //过滤点名称
    private String mSearchText;  //过滤点名称
    /**
     * Rows currently shown. Item clicks, play, getView and clickCollect all read element 0's
     * scenic_id, so those paths need at least one row.
     */
    private ArrayList<BroadCastPointBean> mSearchList = new ArrayList<>();

    private GoogleApiClient client;
    private ScenicDetailBean scenicDetailBean;
    /**
     * Set on the first click that finds rows 0 and 1 with different scenic ids, and never reset,
     * so later clicks still send the floorIntro extra.
     */
    private boolean has_floorIntro = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        imageLoader = new MainImageLoader(this, getClass().getName());
        mContext = this;
        LogUtil.i("ycc","spotplll==111");

        // The extra may be absent. The null checks then skip it, and only the list extra supplies
        // points.
        scenicDetailBean = (ScenicDetailBean) getIntent().getSerializableExtra("scenicDetail");

        if (scenicDetailBean != null) {
            if (scenicDetailBean.getMarkers() != null && scenicDetailBean.getMarkers().getSpots() != null) {
                List<ScenicSpotsBean> spots = scenicDetailBean.getMarkers().getSpots();
                for (ScenicSpotsBean spotsBean : spots) {
                    // Points are appended in spot order. A spot whose getBroadcast_points returns
                    // null makes addAll throw a NullPointerException.
                    broadCastPoints.addAll(spotsBean.getBroadcast_points());
                }

            }
        }
        // Both extras can be present. Their points are concatenated, scenicDetail's first, and
        // duplicates are kept.
        if (getIntent().hasExtra("broadCastPointBeans")) {
            broadCastPoints.addAll((List<BroadCastPointBean>) getIntent().getSerializableExtra("broadCastPointBeans"));
        }
        // Defaults to 0, which the click handler treats as "no parent" and does not forward.
        parentId = getIntent().getIntExtra("parentId", 0);

        // Unlocked points are copied into mSearchList and locked ones are only counted; for
        // example, 5 points with 2 locked give 3 rows and lockNum 2.
        mSearchList.clear();
        if (broadCastPoints != null) {
            for (BroadCastPointBean broadCastPointBean : broadCastPoints) {
                if (broadCastPointBean.isLock() == false) {
                    mSearchList.add(broadCastPointBean);
                }else {
                    lockNum++;
                }
            }
        }
        // True only when no point was locked. The value is forwarded to SpotPlayActivity on every
        // item click.
        if(lockNum==0){
            isUnLock=true;
        }
        // broadCastPoints is replaced by the unlocked list, so clearing the search can never bring
        // locked points back. The two lists are separate ArrayLists holding the same bean objects.
        broadCastPoints.clear();
        broadCastPoints.addAll(mSearchList);
        LogUtil.i("播报点数据",broadCastPoints.toString());
        titleName = getIntent().getStringExtra("titleName");

        // The layout must be set before initView, which looks up its views, and initView also
        // needs lockNum and titleName already set above.
        setContentView(R.layout.activity_scenic_spots);
        LogUtil.i("ycc","spotplll==222");

        initView();


        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // When the footer was added, the position equal to getCount() is the footer row,
                // so it is ignored here; the footer's own text has its own click listener.
                if (position == adapter.getCount()){
                    return;
                }else {
                    // With more than two rows, a row 0 whose scenic_id differs from row 1's is
                    // treated as a floor intro: the flag is set and row 0's id is overwritten with
                    // row 1's. After that the check no longer fires, but the flag stays true. The
                    // check runs on the filtered list, so row 0 is whichever point the current
                    // search puts first.
                    if (mSearchList.size()>2) {
                        if (!mSearchList.get(1).getScenic_id().equals(mSearchList.get(0).getScenic_id())){
                            has_floorIntro = true;
                            mSearchList.get(0).setScenic_id(mSearchList.get(1).getScenic_id()+"");
                        }
                    }

                    BroadCastPointBean poi = mSearchList.get(position);
                    if (!poi.isLock()) {
                        // A point with an empty audio list only shows a toast; getAudios must not
                        // return null.
                        if (poi.getAudios().isEmpty()) {
                            Toast.makeText(ScenicSpotsActivity.this, getResources().getString(R.string.no_broadcast_data), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The player screen always gets the point's first audio, not the one
                        // AudioUtil would pick in play().
                        Intent intentSpotPlay = new Intent(ScenicSpotsActivity.this, SpotPlayActivity.class);
                        intentSpotPlay.putExtra("isUnLock",isUnLock);
                        if(parentId!=0){
                            intentSpotPlay.putExtra("parentId",parentId);
                        }
                        // Needs numeric scenic_spot_id and scenic_id strings. Otherwise
                        // Integer.parseInt throws.
                        ExplainAudioBean explainAudioBean = new
                                ExplainAudioBean(poi.getAudios().get(0).getAudio_id(),poi.getName(),poi.getIntro(),
                                poi.getIcon_url(),poi.getAudios().get(0).getAudio_url(),
                                poi.getId(),Integer.parseInt(poi.getScenic_spot_id()),Integer.parseInt(poi.getScenic_id())
                                ,2);
                        intentSpotPlay.putExtra("audioData", explainAudioBean);
                        intentSpotPlay.putExtra("is_play", true);
                        if(has_floorIntro){
                            // The bean passed is row 0 of the current list, with the scenic_id
                            // already overwritten above.
                            intentSpotPlay.putExtra("floorIntro", (Serializable) mSearchList.get(0));
                        }
                        startActivity(intentSpotPlay);
                    } else {
                        //去打赏解锁
                        setResult(PAY);
                        finish();
                    }


                }
            }
        });


        LogUtil.i("ycc","spotplll==333");
        // Runs after initView because it attaches listeners to the views found there.
        setListener();

        // 注册事件总线
        EventBus.getDefault().register(this);


        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
        LogUtil.i("ycc","spotplll==5444");




    }



    /**
     * Starts the screen with only a title and a point list, so parentId is 0 and no scenicDetail
     * points are added. The list must be Serializable at runtime, or the cast throws a
     * ClassCastException.
     */
    public static void open(Context context, String titleName, List<BroadCastPointBean> broadCastPointBeans) {
        Intent intent = new Intent(context, ScenicSpotsActivity.class);
        intent.putExtra("titleName", titleName);
        intent.putExtra("broadCastPointBeans", (Serializable) broadCastPointBeans);
        context.startActivity(intent);

    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy, pairing the register call in onCreate so the bus
        // drops this activity.
        EventBus.getDefault().unregister(this); 
        super.onDestroy();
    }

    private void initView() {

        back = (ImageView) findViewById(R.id.iv_actionbar_back);
        title = (TextView) findViewById(R.id.tv_actionbar_title);
        map = (ImageView) findViewById(R.id.iv_actionbar_map);
        listView = (ListView) findViewById(R.id.lv_content);
        // The footer exists only when at least one point was locked. Its text states the count;
        // for example, lockNum 3 puts 3 into the message.
        if(lockNum>0) {
            View footView = LayoutInflater.from(mContext).inflate(R.layout.item_spots_foot, null);
            TextView tv = (TextView) footView.findViewById(R.id.tv_spots_num);
            tv.setText("还有"+lockNum+"个讲解点会在您打赏后解锁");
            TextView shareTv = (TextView) footView.findViewById(R.id.tv_share_unlock);
            shareTv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    setResult(PAY);
                    finish();
                }
            });

            // The footer is added here, before onCreate calls setAdapter on the list.
            listView.addFooterView(footView);

        }





        title.setText(titleName);

        // Found here so that setListener, which runs later, can attach the text watcher.
        mEditText = (EditText) findViewById(R.id.et_search);

    }

    private void setListener() {
        back.setOnClickListener(this);
        title.setOnClickListener(this);
        map.setOnClickListener(this);

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The query is trimmed and uppercased. The point number and the name are uppercased
                // too, so both parts match case-insensitively.
                // Number and name are joined, so a query can span both: number "A1" with name
                // "Gate" gives "A1Gate", which contains the query "1G".
                mSearchText = mEditText.getText().toString().trim().toUpperCase();
                mSearchList.clear();
                // The string comes from toString, so it is never null. An empty query restores
                // every unlocked point.
                if (mSearchText == null || mSearchText.equals("")) {
                    mSearchList.addAll(broadCastPoints);
                } else {
                    int size = broadCastPoints.size();
                    for (int i = 0; i < size; ++i) {
                        // getNumber and getName must not be null, or the concatenation's
                        // toUpperCase call throws.
                        if ((broadCastPoints.get(i).getNumber().toUpperCase() +
                                broadCastPoints.get(i).getName().toUpperCase()).contains(mSearchText)) {
                            mSearchList.add(broadCastPoints.get(i));
                        }
                    }
                }
                // Tells the ListView to re-read mSearchList after it was rebuilt above.
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Both back and map just close the screen. The title is also registered but has no case,
        // so clicks on it do nothing.
        switch (v.getId()) {
            case R.id.iv_actionbar_back:
                finish();
                break;
            case R.id.iv_actionbar_map:
                finish();
                break;
        }
    }

    /**
     * 播放音频
     *
     */
    private void play(BroadCastPointBean poi) {
        // The audio is chosen through AudioUtil, passing the scenic id of the first row rather
        // than poi's own. A null result or an empty URL only shows a toast.
        AudioBean audioBean = AudioUtil.getAudioBean(ScenicSpotsActivity.this, poi.getAudios(), Integer.parseInt(mSearchList.get(0).getScenic_id()));
        if(audioBean == null || TextUtils.isEmpty(audioBean.getAudio_url())) {
            Toast.makeText(this, getResources().getString(R.string.no_broadcast_data), Toast.LENGTH_SHORT).show();
            return;
        }
        // Unlike an item click, this plays in AudioService without leaving the list; progress
        // comes back as AudioEvents handled in onEventMainThread.
        Intent intent = new Intent(this, AudioService.class);
        ExplainAudioBean explainAudioBean = new
                ExplainAudioBean(audioBean.getAudio_id(),poi.getName(),poi.getIntro(),
                poi.getIcon_url(),audioBean.getAudio_url(),
                poi.getId(),Integer.parseInt(poi.getScenic_spot_id()),Integer.parseInt(poi.getScenic_id())
                ,2);
        intent.putExtra("audioData", explainAudioBean);
        intent.putExtra("is_play", true);
        startService(intent);
    }


    /**
     * Draws mSearchList rows and hooks each row's player control to play or to the unlock result.
     */
    private class SpotAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mSearchList.size();
        }

        @Override
        public Object getItem(int position) {
            return mSearchList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is the bean's hashCode, so it depends on BroadCastPointBean's hashCode and is
            // not guaranteed to be unique.
            return mSearchList.get(position).hashCode();
        }

        @Override
        public View getView(int position, View convertView, final ViewGroup parent) {
            ViewHolder holder = null;
            // A row layout is inflated and its views cached in a ViewHolder only when no recycled
            // view is offered; recycled views reuse their tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(ScenicSpotsActivity.this).inflate(R.layout.item_scenic_spots, null);

                holder.thumbnail = (ImageView) convertView.findViewById(R.id.iv_thumbnail);
                holder.lock = (ImageView) convertView.findViewById(R.id.iv_lock);
                holder.mask = (ImageView) convertView.findViewById(R.id.iv_mask);
                holder.title = (TextView) convertView.findViewById(R.id.tv_spot_title);
                holder.discription = (TextView) convertView.findViewById(R.id.tv_spot_content);
                holder.collectCount = (TextView) convertView.findViewById(R.id.tv_spot_col_num);
                holder.playCount = (TextView) convertView.findViewById(R.id.tv_spot_play_num);

                holder.audioPlayer = (AudioManagerRelativeLayout) convertView.findViewById(R.id.iv_spot_play);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }


            final BroadCastPointBean broadCastPoint = mSearchList.get(position);
            imageLoader.displayImage(broadCastPoint.getIcon_url(), holder.thumbnail);
            // The lock and mask images are set in both branches, so a recycled row never keeps the
            // previous point's lock state.
            if (broadCastPoint.isLock()) {
                holder.lock.setVisibility(View.VISIBLE);
                holder.mask.setVisibility(View.VISIBLE);
            } else {
                holder.lock.setVisibility(View.GONE);
                holder.mask.setVisibility(View.GONE);
            }
            holder.title.setText(broadCastPoint.getName());
            holder.discription.setText(broadCastPoint.getIntro());
            // The play count comes from the first audio, and a point without audios shows 0.
            if (broadCastPoint.getAudios().size() > 0) {
                holder.playCount.setText(broadCastPoint.getAudios().get(0).getAudio_count());     //播放数量
            } else {
                holder.playCount.setText(String.valueOf(0));
            }


            // Uses the same AudioUtil selection as play(), so this row's URL can be compared with
            // the URL the service is playing.
            AudioBean audioBean = AudioUtil.getAudioBean(ScenicSpotsActivity.this,
                    broadCastPoint.getAudios(), Integer.parseInt(mSearchList.get(0).getScenic_id()));
            // Tagging the player with the point id is how onEventMainThread finds this row later
            // with findViewWithTag. The tag is set on every bind, so recycled rows are retagged.
            holder.audioPlayer.setTag(broadCastPoint.getId());
            if (audioBean == null
                    || TextUtils.isEmpty(audioBean.getAudio_url())) {
                holder.audioPlayer.endPlay();
            } else {
                String audio_url = audioBean.getAudio_url();
                // If the service's current URL is this row's and it is playing, the view shows the
                // live duration and position. If the URL matches but playback is paused, neither
                // branch runs and the view is left as it is.
                if (AudioService.mMediaPlayer != null &&
                        AudioService.mMediaPlayer.getUrl().equals(audio_url)) {
                    if (AudioService.mMediaPlayer.isPlaying()) {
                        holder.audioPlayer.readyToPlay(broadCastPoint.getIcon_url());
                        holder.audioPlayer.newPlay(
                                AudioService.mMediaPlayer.getDuration(),
                                AudioService.mMediaPlayer.getCurrentPosition());
                    }
                } else {
                    holder.audioPlayer.endPlay();
                }
            }


            // The listener is replaced on every bind so that it captures the point now shown in
            // this row.
            holder.audioPlayer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (broadCastPoint.isLock()) {
                        //去打赏解锁
                        setResult(PAY);
                        finish();
                    } else {
                        play(broadCastPoint);
                    }
                }
            });


            return convertView;
        }

        class ViewHolder {
            public ImageView thumbnail;
            public ImageView lock;
            public ImageView mask;
            public TextView title;
            public TextView discription;
            public TextView collectCount;
            public TextView playCount;
            public AudioManagerRelativeLayout audioPlayer;
        }
    }

    /**
     * Called from ShareDialog. It posts a favorite whose favId is row 0's scenic id and whose type
     * is 1, then reports the outcome with a toast.
     */
    @Override
    public void clickCollect() {
        CollectionRequest requestBean = new CollectionRequest();
        requestBean.setFavId(Integer.parseInt(mSearchList.get(0).getScenic_id()));
        requestBean.setType(1);

        JsonAbsRequest<BaseResponseBean> request = new JsonAbsRequest<BaseResponseBean>("http://api.travelguide.example/add_favorite/v2?") {

        };
        // A cancelled request shows the same failure toast as an error.
        request.setMethod(HttpMethods.Post).setHttpListener(new HttpListener<BaseResponseBean>() {
            @Override
            public void onSuccess(BaseResponseBean responseBean,
                                  Response<BaseResponseBean> response) {
                super.onSuccess(responseBean, response);
                Toast.makeText(mContext, mContext.getString(R.string.collect_success), Toast.LENGTH_SHORT)
                        .show();
            }

            @Override
            public void onFailure(HttpException e, Response<BaseResponseBean> response) {
                super.onFailure(e, response);
                Toast.makeText(mContext, mContext.getString(R.string.collect_failed), Toast.LENGTH_SHORT)
                        .show();
            }

            @Override
            public void onCancel(BaseResponseBean baseResponseBean, Response<BaseResponseBean> response) {
                super.onCancel(baseResponseBean, response);
                Toast.makeText(mContext, mContext.getString(R.string.collect_failed), Toast.LENGTH_SHORT)
                        .show();
            }
        });
        // The body is requestBean sent as JSON.
        request.setHttpBody(new JsonBody(requestBean));

        // Runs asynchronously, and the listener above shows its toasts through mContext.
        LiteHttpUtils.getInstance().executeAsync(request);
    }

    /**
     * Both isUnLock and lockNum are filled in onCreate before initView reads lockNum.
     */
    private Boolean isUnLock = false;
    private int lockNum = 0;
    private int parentId;
    /**
     * 监听EvenBus发过来的事件，更新播放状态
     *
     * @param audioEvent 播放事件对象
     */
    public void onEventMainThread(AudioEvent audioEvent) {
        // Only events of type 2 are handled; all others are ignored.
        if(audioEvent.getType()==2) {
            ListView itemList = ((ListView) listView);
            // Finds the row player tagged with this broadcast id. The result is null when that row
            // is not on screen, and then only the log, toast or progress read below run.
            View view = itemList.findViewWithTag(audioEvent.getBroadCastId());


            // Each code maps to one player method. Duration and position are read from
            // AudioService.mMediaPlayer, which must be non-null when a matching view exists.
            int code = audioEvent.getCode();
            LogUtil.i("ddd", code + "");
            if (code == AudioEvent.READY_PLAY) {
                if (view != null) {
                    ((AudioManagerRelativeLayout) view).readyToPlay(audioEvent.getImage_url());
                }
            } else if (code == AudioEvent.NEW_PLAY) {
                //新可以播放
                if (view != null) {
                    ((AudioManagerRelativeLayout) view).newPlay(AudioService.mMediaPlayer.getDuration(),
                            AudioService.mMediaPlayer.getCurrentPosition());
                }

            } else if (code == AudioEvent.REPLAY) {
                //正常播放
                if (view != null) {
                    ((AudioManagerRelativeLayout) view).rePlay(
                            AudioService.mMediaPlayer.getDuration(),
                            AudioService.mMediaPlayer.getCurrentPosition());
                }

            } else if (code == AudioEvent.PAUSE_PLAY) {
                //暂停
                if (view != null) {
                    ((AudioManagerRelativeLayout) view).pausePlay(
                            AudioService.mMediaPlayer.getDuration(),
                            AudioService.mMediaPlayer.getCurrentPosition());
                }
            } else if (code == AudioEvent.END_PLAY) {
                //完成
                if (view != null) {
                    ((AudioManagerRelativeLayout) view).endPlay();
                }

                 } else if (code == AudioEvent.PLAY_ERROR) {
                //播放失败
                if (view != null) {
                    ((AudioManagerRelativeLayout) view).endPlay();
                }

                // The error toast is shown even when no row matched the event.
                Toast.makeText(this, getResources().getString(R.string.play_error), Toast.LENGTH_SHORT).show();
            } else if (code == AudioEvent.PLAYING) {
                //播放中
                int currentPosition = AudioService.mMediaPlayer.getCurrentPosition();
                // Position and duration are read before the view check, so mMediaPlayer is used
                // even when no row matches.
                int duration = AudioService.mMediaPlayer.getDuration();
                LogUtil.i("henry", "currentPosition:" + currentPosition + "-duration:" + duration);
                if (view != null) {
                    ((AudioManagerRelativeLayout) view).playing(duration, currentPosition);
                    }
            }
        }
    }

}
