/*
 * A bottom-anchored dialog offering voice-guide actions on a scenic details screen: downloading
 * the audio package, opening comments, choosing a voice, searching nearby, and turning automatic
 * narration on or off. onClick routes each click back into the owning BaseScenicDetailsActivity,
 * either by calling its methods or by starting other activities from it. onCreate sets the
 * auto-narration checkbox's starting state before attaching its listener. Checkbox changes are
 * broadcast as an AutoAudioEvent on the default EventBus rather than handled here. init sizes and
 * positions the window from the activity's display metrics.
 */
package com.zennovex.peng.widget.customdialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.zennovex.peng.R;
import com.zennovex.peng.bean.response.AudioBean;
import com.zennovex.peng.utils.LogUtil;
import com.zennovex.peng.utils.NetUtils;
import com.zennovex.peng.utils.ScreenUtil;
import com.zennovex.peng.view.ScenicCommentActivity;
import com.zennovex.peng.view.VoiceSetActivity;
import com.zennovex.peng.view.scenicdetails.BaseScenicDetailsActivity;
import com.zennovex.peng.view.scenicdetails.MapNavigateActivity;
import com.zennovex.peng.view.scenicdetails.PlaneNavigateActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 新版语音管理的dialog
 */

public class VoiceManagerDialog extends Dialog implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Owning screen that receives every click action and supplies the display metrics; only the
     * six-argument constructor sets it and the fields below.
     */
    private BaseScenicDetailsActivity activity;
    private CheckBox autoNaviBtn;
    private View download;
    private View comment;
    private View switchVoice;
    private View searchAround;
    /**
     * Callback run just before loadZipData when a download starts on Wi-Fi; set through
     * setInterfaceFunc.
     */
    private InterfaceFunc interfaceFunc;
    private int scenicId;
    private String spotName;
    private List<AudioBean> audioBeans;
    public static final int VOICE_SETTING_REQUEST_CODE = 1001;

    public VoiceManagerDialog(Context context) {
        super(context);
    }

    /**
     * The audio list is later cast to ArrayList for the voice settings intent, so callers must
     * pass an ArrayList.
     */
    public VoiceManagerDialog(BaseScenicDetailsActivity activity, int theme, String voiceTypeContent, String spotName, List<AudioBean> audioBeans, int scenicId) {
        super(activity, theme);
        this.activity = activity;
        this.scenicId = scenicId;
        this.spotName = spotName;
        this.audioBeans = audioBeans;
    }

    protected VoiceManagerDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_new_voice_manager);
        // Positions and sizes the window from the activity's screen metrics; see init.
        init(ScreenUtil.getDisplayMetrics(activity));
        autoNaviBtn = (CheckBox) findViewById(R.id.cb_navigation);
        download = findViewById(R.id.ll_download);
        comment = findViewById(R.id.ll_comment);
        switchVoice = findViewById(R.id.ll_switch_voice);
        searchAround = findViewById(R.id.ll_search_around);
        searchAround.setOnClickListener(this);
        download.setOnClickListener(this);
        comment.setOnClickListener(this);
        switchVoice.setOnClickListener(this);
        /**
         * 平面导览不要自动讲解，禁用自动讲解按钮
         */
         if (activity instanceof PlaneNavigateActivity) {
            autoNaviBtn.setChecked(false);
            autoNaviBtn.setClickable(false);
         } else if (activity instanceof MapNavigateActivity) {
            if (((MapNavigateActivity) activity).isInScenice()) {
                autoNaviBtn.setChecked(true);
            } else {
                autoNaviBtn.setChecked(false);
            }
        }
        // Attached after the setChecked calls above, so setting the starting state posts no
        // AutoAudioEvent and shows no toast.
        autoNaviBtn.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_download:
                // A download only starts on Wi-Fi; otherwise the click does nothing and the dialog
                // stays open. interfaceFunc must be set beforehand because it is called
                // unconditionally here.
                if (NetUtils.isWifiConnected(activity)) {
                    interfaceFunc.onclick();
                    activity.loadZipData();
                    dismiss();
                }
                break;
            case R.id.ll_comment:
                Intent intent = new Intent(activity, ScenicCommentActivity.class);
                // scenicId is sent as a String here but as an int to VoiceSetActivity below, so
                // each receiver must read its own type.
                intent.putExtra("scenicId", scenicId + "");
                intent.putExtra("type", ScenicCommentActivity.SCENIC);
                activity.startActivity(intent);
                break;
            case R.id.ll_switch_voice:
                Intent voiceSettingIntent = new Intent(activity, VoiceSetActivity.class);
                voiceSettingIntent.putExtra("scenicId", scenicId);
                voiceSettingIntent.putExtra("currentSpotName", spotName);
                voiceSettingIntent.putExtra("audio_beans", (ArrayList<AudioBean>) audioBeans);
                // The chosen voice comes back to the activity's onActivityResult under request
                // code 1001; this dialog is not dismissed.
                activity.startActivityForResult(voiceSettingIntent, VOICE_SETTING_REQUEST_CODE);
                break;
            case R.id.ll_search_around:
                activity.searchAround();
                break;
            default:
                break;
        }
    }

    public void setInterfaceFunc(InterfaceFunc interfaceFunc) {
        this.interfaceFunc = interfaceFunc;
    }

    /**
     * 自动讲解/非自动讲解通知
     *
     * @param isChecked
     */
    private void handleAutoNavigate(boolean isChecked) {
        AutoAudioEvent autoAudioEvent = new AutoAudioEvent();
        autoAudioEvent.setOpenAuto(isChecked);
        // Subscribers on the default EventBus receive the new state; the dialog itself keeps none.
        EventBus.getDefault().post(autoAudioEvent);
    }


    public interface InterfaceFunc {
        public void onclick();

    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        /**
         * 自动讲解仅在景区内可用
         */
        if (isChecked) {
            // Turning narration on is refused outside the scenic area: setChecked(false) re-enters
            // this listener with false, which posts a disabling event; then the toast explains and
            // this call returns without posting true. The cast requires the owning activity to be
            // a MapNavigateActivity.
            if (!((MapNavigateActivity) activity).isInScenice()) {
                autoNaviBtn.setChecked(false);
                Toast.makeText(getContext(), getContext().getString(R.string.auto_navigate_unuasable), Toast.LENGTH_SHORT).show();
                return;
            }
        }
        handleAutoNavigate(isChecked);
    }

    private void init(DisplayMetrics metrics) {
        Window dialogWindow = this.getWindow();
        // Clearing the decor padding lets the width set below span the full screen.
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wl = dialogWindow.getAttributes();
        wl.width = metrics.widthPixels;
        /**
         * 新版语音管理Dialog距离底部高141dp
         */
        float alert_height = ((float) -141) * metrics.density;
        wl.y = (int) (metrics.heightPixels / 2 + alert_height);
        LogUtil.i("debug", "屏幕宽度：" + String.valueOf(metrics.widthPixels));
        // 设置显示位置
        dialogWindow.setAttributes(wl);
        // A transparent window background leaves only the layout's own drawing visible.
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);

    }
}
