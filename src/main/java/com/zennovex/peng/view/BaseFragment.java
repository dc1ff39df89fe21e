/*
 * Base for fragments that keeps the audio control in a subclass's adapter in step with the global
 * player and reports page start and end to AgentStatistics. The fragment registers itself on
 * EventBus in onCreate and unregisters itself, and the adapter if set, in onDestroy. Audio events
 * therefore arrive only between those two calls.
 */
package com.zennovex.peng.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.zennovex.peng.adapter.RecommendBaseAdapter;
import com.zennovex.peng.audio.AudioEvent;
import com.zennovex.peng.service.AudioService;
import com.zennovex.peng.utils.AgentStatistics;

import de.greenrobot.event.EventBus;

import java.io.File;

public class BaseFragment extends Fragment {

    /**
     * Left null here; subclasses assign it, and until they do, both onEventMainThread and
     * onDestroy skip it.
     */
    protected RecommendBaseAdapter adapter = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        AgentStatistics.onPageStart(getActivity(), getClass().getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        AgentStatistics.onPageEnd(getActivity(), getClass().getName());
    }

    /**
     * EventBus delivers to this method on the main thread because of its name. The event code only
     * drives the layout when the layout's play url equals the url of the static AudioService
     * player. Any mismatch or null url resets the layout with endPlay, so a control showing
     * another track is cleared.
     */
    public void onEventMainThread(AudioEvent audioEvent){
        if(adapter == null || adapter.getAudioManagerRelativeLayout() == null){
            return;
        }
        if(AudioService.mMediaPlayer != null && AudioService.mMediaPlayer.getUrl() != null
                && adapter.getAudioManagerRelativeLayout().getPlayUrl() != null
                && adapter.getAudioManagerRelativeLayout().getPlayUrl().equals(AudioService.mMediaPlayer.getUrl())){
            int type = audioEvent.getCode();
            if (type == AudioEvent.READY_PLAY) {//准备开始播放
                adapter.getAudioManagerRelativeLayout().readyToPlay(AudioService.mMediaPlayer.getImage_url());
            }else if(type == AudioEvent.NEW_PLAY){
                adapter.getAudioManagerRelativeLayout().newPlay(AudioService.mMediaPlayer.getDuration(), AudioService.mMediaPlayer.getCurrentPosition());
            }else if(type == AudioEvent.REPLAY){//继续播放，获取当前播放位置
                adapter.getAudioManagerRelativeLayout().rePlay(AudioService.mMediaPlayer.getDuration(), AudioService.mMediaPlayer.getCurrentPosition());
            }else if(type == AudioEvent.PAUSE_PLAY){
                adapter.getAudioManagerRelativeLayout().pausePlay(AudioService.mMediaPlayer.getDuration(), AudioService.mMediaPlayer.getCurrentPosition());
            }else if(type == AudioEvent.END_PLAY){//音频播放结束，界面恢复初始状态
                adapter.getAudioManagerRelativeLayout().endPlay();
            }else if(type == AudioEvent.PLAYING){//正在播放中，获取当前播放位置
                adapter.getAudioManagerRelativeLayout().playing(AudioService.mMediaPlayer.getDuration(), AudioService.mMediaPlayer.getCurrentPosition());
            }
        }else{
            adapter.getAudioManagerRelativeLayout().endPlay();
        }
    }

    /**
     * 判断是否存在离线数据
     */
    protected boolean existsOffLineData(int scenicId) {
        // Checks for the directory <external files>/scenics/scenic/<scenicId>/; for scenicId 7
        // that is .../scenics/scenic/7/. Only the directory's presence counts, and a null external
        // dir gives false. getActivity() is used, so the fragment must be attached.
        boolean isExists = false;
        File f = getActivity().getExternalFilesDir("scenics");
        if(f != null) {
            if(f.exists()){
                String localBaseDir = getActivity().getExternalFilesDir("scenics").getAbsolutePath();
                String localDir = localBaseDir + "/scenic/"+scenicId+"/";
                File file = new File(localDir);
                if(file.exists()){
                    isExists = true;
                }
            }
        }
        return isExists;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // The adapter registers itself on the bus when it is made.
        if (adapter != null) {
            EventBus.getDefault().unregister(adapter);
        }
        super.onDestroy();
    }
}
