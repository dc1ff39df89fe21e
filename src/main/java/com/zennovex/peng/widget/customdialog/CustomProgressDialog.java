/*
 * Loading dialog with an animated image and an optional message; the image's background animation
 * starts in onCreate, and the message can be set before or after the dialog is created.
 */
package com.zennovex.peng.widget.customdialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennovex.peng.R;

/**
 *
 * Description:自定义带强数的进度对话框，对话框中有动画和提示语句
 */

public class CustomProgressDialog extends Dialog {

    private AnimationDrawable animation;
    private String contentText;
    /**
     * Null until onCreate has run.
     */
    private TextView tvContent;

    public CustomProgressDialog(Context context) {
        super(context, R.style.MyDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_custom_pb_layout);
        ImageView imageView = (ImageView) findViewById(R.id.iv_anima);
        tvContent = (TextView) findViewById(R.id.tv_content);
        // The background of iv_anima must be an AnimationDrawable, or this cast fails.
        animation= (AnimationDrawable) imageView.getBackground();
        animation.start();
        if(!TextUtils.isEmpty(contentText)){
            tvContent.setText(contentText);
        }
    }

    /**
     * Before onCreate the text is only stored and applied there; after onCreate it also updates
     * the view directly.
     */
    public void setContentText(String contentText){
        this.contentText = contentText;
        if(tvContent != null){
            tvContent.setText(this.contentText);
        }
    }
}
