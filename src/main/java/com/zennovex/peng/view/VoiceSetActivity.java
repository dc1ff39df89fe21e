/*
 * Lets the user pick one audio voice for a scenic spot from a list passed in the launching Intent,
 * and remembers the choice per scenic id. onCreate reads the scenic id and the serialized
 * AudioBean list, builds one tappable row per bean and highlights the row whose label matches the
 * stored preference, or the first bean's label when nothing is stored. Taps move the highlight
 * through the shared selectTv field and close the screen. finish() then compares the highlighted
 * label with the starting label and, only when they differ, saves it and hands it back to the
 * caller as the "voice" extra with RESULT_OK.
 */
package com.zennovex.peng.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennovex.peng.R;
import com.zennovex.peng.bean.response.AudioBean;
import com.zennovex.peng.utils.DisplayUtil;
import com.zennovex.peng.utils.SPUtil;

import java.util.ArrayList;
import java.util.List;

public class VoiceSetActivity extends AppCompatActivity implements View.OnClickListener
{
    public static final String CURRENT_SPOT_NAME = "currentSpotName";
    public static final String AUDIO_BEANS = "audio_beans";
    private Context mContext;
    private LinearLayout rootView; // 最外层的View
    private TextView selectTv;
    private ImageView back;
    private String spotName;
    private List<AudioBean> audioBeans;
    private int scenicId;
    private String currentVoiceLabel;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mContext = this;

        if(getIntent() != null)
        {
            // A missing "scenicId" extra falls back to 0, so the preference is then read and later
            // saved under id 0.
            scenicId = getIntent().getIntExtra("scenicId",0);
            spotName = getIntent().getStringExtra(CURRENT_SPOT_NAME);
            audioBeans = (ArrayList<AudioBean>) getIntent().getSerializableExtra(AUDIO_BEANS);
        }
        currentVoiceLabel = SPUtil.getUserPreferenceVoice(this ,scenicId);
        if(TextUtils.isEmpty(currentVoiceLabel))
        {
            // With no stored preference the first bean's label becomes the current one, so the
            // list must hold at least one entry at this point.
            currentVoiceLabel = audioBeans.get(0).getLabel();
        }

        View view = LayoutInflater.from(this).inflate(R.layout.activity_new_voice_set,null);
        rootView = (LinearLayout)view.findViewById(R.id.ll_rootView);
        setContentView(view);
        back = (ImageView) findViewById(R.id.iv_close);

        for (final AudioBean audioBean : audioBeans)
        {
            TextView textView = new TextView(mContext);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(getResources().getColor(R.color.white));
            textView.setBackgroundResource(R.drawable.bg_text_d1d1d1);
            textView.setTextSize(15f);
            textView.setText(audioBean.getLabel());

            // Each row spans the full width and is 43dp tall with a 5dp bottom gap, both converted
            // to pixels for the screen density.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(mContext, 43));
            layoutParams.setMargins(0,0,0,DisplayUtil.dip2px(mContext,5));
            textView.setLayoutParams(layoutParams);
            // Matching is by label text, so if two beans share a label both rows turn green and
            // selectTv ends on the later one.
            if(currentVoiceLabel.equals(audioBean.getLabel()))
            {
                textView.setBackgroundResource(R.drawable.bg_text_green3);
                selectTv = textView;
            }
            textView.setOnClickListener(new ItemClickListener(textView));
            rootView.addView(textView);
        }

        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.iv_close://返回
                finish();
                break;
        }
    }

    @Override
    public void finish()
    {
        // A result is set only when the highlighted label differs from the one held at start;
        // otherwise the caller gets the default canceled result and nothing is saved.
        if (selectTv != null)
        {
            String tempLabel = selectTv.getText().toString();
            if(!tempLabel.equals(currentVoiceLabel))
            {
                SPUtil.saveUserPreferenceVoice(this, scenicId, tempLabel);

                Intent intent = new Intent();
                intent.putExtra("voice", tempLabel);
                setResult(Activity.RESULT_OK, intent);
            }
        }

        super.finish();
    }

    private class ItemClickListener implements View.OnClickListener
    {
        private TextView textView;
        public ItemClickListener(TextView textView)
        {
            this.textView = textView;
        }

        @Override
        public void onClick(View v)
        {
            // Tapping the row that is already highlighted just closes; any other row swaps the
            // backgrounds and moves selectTv before finish(), so finish() reads the new label.
            if(textView == selectTv)
            {
                finish();
            }else
            {
                textView.setBackgroundResource(R.drawable.bg_text_green3);
                if (selectTv != null)
                {
                    selectTv.setBackgroundResource(R.drawable.bg_text_d1d1d1);
                }
                selectTv = textView;
                finish();
            }
        }
    }
}
