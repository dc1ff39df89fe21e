/*
 * Shows a full-width menu of actions for one scenic spot. Only the three-argument constructor sets
 * mContext, scenicId and the detail bean, and onCreate casts mContext to Activity, so that
 * constructor must get an Activity. onCreate sets the content view, sizes the window, then finds
 * the views and attaches listeners in that order. The description action opens PlayActivity only
 * when an audio URL exists. The play-navigation and comment actions start their activities, and
 * the navigation and cancel actions just close the menu.
 */
package com.zennovex.peng.widget.customdialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.zennovex.peng.R;
import com.zennovex.peng.audio.AudioUtil;
import com.zennovex.peng.bean.response.AudioBean;
import com.zennovex.peng.bean.response.ScenicDetailBean;
import com.zennovex.peng.utils.LogUtil;
import com.zennovex.peng.utils.ScreenUtil;
import com.zennovex.peng.view.PlayActivity;
import com.zennovex.peng.view.PlayNavigateActivity;
import com.zennovex.peng.view.ScenicCommentActivity;

public class ScenicDetailDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private ScenicDetailBean scenicDetailBean;
    private View navigate,discription,playNavigate,download,comment,cancel;
    private int scenicId;

    public ScenicDetailDialog(Context context) {
        super(context);
    }

    public ScenicDetailDialog(Context context, int id, ScenicDetailBean scenicDetailBean) {
        super(context);
        this.mContext = context;
        this.scenicId = id;
        this.scenicDetailBean = scenicDetailBean;
    }

    public ScenicDetailDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected ScenicDetailDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_scenic_detail);
        // The cast throws ClassCastException if the dialog was built with a context that is not an
        // Activity.
        init(ScreenUtil.getDisplayMetrics((Activity)mContext));
        initViews();
        setListener();
    }

    private void initViews() {
        navigate = findViewById(R.id.ll_navigation);
        discription = findViewById(R.id.ll_discription);
        playNavigate = findViewById(R.id.ll_play_navigate);
        download = findViewById(R.id.ll_download);
        comment = findViewById(R.id.ll_comment);
        cancel = findViewById(R.id.tv_dialog_cancel);
    }

    /**
     * This must follow initViews, since it uses the view fields assigned there.
     */
    private void setListener() {
        navigate.setOnClickListener(this);
        discription.setOnClickListener(this);
        playNavigate.setOnClickListener(this);
        download.setOnClickListener(this);
        comment.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    /**
     * The decor padding is cleared so that setting the width to the screen width really spans edge
     * to edge. For example, on a 1080-pixel-wide screen the window becomes 1080 pixels wide.
     */
    private void init(DisplayMetrics displayMetrics) {

        Window dialogWindow = getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams wl = dialogWindow.getAttributes();
        wl.width = displayMetrics.widthPixels;
        LogUtil.i("devlog" ,"屏幕宽度："+String.valueOf(displayMetrics.widthPixels));


        dialogWindow.setAttributes(wl);

        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_navigation: {
                dismiss();
                break;
            }
            case R.id.ll_discription: {
                // AudioUtil picks an audio from the bean's list for this spot's id. Only a
                // non-null result with a non-empty URL opens the player and closes the menu.
                // Otherwise a short toast appears and the menu stays open.
                AudioBean audio = AudioUtil.getAudioBean(mContext, scenicDetailBean.getAudios(), scenicDetailBean.getId());
                if (audio != null && !TextUtils.isEmpty(audio.getAudio_url())) {
                    Intent intent = new Intent(mContext, PlayActivity.class);
                    intent.putExtra("scenicId", scenicDetailBean.getId());
                    intent.putExtra("scenicIntro", scenicDetailBean.getIntro());
                    intent.putExtra("audio", audio);
                    intent.putExtra("scenicPicUrl", scenicDetailBean.getIntro_pic_id());
                    intent.putExtra("scenicName", scenicDetailBean.getName());
                    intent.putExtra("scenicIsFavor", scenicDetailBean.getIs_fav());
                    mContext.startActivity(intent);
                    dismiss();
                } else {
                    Toast.makeText(mContext, "该景区暂无音频解说", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            // The whole bean goes as one extra, and this branch does not dismiss, so the menu
            // stays behind the new activity.
            case R.id.ll_play_navigate: {
                Intent intent = new Intent(mContext, PlayNavigateActivity.class);
                intent.putExtra("scenicDetailBean", scenicDetailBean);
                mContext.startActivity(intent);
                break;
            }
            case R.id.ll_comment:{
                Intent intent = new Intent(mContext, ScenicCommentActivity.class);
                // The comment screen gets the constructor's id, not the bean's, as a string (7
                // becomes "7"), along with the SCENIC type.
                intent.putExtra("scenicId", ""+scenicId);
                intent.putExtra("type", ScenicCommentActivity.SCENIC);
                mContext.startActivity(intent);
                break;
            }
            case R.id.tv_dialog_cancel:{
                dismiss();
                break;
            }
        }

    }
}
