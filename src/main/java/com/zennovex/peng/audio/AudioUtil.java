/*
 * Returns the audio whose label matches the voice saved in SPUtil for this scenic area; the list
 * is checked in order, so the first match wins, and with no match the first entry is returned.
 */
package com.zennovex.peng.audio;

import android.content.Context;

import com.zennovex.peng.bean.response.AudioBean;
import com.zennovex.peng.utils.SPUtil;

import java.util.List;

public class AudioUtil {

    /**
     * 取用户为该景区选择的讲解语音（SPUtil 中保存的标签）；未选择或没有该标签时取第一个，列表为空返回 null
     */
    public static AudioBean getAudioBean(Context context, List<AudioBean> audios, int scenicId) {
        if (audios == null || audios.isEmpty()) {
            return null;
        }
        String label = SPUtil.getUserPreferenceVoice(context, scenicId);
        for (AudioBean audio : audios) {
            if (label.equals(audio.getLabel())) {
                return audio;
            }
        }
        return audios.get(0);
    }
}
