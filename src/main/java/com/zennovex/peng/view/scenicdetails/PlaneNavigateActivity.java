/*
 * Scenic detail screen that shows a map-style guide with audio. After the base class loads the
 * scenic detail, loadsuccess picks a TileNavigateManager when the detail has titles and a
 * PlaneNavigateManager otherwise, then attaches it to mainContentWrapper. The base-class hooks for
 * play tools, spot audio, voice and spot switching all forward to that manager. EventBus events
 * drive the rest: a successful payment or a new login re-runs checkIsPay, and audio events update
 * playBtn and audioTitle. Tapping a locked marker opens the payment prompt.
 */
package com.zennovex.peng.view.scenicdetails;

import android.content.Intent;
import android.os.Bundle;

import com.zennovex.peng.R;
import com.zennovex.peng.audio.AudioEvent;
import com.zennovex.peng.bean.IsWeixinPay;
import com.zennovex.peng.bean.response.BroadCastPointBean;
import com.zennovex.peng.bean.response.CartBean;
import com.zennovex.peng.bean.response.LoginAccountInfo;
import com.zennovex.peng.bean.response.ScenicSpotsBean;
import com.zennovex.peng.manager.EncryptionManager;
import com.zennovex.peng.service.AudioService;
import com.zennovex.peng.utils.LogUtil;
import com.zennovex.peng.utils.ToastUtil;
import com.zennovex.peng.view.mine.LoginActivity;
import com.zennovex.peng.view.shoppingcart.CountOrderActivity;
import com.zennovex.peng.widget.customdialog.WeixinPayDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class PlaneNavigateActivity extends BaseScenicDetailsActivity implements LockMarker.OnLockMarkerClickListener{
    /**
     * Stays null until loadsuccess runs; only the audio-event handler and onDestroy check for
     * null, so the other delegating hooks need the detail to have loaded first.
     */
    IPlaneNavigateManager planeNavigateManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        location.setImageResource(R.mipmap.icon_location_plane);
        checkIsPay();

        // greenrobot EventBus throws if the same subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    protected void onClickPlayTools() {
        planeNavigateManager.onClickPlayTools(this);
    }

    /**
     * The title is refreshed only when no spot is selected. The loop overwrites it for every
     * unlocked spot that has broadcast points, so the last one wins: with A unlocked [a1], B
     * locked and C unlocked [c1], the title becomes c1.
     */
    @Override
    protected void onHeaderCollapsed() {
        //更新语音标题
        if(scenicDetailBean==null){
            return;
        }
        List<ScenicSpotsBean> spots =scenicDetailBean.getMarkers().getSpots();

        ScenicSpotsBean spotsBean = planeNavigateManager.getSelectedSpot();

        if(spotsBean==null){
            if(spots!=null&&spots.size()>0){
                for (ScenicSpotsBean spot:spots) {
                    List<BroadCastPointBean> broadCastPointBeans = spot.getBroadcast_points();
                    if(!spot.isLocked()&&broadCastPointBeans!=null&&broadCastPointBeans.size()>0){
                        audioTitle.setText(broadCastPointBeans.get(0).getName());
                    }
                }
            }
        }
    }

    @Override
    protected void onClickSpotAudioBtn() {
        planeNavigateManager.spotPlay();
    }

    @Override
    protected void showWeixinPay() {
        // A logged-in user gets the payment dialog; otherwise a toast asks them to log in and
        // LoginActivity opens.
        if (EncryptionManager.isLogin()) {
            mWeixinPayDialog = new WeixinPayDialog(this, mPrice, new WeixinPayDialog.OnEnterPayListener() {
                @Override
                public void onEnterPay() {
                    mWeixinPayDialog.dismiss();
                    // The order holds a single cart entry for this scenic area; the numeric id
                    // becomes a String through concatenation.
                    CartBean b = new CartBean(scenicDetailBean.getId() + "", scenicDetailBean.getName(), scenicDetailBean.getCity().getName(), scenicDetailBean.getCountry().getName(), scenicDetailBean.getIntro_pic_id(), mPrice);
                    Intent intentCount = new Intent(mContext, CountOrderActivity.class);
                    List<CartBean> list = new ArrayList<>();
                    list.add(b);
                    // putExtra needs a Serializable; the list is created as an ArrayList, so the
                    // cast holds.
                    intentCount.putExtra("data", (ArrayList<CartBean>) list);
                    startActivity(intentCount);
                }
            });
            mWeixinPayDialog.show();
        } else {
            ToastUtil.showShortToast(mContext, R.string.login_pay);
            Intent intent = new Intent(mContext, LoginActivity.class);
            startActivity(intent);
        }
    }



    @Override
    protected void loadsuccess() {


        // Non-empty titles select the tile-based navigator; otherwise the plane map is used.
        if(scenicDetailBean.getTitles()!=null&&scenicDetailBean.getTitles().size()>0){
            //意味着上下导航
            planeNavigateManager = new TileNavigateManager(this,scenicDetailBean,this,isUnLock);
            planeNavigateManager.setParentId(scenicId);

            // Clearing the wrapper first means a repeated load replaces the old navigator view
            // instead of stacking a second one.
            mainContentWrapper.removeAllViews();
            ((TileNavigateManager)planeNavigateManager).attachToParent(mainContentWrapper);
            ((TileNavigateManager) planeNavigateManager).init();
        }else{

            planeNavigateManager = new PlaneNavigateManager(this,scenicDetailBean,this,isUnLock);
            planeNavigateManager.setParentId(scenicId);

            mainContentWrapper.removeAllViews();
            ((PlaneNavigateManager)planeNavigateManager).attachPlane(mainContentWrapper,null);
            ((PlaneNavigateManager) planeNavigateManager).showPlane();
        }

        // The marker listener and intro playback are set up only after a manager exists, since
        // both depend on it.
        planeNavigateManager.setOnLockMarkerClickListener(this);
        //播放简介
        playIntro(true);
    }

    @Override
    protected void cutVoice() {
        planeNavigateManager.cutVoice();
    }

    @Override
    protected void cutSpots(int type) {
        planeNavigateManager.cutSpots(type);
    }


    /**
     * 微信支付成功之后调用此方法
     */
    public void onEventMainThread(IsWeixinPay bean) {
        // Only an event that reports a completed payment triggers a new payment check.
        if (bean != null) {
            if (bean.getPay()) {
                checkIsPay();
            }
        }
    }


    /**
     * Stores the new account in the base-class field mInfo, then re-runs the payment check.
     */
    public void onEventMainThread(LoginAccountInfo info) {
        if(info!=null){
            mInfo = info;
            checkIsPay();
        }
    }

    /**
     * Ignores events for other scenic areas. Type 1 is the area's introduction audio and type 2 is
     * a spot broadcast; progress comes from the shared static AudioService.mMediaPlayer.
     */
    public void onEventMainThread(AudioEvent audioEvent) {
        if (audioEvent.getScenicId() == scenicId) {
            int code = audioEvent.getCode();
            LogUtil.i("ddd",code+"");
            if (audioEvent.getType() == 1) {
                // For every type-1 code, the title becomes the area name followed by "简介".
                audioTitle.setText(scenicDetailBean.getName()+"简介");
                if(code==AudioEvent.READY_PLAY){
                    playBtn.readyToPlay(scenicDetailBean.getIntro_pic_id());

                } else if(code==AudioEvent.NEW_PLAY){
                    playBtn.newPlay(AudioService.mMediaPlayer.getDuration(),AudioService.mMediaPlayer.getCurrentPosition());
                }else if(code==AudioEvent.REPLAY){
                    playBtn.rePlay(AudioService.mMediaPlayer.getDuration(),AudioService.mMediaPlayer.getCurrentPosition());

                }else if(code==AudioEvent.PAUSE_PLAY){//暂停
                    playBtn.pausePlay(AudioService.mMediaPlayer.getDuration(),AudioService.mMediaPlayer.getCurrentPosition());
                }else if(code==AudioEvent.END_PLAY){
                    playBtn.endPlay();
                }else if(code==AudioEvent.PLAYING){
                    int currentPosition = AudioService.mMediaPlayer.getCurrentPosition();
                    int duration = AudioService.mMediaPlayer.getDuration();
                    LogUtil.i("henry", "currentPosition:" + currentPosition + "-duration:" + duration);
                    playBtn.playing(duration,currentPosition);
                }
            }
            // The manager handles the event before the selected spot is read. A selected spot is
            // expected to have at least one broadcast point, because the first one supplies the
            // title.
            if (audioEvent.getType() == 2 && planeNavigateManager != null) {
                planeNavigateManager.handleEvent(audioEvent);
                ScenicSpotsBean spotsBean = planeNavigateManager.getSelectedSpot();
                BroadCastPointBean currentBroadCastPoint=null;
                if(spotsBean!=null){
                    currentBroadCastPoint = spotsBean.getBroadcast_points().get(0);
                }

                if(code==AudioEvent.READY_PLAY){
                    playBtn.readyToPlay(audioEvent.getImage_url());
                    if(currentBroadCastPoint!=null) audioTitle.setText(currentBroadCastPoint.getName());

                } else if(code==AudioEvent.NEW_PLAY){
                    playBtn.newPlay(AudioService.mMediaPlayer.getDuration(),AudioService.mMediaPlayer.getCurrentPosition());
                    if(currentBroadCastPoint!=null) audioTitle.setText(currentBroadCastPoint.getName());
                }else if(code==AudioEvent.REPLAY){
                    playBtn.rePlay(AudioService.mMediaPlayer.getDuration(),AudioService.mMediaPlayer.getCurrentPosition());
                    if(currentBroadCastPoint!=null) audioTitle.setText(currentBroadCastPoint.getName());
                }else if(code==AudioEvent.PAUSE_PLAY){//暂停
                    playBtn.pausePlay(AudioService.mMediaPlayer.getDuration(),AudioService.mMediaPlayer.getCurrentPosition());
                }else if(code==AudioEvent.END_PLAY){
                    playBtn.endPlay();
                    // When spot audio ends, the title is cleared.
                    audioTitle.setText("");
                }else if(code==AudioEvent.PLAYING){
                    int currentPosition = AudioService.mMediaPlayer.getCurrentPosition();
                    int duration = AudioService.mMediaPlayer.getDuration();
                    // If the button is not yet active, a PLAYING event sets it up with the event's
                    // image instead of updating progress.
                    if(!playBtn.isActive()){
                        playBtn.initPlaying(audioEvent.getImage_url());
                    }else{
                        playBtn.playing(duration,currentPosition);
                    }
                }
            }
        }

    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters after super.onDestroy, and frees the navigator's bitmaps only if loadsuccess
        // created a navigator.
        EventBus.getDefault().unregister(this);

        if(planeNavigateManager!=null){
            planeNavigateManager.recycleBitmap();
        }
    }

    @Override
    public void onLockMarkerClick() {
        //提示用户金额
        showWeixinPay();
    }
}
