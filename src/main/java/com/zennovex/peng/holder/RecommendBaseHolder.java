/*
 * Holds the views of one recommendation item: the outer wrapper, the scenic image with an
 * AudioManagerRelativeLayout, the collect and play counters, status, names, mark and address
 * texts, a tag container, an add-to-cart icon and a divider.
 */
package com.zennovex.peng.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennovex.peng.widget.AudioManagerRelativeLayout;

/**
 * 推荐页item
 */
public class RecommendBaseHolder {

    public LinearLayout llwrap;
    public ImageView scenicIv;
    public AudioManagerRelativeLayout mAudioManagerRelativeLayout;

    public ImageView collectNumIv;
    public TextView collectNumTv;
    public TextView playNumTv;

    public TextView statusTv;
    public TextView scenicNameTv;
    public TextView enNameTv;
    public TextView scenicMarkTv;
    public TextView scenicAddTv;
    public LinearLayout tagLl;
    public ImageView addCartIv;

    public View divider;
}
