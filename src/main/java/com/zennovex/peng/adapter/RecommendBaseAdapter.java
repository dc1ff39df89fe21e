/*
 * Binds a list of ScenicBean entries to item_recommend rows in a ListView, showing name, picture,
 * price or purchase status, tag pills, area names and an inline audio player. getView fills rows
 * through a RecommendBaseHolder and wires both the row and its player to this adapter's onClick,
 * which opens a map screen or starts audio. mAmrl tracks the single player view tied to the audio
 * held by the static AudioService.mMediaPlayer; getView, onClick and notifyDataSetChanged reassign
 * or reset it. Cart taps go through a CartManager whose success callback posts the new cart count
 * on EventBus.
 */
package com.zennovex.peng.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zennovex.peng.R;
import com.zennovex.peng.audio.AudioUtil;
import com.zennovex.peng.bean.ExplainAudioBean;
import com.zennovex.peng.bean.response.AddCartResponse;
import com.zennovex.peng.bean.response.AreaBean;
import com.zennovex.peng.bean.response.AudioBean;
import com.zennovex.peng.bean.response.CartCountResponse;
import com.zennovex.peng.bean.response.CateBean;
import com.zennovex.peng.bean.response.ScenicBean;
import com.zennovex.peng.holder.RecommendBaseHolder;
import com.zennovex.peng.manager.CartListener;
import com.zennovex.peng.manager.CartManager;
import com.zennovex.peng.manager.EncryptionManager;
import com.zennovex.peng.manager.PlayManager;
import com.zennovex.peng.service.AudioService;
import com.zennovex.peng.utils.AMapUtil;
import com.zennovex.peng.utils.DisplayUtil;
import com.zennovex.peng.utils.FileUtil;
import com.zennovex.peng.utils.ImageLoader.core.MainImageLoader;
import com.zennovex.peng.utils.LogUtil;
import com.zennovex.peng.utils.NetUtils;
import com.zennovex.peng.utils.SPUtil;
import com.zennovex.peng.utils.ScreenUtil;
import com.zennovex.peng.utils.ToastUtil;
import com.zennovex.peng.view.ScenicListFragment;
import com.zennovex.peng.view.mine.LoginActivity;
import com.zennovex.peng.view.scenicdetails.MapNavigateActivity;
import com.zennovex.peng.view.scenicdetails.PlaneNavigateActivity;
import com.zennovex.peng.view.shoppingcart.OnAddCartClickListener;
import com.zennovex.peng.widget.AudioManagerRelativeLayout;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click listener for every row wrapper and audio player it binds; onClick tells them
 * apart by view id and reads the ScenicBean from the view tag.
 */
public class RecommendBaseAdapter extends BaseAdapter implements View.OnClickListener {
    private List<ScenicBean> scenics;
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Scratch list refilled from each ScenicBean's categories on every getView call; it carries
     * nothing from one row to the next.
     */
    private List<CateBean> cates;
    /**
     * Player view bound to the audio AudioService currently holds, or null when no bound row
     * matches it.
     */
    private AudioManagerRelativeLayout mAmrl = null;
    /**
     * type and lastScenicBeanId come from the last-played record in preferences; -1 means there is
     * no record, and getView restores a row's player from the record only when type is 1 and the
     * ids match.
     */
    int type = 0;
    int fromType = 0;
    int lastScenicBeanId = -1;
    private MainImageLoader imageLoader;
    private DisplayMetrics metrics;
    private AdapterInterface adapterInterface;
    private int mImageWidth = 0;
    private Drawable mDefaultBitmapDrawable;
    private CartManager cartManager;
    /**
     * Three dp in pixels, the base unit for tag pill margins and inner padding; the two-argument
     * constructor leaves it at 0.
     */
    private int padding;
    private OnAddCartClickListener listener;


    public List<ScenicBean> getScenics() {
        return scenics;
    }

    public void setScenics(List<ScenicBean> scenics) {
        this.scenics = scenics;
    }

    /**
     * Leaves scenics null, so setScenics must run before the list queries getCount.
     */
    public RecommendBaseAdapter(Context context) {
        this.mContext = context;
        this.mDefaultBitmapDrawable = context.getResources().getDrawable(R.drawable.image_default);
        inflater = LayoutInflater.from(context);
        cates = new ArrayList<>();
        imageLoader = new MainImageLoader(context, this.getClass().getName());
        padding = DisplayUtil.dip2px(mContext, 3f);
    }

    public RecommendBaseAdapter(Context context, List<ScenicBean> scenics) {
        this.mContext = context;
        this.scenics = scenics;
        inflater = LayoutInflater.from(context);
        cates = new ArrayList<>();
        imageLoader = new MainImageLoader(context, this.getClass().getName());
        // The context must be an Activity because of this cast.
        metrics = ScreenUtil.getDisplayMetrics((Activity) context);
        // Restores the last-played record from JSON so getView can mark the matching row's player;
        // an empty value keeps type 0 and id -1.
        String last = SPUtil.getAppInformationLastPlayed(mContext);
        if (!TextUtils.isEmpty(last)) {
            ExplainAudioBean explainAudioBeanLast = new Gson().fromJson(last, ExplainAudioBean.class);
            type = explainAudioBeanLast.getType();
            lastScenicBeanId = explainAudioBeanLast.getScenicId();
        }
        mAmrl = null;

        // On a non-null result, the new trolley count is turned into a string and posted as a
        // CartCountResponse, so EventBus subscribers to that type receive the new count.
        cartManager = new CartManager(mContext, new CartListener() {
            @Override
            public void onAddSuccess(AddCartResponse addCartResponse) {
                if (addCartResponse.getResult() != null) {
                    ToastUtil.showShortToast(mContext, R.string.add_cart_success);
                    CartCountResponse response = new CartCountResponse();
                    response.setResult(addCartResponse.getResult().getTrolley_num() + "");
                    EventBus.getDefault().post(response);
                }
            }
        });
        // greenrobot EventBus requires at least one onEvent method on a registered object;
        // onEventMainThread below supplies it.
        EventBus.getDefault().register(this);
    }

    /**
     * Runs the list constructor first, then sets the default drawable and padding that constructor
     * does not set; without this step padding stays 0 and the tag pills lose their margins.
     */
    public RecommendBaseAdapter(Context context, List<ScenicBean> scenics, int fromType) {
        this(context, scenics);
        this.fromType = fromType;
        this.mDefaultBitmapDrawable = context.getResources().getDrawable(R.drawable.image_default);
        inflater = LayoutInflater.from(context);
        padding = DisplayUtil.dip2px(mContext, 3f);
    }

    @Override
    public int getCount() {
        return scenics.size();
    }

    @Override
    public Object getItem(int position) {
        return scenics.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the bean's hashCode as the row id; hasStableIds is not overridden, so the list does
        // not treat these ids as stable.
        return scenics.get(position).hashCode();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final RecommendBaseHolder myViewHolder;
        // Inflates a new row only when the list supplies no recycled view, caching its children in
        // a RecommendBaseHolder stored as the view tag.
        if (convertView == null) {
            myViewHolder = new RecommendBaseHolder();
            convertView = inflater.inflate(R.layout.item_recommend, null);
            myViewHolder.llwrap = (LinearLayout) convertView.findViewById(R.id.llwrap);
            myViewHolder.scenicIv = (ImageView) convertView.findViewById(R.id.iv_scenic);
            myViewHolder.mAudioManagerRelativeLayout = (AudioManagerRelativeLayout) convertView.findViewById(R.id.player_item);
            myViewHolder.scenicNameTv = (TextView) convertView.findViewById(R.id.tv_scenic_name);
            myViewHolder.scenicAddTv = (TextView) convertView.findViewById(R.id.tv_scenic_address);
            myViewHolder.playNumTv = (TextView) convertView.findViewById(R.id.tv_play_num);
            myViewHolder.tagLl = (LinearLayout) convertView.findViewById(R.id.ll_tag);
            myViewHolder.scenicMarkTv = (TextView) convertView.findViewById(R.id.tv_scenic_mark);
            myViewHolder.divider = (View) convertView.findViewById(R.id.view_divider);
            myViewHolder.enNameTv = (TextView) convertView.findViewById(R.id.tv_en_name);
            myViewHolder.addCartIv = (ImageView) convertView.findViewById(R.id.iv_add_cart);
            myViewHolder.statusTv = (TextView) convertView.findViewById(R.id.tv_status);
            convertView.setTag(myViewHolder);
        } else {
            myViewHolder = (RecommendBaseHolder) convertView.getTag();
        }
        // Hides the divider under the last row only; recycled views need it turned back on for
        // every other row.
        if (position == scenics.size() - 1) {
            myViewHolder.divider.setVisibility(View.GONE);
        } else {
            myViewHolder.divider.setVisibility(View.VISIBLE);
        }
        final ScenicBean scenicBean = scenics.get(position);

        // When has_pay is 1 the cart button is swapped for a status label, reading download
        // complete if FileUtil finds local files for the id, or the buy string otherwise.
        if (scenicBean.getHas_pay() == 1) {
            myViewHolder.addCartIv.setVisibility(View.GONE);
            myViewHolder.statusTv.setVisibility(View.VISIBLE);
            if (FileUtil.checkFile(mContext, scenicBean.getId())) {
                myViewHolder.statusTv.setText(R.string.download_complete);
            } else {
                myViewHolder.statusTv.setText(R.string.buy);
            }
        } else {
            myViewHolder.addCartIv.setVisibility(View.VISIBLE);
            myViewHolder.statusTv.setVisibility(View.GONE);
        }

        String price = scenicBean.getPrice();
        // price must be a numeric string; "12.5" shows as "￥12.5", while "0" or "0.00" parse to 0
        // and replace the label with the free text, hiding both the cart button and the status
        // label, even on a has_pay row.
        if (price != null) {
            float priceValue = Float.parseFloat(price);
            myViewHolder.playNumTv.setText("￥" + price);
            if (priceValue == 0) {
                myViewHolder.addCartIv.setVisibility(View.GONE);
                myViewHolder.statusTv.setVisibility(View.GONE);
                myViewHolder.playNumTv.setText("   免  费");
            }
        }
        // The bean rides on the wrapper's tag so the shared onClick knows which scenic was tapped.
        myViewHolder.llwrap.setTag(scenicBean);
        myViewHolder.llwrap.setOnClickListener(this);

        // A fresh listener on each bind captures this row's bean; a logged-in tap adds the scenic
        // id, as a string, with the access token, otherwise it shows a login prompt and opens
        // LoginActivity.
        myViewHolder.addCartIv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (EncryptionManager.isLogin()) {
                    String accessToken = EncryptionManager.getAccessToken(mContext);
                    cartManager.addCart(accessToken, scenicBean.getId() + "");

                } else {
                    ToastUtil.showShortToast(mContext, R.string.please_login_first);
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intent);
                }
            }
        });
        myViewHolder.scenicNameTv.setText(scenicBean.getName());

        String url = scenicBean.getIntro_pic_id();
        myViewHolder.enNameTv.setText(scenicBean.getEn_name());
        imageLoader.displayImage(url, myViewHolder.scenicIv);

        // Clears pills left over from a recycled row, then adds one pill for the map type (one
        // text for map_type 1, another otherwise), followed by one pill per non-null category
        // name.
        myViewHolder.tagLl.removeAllViews();
        if (scenicBean.getMap_type() == 1) {
            setTextView("自动导览", myViewHolder.tagLl);
        } else {
            setTextView("手动点读", myViewHolder.tagLl);
        }
        // addAll needs getCate() to return a list; an empty list adds no category pills.
        cates.clear();
        cates.addAll(scenicBean.getCate());
        if (cates == null || cates.size() <= 0) {

        } else {
            for (CateBean cateBean : cates) {
                if (cateBean == null) {

                } else {
                    setTextView(cateBean.getName(), myViewHolder.tagLl);
                }
            }
        }
        LogUtil.i("type", ScenicListFragment.TYPE + "");

        // Resets the player first because a recycled row may still show another scenic's playing
        // state.
        myViewHolder.mAudioManagerRelativeLayout.endPlay();
        // Rows without audio hide the player and clear its tag and URL so a stale bean or URL is
        // not carried over.
        if (scenicBean.getAudios() == null || scenicBean.getAudios().size() <= 0) {
            myViewHolder.mAudioManagerRelativeLayout.setVisibility(View.GONE);
            myViewHolder.mAudioManagerRelativeLayout.setTag(null);
            myViewHolder.mAudioManagerRelativeLayout.setPlayUrl(null);
        } else {
            myViewHolder.mAudioManagerRelativeLayout.setVisibility(View.VISIBLE);
            myViewHolder.mAudioManagerRelativeLayout.setTag(scenicBean);
            myViewHolder.mAudioManagerRelativeLayout.setOnClickListener(this);
            // The player URL is taken from the AudioBean that AudioUtil.getAudioBean returns for
            // this scenic's audio list and id.
            String audioUrl = AudioUtil.getAudioBean(mContext, scenicBean.getAudios(), scenicBean.getId()).getAudio_url();
            myViewHolder.mAudioManagerRelativeLayout.setPlayUrl(audioUrl);
            // Either of two matches makes this row the current player: the last-played record
            // (type 1, same scenic id) or the service already holding this exact URL. In both
            // cases the player mirrors the service, either playing or paused at the current
            // position of the given duration.
            if (type == 1 && lastScenicBeanId == scenicBean.getId()) {
                mAmrl = myViewHolder.mAudioManagerRelativeLayout;
                if (AudioService.mMediaPlayer != null) {
                    if (AudioService.mMediaPlayer.isPlaying()) {
                        mAmrl.initPlaying(AudioService.mMediaPlayer.getImage_url());
                    } else {
                        mAmrl.initPause(AudioService.mMediaPlayer.getImage_url(), AudioService.mMediaPlayer.getDuration(), AudioService.mMediaPlayer.getCurrentPosition());
                    }
                }
            }
            // This check runs after the record check, so when both match, the same view simply has
            // the state applied twice.
            if (AudioService.mMediaPlayer != null && AudioService.mMediaPlayer.getUrl().equals(audioUrl)) {
                mAmrl = myViewHolder.mAudioManagerRelativeLayout;
                if (AudioService.mMediaPlayer != null) {
                    if (AudioService.mMediaPlayer.isPlaying()) {
                        mAmrl.initPlaying(AudioService.mMediaPlayer.getImage_url());
                    } else {
                        mAmrl.initPause(AudioService.mMediaPlayer.getImage_url(), AudioService.mMediaPlayer.getDuration(), AudioService.mMediaPlayer.getCurrentPosition());
                    }
                }
            }
        }

        List<AreaBean> areaBeens = scenicBean.getAreas();
        // With no areas both labels are blank; otherwise the mark shows the spots count with its
        // suffix, and the address joins the first two area names with "·", so areas A, B, C give
        // "A·B" and a single area gives just its name.
        if (areaBeens == null || areaBeens.size() == 0) {
            myViewHolder.scenicMarkTv.setText("");
            myViewHolder.scenicAddTv.setText("");
        } else {
            myViewHolder.scenicMarkTv.setText(scenicBean.getSpots_count() + "个讲解点");

            if (areaBeens.size() > 1) {
                myViewHolder.scenicAddTv.setText(areaBeens.get(0).getName() + "·" + areaBeens.get(1).getName());
            } else {
                myViewHolder.scenicAddTv.setText(areaBeens.get(0).getName());
            }
        }

        return convertView;
    }


    @Override
    public void onClick(View v) {
        // Both view kinds carry the ScenicBean in their tag, set in getView.
        final ScenicBean scenicBean = (ScenicBean) v.getTag();
        switch (v.getId()) {
            case R.id.llwrap:
                // Opening a scenic needs a network connection or local data found by
                // existsOffLineData; with neither it shows a toast and stops.
                if (!NetUtils.isConnected(mContext) && !existsOffLineData(scenicBean.getId())) {
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.not_network_and_offlinedata), Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = null;
                // map_type 1 opens MapNavigateActivity centred on coordinates that
                // AMapUtil.decodeCoordinate derives from the stored lat and lng with the city and
                // scenic ids; any other value opens PlaneNavigateActivity. Both receive scenic_id.
                if (scenicBean.getMap_type() == 1) {//自动
                    intent = new Intent(mContext, MapNavigateActivity.class);
                    intent.putExtra("center_lat", AMapUtil.decodeCoordinate(scenicBean.getLat(), scenicBean.getCity_id(), scenicBean.getId()));
                    intent.putExtra("center_lng", AMapUtil.decodeCoordinate(scenicBean.getLng(), scenicBean.getCity_id(), scenicBean.getId()));
                } else {//手动
                    intent = new Intent(mContext, PlaneNavigateActivity.class);
                }
                intent.putExtra("scenic_id", scenicBean.getId());
                mContext.startActivity(intent);
                break;
            case R.id.player_item:
                // The host is notified only when the tapped player is not already the current one;
                // it then plays the audio itself, so the adapter only takes the view as current.
                if (adapterInterface != null && mAmrl != v) {
                    adapterInterface.startPlay(v);
                    mAmrl = (AudioManagerRelativeLayout) v;
                    return;
                }
                // Reached only when no host callback is set or the tapped view is already mAmrl; a
                // scenic without audios gets a long toast.
                if (scenicBean.getAudios() == null || scenicBean.getAudios().size() <= 0) {
                    Toast.makeText(mContext, "无语音文件可播放", Toast.LENGTH_LONG).show();
                    return;
                }
                AudioBean audioBean = AudioUtil.getAudioBean(mContext, scenicBean.getAudios(), scenicBean.getId());
                // A missing bean or an empty URL ends the tap with no feedback.
                if (audioBean == null || TextUtils.isEmpty(audioBean.getAudio_url())) {
                    return;
                }
                // Only one player stays active: the old one is ended before the tapped view
                // becomes current and mirrors the service state.
                if (mAmrl != null)
                    mAmrl.endPlay();
                mAmrl = (AudioManagerRelativeLayout) v;
                if (AudioService.mMediaPlayer != null) {
                    if (AudioService.mMediaPlayer.isPlaying()) {
                        mAmrl.initPlaying(AudioService.mMediaPlayer.getImage_url());
                    } else {
                        mAmrl.initPause(AudioService.mMediaPlayer.getImage_url(), AudioService.mMediaPlayer.getDuration(), AudioService.mMediaPlayer.getCurrentPosition());
                    }
                }
                // The service is then asked to play the audio titled with the scenic name plus the
                // intro suffix, with its intro text, picture and scenic id; the bean is flagged as
                // playing afterwards.
                PlayManager.play(mContext, audioBean.getAudio_id(), scenicBean.getName() + "简介", scenicBean.getIntro(), scenicBean.getIntro_pic_id(), audioBean.getAudio_url(), -1, -1, scenicBean.getId(), 1);
                audioBean.setIs_playing(true);
                break;
        }
    }

    /**
     * Offline data counts as present when <external files dir "scenics">/scenic/<id>/ exists; for
     * id 42 that is .../scenics/scenic/42/. A null or absent base directory returns false.
     */
    protected boolean existsOffLineData(int scenicId) {
        boolean result = false;
        File dir = mContext.getExternalFilesDir("scenics");


        if (dir == null || !dir.exists()) {
            return result;
        } else {
            String path = mContext.getExternalFilesDir("scenics").getAbsolutePath();
            String path1 = path + "/scenic/" + scenicId + "/";

            File scenicDir = new File(path1);
            if (scenicDir.exists()) {
                result = true;
            }
        }

        return result;

    }


    /**
     * Set by the host to take over starting playback when a player that is not current is tapped.
     */
    public interface AdapterInterface {
        public void startPlay(View view);
    }

    /**
     * Returns the current player view, or null after notifyDataSetChanged or before any row
     * matches.
     */
    public AudioManagerRelativeLayout getAudioManagerRelativeLayout() {
        return mAmrl;
    }

    /**
     * Ends and drops the current player before rebinding, since getView reassigns mAmrl only for
     * rows whose audio matches the service or the last-played record.
     */
    public void notifyDataSetChanged() {
        LogUtil.i("ddd4", "www");
        if (mAmrl != null)
            mAmrl.endPlay();
        mAmrl = null;
        super.notifyDataSetChanged();
    }

    /**
     * Builds one tag pill. With padding at 6 px (3 dp at density 2) the left margin is 12 px, the
     * side padding 6 px and the vertical padding 6/3*2 = 4 px; integer division makes a padding of
     * 7 give 4 as well. Text size 10 is in sp.
     */
    private void setTextView(String name, ViewGroup viewGroup) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(padding * (2), 0, 0, 0);
        TextView textview = new TextView(this.mContext);
        textview.setLayoutParams(lp);
        textview.setText(name);
        textview.setGravity(Gravity.CENTER);
        textview.setTextSize(10);
        textview.setSingleLine(true);
        textview.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
        textview.setBackgroundResource(R.drawable.bg_text_green2);
        textview.setPadding(padding, padding / 3 * 2, padding, padding / 3 * 2);
        viewGroup.addView(textview);
    }


    /**
     * Receives AddCartResponse.Result events on the main thread and ignores them.
     */
    public void onEventMainThread(AddCartResponse.Result result) {
    }

    public void setAdapterInterface(AdapterInterface adapterInterface) {
        this.adapterInterface = adapterInterface;
    }
}
