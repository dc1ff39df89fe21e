/*
 * Starts the audio service with one explanation-audio item packed as an intent extra. The
 * field-by-field overload builds the bean and delegates, so both entry points send the same
 * "audioData" extra.
 */
package com.zennovex.peng.manager;

import android.content.Context;
import android.content.Intent;

import com.zennovex.peng.bean.ExplainAudioBean;
import com.zennovex.peng.service.AudioService;

public class PlayManager {
    public static void play(Context context, int audioId, String audioTitle, String audioSummary, String audioCoverImage, String audioUrl, int broadCastId, int spotId,
                            int scenicId, int type) {


        ExplainAudioBean data = new ExplainAudioBean(audioId, audioTitle, audioSummary, audioCoverImage, audioUrl, broadCastId, spotId,
                scenicId, type);
        play(context, data);
    }

    public static void play(Context context, ExplainAudioBean explainAudioBean) {
        Intent service = new Intent(context, AudioService.class);
        service.putExtra("audioData", explainAudioBean);
        // If the service is already running, each call reaches that same instance as a new start
        // command.
        context.startService(service);
    }

}
