/*
 * Persists small app settings and flags in Android SharedPreferences, grouping keys into several
 * preference files. The APP_INFORMATION file holds the guide-shown flags, the stored version code
 * and the last played audio string. USER_PREFERENCE holds per-scenic voice labels and the
 * auto-navigate choice, USER_INFORMATION holds the start counter and user id, and APP_SUGGEST
 * holds one feedback record. Each getter opens its file and reads one key with a fixed default
 * when the key is absent, and each saver writes one key and returns the result of commit(). A
 * getter and its saver must agree on both file name and key, which the shared constants keep
 * aligned.
 */
package com.zennovex.peng.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.zennovex.peng.bean.SuggestAppBean;

/**
 * App数据缓存
 */
public class SPUtil {

    /**
     * Values meant for saveUserPreferenceAutoNavigate; getUserPreferenceAutoNavigate returns -1
     * when nothing was saved, so callers can tell "never chosen" apart from both of these.
     */
    public static final int AUTO_NAVIGATE_OPEN = 0;
    public static final int AUTO_NAVIGATE_CLOSE = 1;

    // app信息
    public static final String APP_INFORMATION = "appInformation";
    /**
     * This key and the guide and version keys below are all stored inside the APP_INFORMATION
     * file, not used as file names.
     */
    public static final String APP_LAST_PLAYED_AUDIO = "lastPlayedAudio";
    public static final String APP_INFOR_MAIN_GUIDE = "mainGuide";
    public static final String APP_INFOR_SCENIC_DETEAL_GUIDE = "scenicDetailGuide";
    public static final String APP_INFOR_PLAY_NAV_GUIDE = "playNaviGuide";
    // 悬浮按钮提示
    public static final String APP_INFOR_FLOAT_BUTTON_GUIDE = "floatBtnGuide";
    // app版本
    public static final String APP_INFOR_VERSION_CODE = "versionCode";

    // 用户喜好
    public static final String USER_PREFERENCE = "userPreference";
    // 语音
    public static final String USER_PREFERENCE_AUDIO_VOICE = "voice";
    // 全局自动连播设置项
    public static final String USER_PREFERENCE_AUTO_NAVIGATE = "autoNavigate";
    // user information - 用户数据相关
    public static final String USER_INFORMATION = "userInformation";
    // user information - 启动app计数器
    public static final String USER_INFORMATION_START_COUNT = "startCount";
    // user information - 用户id
    public static final String USER_INFORMATION_USER_ID = "uid";

    // app 记录最终活动的Activity
    public static final String APP_ACTIVITY_TITLE = "lastActivityTitle";
    // app 记录微信支付的手机号
    public static final String APP_WXPAY_PHONE = "wxPayPhone";

    // 用于标记SpotActivity是否已播放过
    public static final String APP_INFOR_SPOT_PLAY = "spotPlay";

	/**
	 * 获得微信支付的手机号
	 */
	public static String getWXPayPhone(Context context) {
		// The constant serves as both the preference file name and the key, so the phone lives
		// alone in its own file; an unsaved phone reads as an empty string.
		String phone = context.getSharedPreferences(APP_WXPAY_PHONE, Context.MODE_PRIVATE).getString(APP_WXPAY_PHONE, "");
		return phone;
	}

	/**
	 * 保存微信支付的手机号
	 */
	public static boolean saveWXPayPhone(Context context, String phone) {
		SharedPreferences sp = context.getSharedPreferences(APP_WXPAY_PHONE, Context.MODE_APPEND);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(APP_WXPAY_PHONE, phone);
		// commit() writes synchronously and returns false if the write to storage fails, and that
		// boolean is passed back to the caller; the other savers below follow the same pattern.
		return editor.commit();
	}

    /**
     * 记录activity id
     *
     * @param context
     * @param id
     * @return
     */
    public static boolean saveLastActivityId(Context context, int id) {
        // Like the phone, the id is kept under a key with the same name as its file.
        SharedPreferences userPreferenceSP = context.getSharedPreferences(APP_ACTIVITY_TITLE,
                Context.MODE_APPEND);
        SharedPreferences.Editor editor = userPreferenceSP.edit();
        editor.putInt(APP_ACTIVITY_TITLE, id);
        return editor.commit();
    }

    /**
     * 获取activity id
     *
     * @param context
     * @return
     */
    public static int getLastActivityId(Context context) {
        // Returns 0 when no id has been saved yet.
        int id = context.getSharedPreferences(APP_ACTIVITY_TITLE, Context.MODE_PRIVATE).getInt(APP_ACTIVITY_TITLE, 0);
        return id;
    }

    /**
     * 本地用户喜好设置
     *
     * @param context
     * @param scenicId
     * @param voiceLabel
     * @return
     */
    public static boolean saveUserPreferenceVoice(Context context, int scenicId, String voiceLabel) {
        SharedPreferences userPreferenceSP = context.getSharedPreferences(USER_PREFERENCE, Context.MODE_APPEND);
        SharedPreferences.Editor editor = userPreferenceSP.edit();
        // The key is built by appending "voice" to the scenic id, so each scenic gets its own
        // entry in USER_PREFERENCE; for example, scenicId 12 gives the key "12voice" and scenicId
        // -3 gives "-3voice".
        editor.putString(scenicId + USER_PREFERENCE_AUDIO_VOICE, voiceLabel);
        return editor.commit();
    }

    /**
     * 获取用户喜好-语音
     *
     * @param context
     * @param scenicId
     * @return
     */
    public static String getUserPreferenceVoice(Context context, int scenicId) {
        SharedPreferences userPreferenceSP = context.getSharedPreferences(USER_PREFERENCE, Context.MODE_PRIVATE);
        // Reads the same per-scenic key, so a scenic with no saved voice yields an empty label.
        String label = userPreferenceSP.getString(scenicId + USER_PREFERENCE_AUDIO_VOICE, "");
        return label;
    }

    /**
     * 保存用户喜好设置-全局自动播放设置
     *
     * @param context
     * @param navigateType
     * @return
     */
    public static boolean saveUserPreferenceAutoNavigate(Context context, int navigateType) {
        SharedPreferences userPreferenceSP = context.getSharedPreferences(USER_PREFERENCE, Context.MODE_APPEND);
        SharedPreferences.Editor editor = userPreferenceSP.edit();
        // navigateType is stored as given, so any int is kept, not only AUTO_NAVIGATE_OPEN (0) or
        // AUTO_NAVIGATE_CLOSE (1).
        editor.putInt(USER_PREFERENCE_AUTO_NAVIGATE, navigateType);
        return editor.commit();
    }

    /**
     * 获取用户喜好-全局自动播放设置(如果未被设置 则返回-1)
     *
     * @param context
     * @return
     */
    public static int getUserPreferenceAutoNavigate(Context context) {
        return context.getSharedPreferences(USER_PREFERENCE, Context.MODE_PRIVATE).getInt(
                USER_PREFERENCE_AUTO_NAVIGATE, -1);
    }

    /**
     * 获取app启动次数
     *
     * @param context
     * @return
     */
    public static int getUserInformationStartCount(Context context) {
        int startCount = 0;
        // Returns 0 before the first save; this class only stores the value it is handed, and no
        // increment happens here.
        return context.getSharedPreferences(USER_INFORMATION, Context.MODE_PRIVATE).getInt(
                USER_INFORMATION_START_COUNT, startCount);
    }

    /**
     * 记录app启动次数
     *
     * @param context
     * @param startCount
     * @return
     */
    public static boolean saveUserInformationStartCount(Context context, int startCount) {
        SharedPreferences userPreferenceSP = context.getSharedPreferences(USER_INFORMATION, Context.MODE_APPEND);
        SharedPreferences.Editor editor = userPreferenceSP.edit();
        editor.putInt(USER_INFORMATION_START_COUNT, startCount);
        return editor.commit();
    }

    /**
     * 获取用户id
     *
     * @param context
     * @return
     */
    public static int getUserInformationUserId(Context context) {
        int userId = -1;
        // Returns -1 before any id is saved; it reads the "uid" key that saveAppInformationUserId
        // writes into this same USER_INFORMATION file.
        return context.getSharedPreferences(USER_INFORMATION, Context.MODE_PRIVATE)
                .getInt(USER_INFORMATION_USER_ID, userId);
    }

    /**
     * 记录用户id
     *
     * @param context
     * @param userId
     * @return
     */
    public static boolean saveAppInformationUserId(Context context, int userId) {
        // Writes into USER_INFORMATION, not APP_INFORMATION, so the value is the one
        // getUserInformationUserId returns.
        SharedPreferences userPreferenceSP = context.getSharedPreferences(USER_INFORMATION, Context.MODE_APPEND);
        SharedPreferences.Editor editor = userPreferenceSP.edit();
        editor.putInt(USER_INFORMATION_USER_ID, userId);
        return editor.commit();
    }

	/**
	 * Stores the flag read by getSpotPlay, in a file named after its own key; the Boolean argument
	 * is unboxed for putBoolean, so passing null throws a NullPointerException.
	 */
	public static boolean saveSpotPlay(Context context, Boolean showed) {
		SharedPreferences spotSP = context.getSharedPreferences(APP_INFOR_SPOT_PLAY, Context.MODE_APPEND);
		SharedPreferences.Editor editor = spotSP.edit();
		editor.putBoolean(APP_INFOR_SPOT_PLAY, showed);
		return editor.commit();
	}

	/**
	 * 获取SpotActivity播放状态
	 * @param context
	 * @return
	 */
	public static boolean getSpotPlay(Context context) {
		boolean showed = false;
		// Reads false until saveSpotPlay has stored a value.
		return context.getSharedPreferences(APP_INFOR_SPOT_PLAY, Context.MODE_PRIVATE)
				.getBoolean(APP_INFOR_SPOT_PLAY, showed);
	}

    /**
     * 判断主页面是否显示引导动画
     *
     * @param context
     * @return true为已显示 false为未显示
     */
    public static boolean getAppInformationMain(Context context) {
        boolean Showed = false;
        // A missing flag reads false, meaning the guide has not been shown yet; the same default
        // applies to the other guide flags below.
        return context.getSharedPreferences(APP_INFORMATION, Context.MODE_PRIVATE).getBoolean(APP_INFOR_MAIN_GUIDE,
                Showed);
    }

    /**
     * 记录主页面引导动画已显示
     *
     * @param context
     * @return
     */
    public static boolean saveAppInformationMain(Context context, boolean showed) {
        SharedPreferences userPreferenceSP = context.getSharedPreferences(APP_INFORMATION, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = userPreferenceSP.edit();
        editor.putBoolean(APP_INFOR_MAIN_GUIDE, showed);
        return editor.commit();
    }

    /**
     * 判断详情页面是否显示引导动画
     *
     * @param context
     * @return
     */
    public static boolean getAppInformationScenicDeteal(Context context) {
        boolean Showed = false;
        return context.getSharedPreferences(APP_INFORMATION, Context.MODE_PRIVATE).getBoolean(
                APP_INFOR_SCENIC_DETEAL_GUIDE, Showed);
    }

    /**
     * 记录详情页引导动画已显示
     *
     * @param context
     * @return
     */
    public static boolean saveAppInformationScenicDeteal(Context context, boolean showed) {
        SharedPreferences userPreferenceSP = context.getSharedPreferences(APP_INFORMATION, Context.MODE_APPEND);
        SharedPreferences.Editor editor = userPreferenceSP.edit();
        editor.putBoolean(APP_INFOR_SCENIC_DETEAL_GUIDE, showed);
        return editor.commit();
    }

    /**
     * 判断播放器页面是否显示引导页
     *
     * @param context
     * @return
     */
    public static boolean getAppInformationPlayNavGuide(Context context) {
        boolean Showed = false;
        return context.getSharedPreferences(APP_INFORMATION, Context.MODE_PRIVATE).getBoolean(APP_INFOR_PLAY_NAV_GUIDE,
                Showed);
    }

    /**
     * 记录播放器页面引导页已显示
     *
     * @param context
     * @return
     */
    public static boolean saveAppInformationPlayNav(Context context, boolean showed) {
        SharedPreferences userPreferenceSP = context.getSharedPreferences(APP_INFORMATION, Context.MODE_APPEND);
        SharedPreferences.Editor editor = userPreferenceSP.edit();
        editor.putBoolean(APP_INFOR_PLAY_NAV_GUIDE, showed);
        return editor.commit();
    }

    /**
     * 判断悬浮按钮是否显示提示
     *
     * @param context
     * @return true为已提示
     */
    public static boolean getAppInformationFloatBtn(Context context) {
        boolean Showed = false;
        return context.getSharedPreferences(APP_INFORMATION, Context.MODE_PRIVATE).getBoolean(
                APP_INFOR_FLOAT_BUTTON_GUIDE, Showed);
    }

    /**
     * 记录悬浮按钮已提示过
     *
     * @param context
     * @param showed
     * @return
     */
    public static boolean saveAppInformationFloatBtn(Context context, boolean showed) {
        SharedPreferences userPreferenceSP = context.getSharedPreferences(APP_INFORMATION, Context.MODE_APPEND);
        SharedPreferences.Editor editor = userPreferenceSP.edit();
        editor.putBoolean(APP_INFOR_FLOAT_BUTTON_GUIDE, showed);
        return editor.commit();
    }

    /**
     * 获取app版本信息
     *
     * @param context
     * @return
     */
    public static int getAppInformationVersionCode(Context context) {
        int versionCode = 0;
        return context.getSharedPreferences(APP_INFORMATION, Context.MODE_PRIVATE).getInt(APP_INFOR_VERSION_CODE,
                versionCode);
    }

    /**
     * 记录新版本号
     *
     * @param context
     * @return
     */
    public static boolean saveAppInformationVersionCode(Context context) {
        SharedPreferences userPreferenceSP = context.getSharedPreferences(APP_INFORMATION, Context.MODE_APPEND);
        SharedPreferences.Editor editor = userPreferenceSP.edit();
        // Stores whatever AppInforUtil.getVersionCode returns at call time, so comparing a later
        // getAppInformationVersionCode with the current version shows whether it changed since
        // this save; before any save the getter reads 0.
        editor.putInt(APP_INFOR_VERSION_CODE, AppInforUtil.getVersionCode(context));
        return editor.commit();
    }

    /**
     * 获取上次播放的音频数据
     *
     * @param context
     * @return
     */
    public static String getAppInformationLastPlayed(Context context) {
        // The audio data is kept as one opaque string and is empty when nothing has been saved.
        String audioData = context.getSharedPreferences(APP_INFORMATION, Context.MODE_PRIVATE).getString(
                APP_LAST_PLAYED_AUDIO, "");
        return audioData;
    }

    /**
     * 记录上次播放的音频数据
     *
     * @param context
     * @param audioData
     * @return
     */
    public static boolean saveAppInformationLastPlayed(Context context, String audioData) {
        SharedPreferences userPreferenceSP = context.getSharedPreferences(APP_INFORMATION, Context.MODE_APPEND);
        SharedPreferences.Editor editor = userPreferenceSP.edit();
        editor.putString(APP_LAST_PLAYED_AUDIO, audioData);
        return editor.commit();
    }

    /**
     * Names the feedback preference file; its fields are stored under literal keys such as
     * "source" and "is_good", which getAppSuggest reads back.
     */
    public static final String APP_SUGGEST = "appSuggest";

    /**
     * 保存意见反馈
     *
     * @param context
     * @param suggest
     */
    public static void saveAppSuggest(Context context, SuggestAppBean suggest) {
        SharedPreferences appSuggestSP = context.getSharedPreferences(APP_SUGGEST, Context.MODE_APPEND);
        SharedPreferences.Editor editor = appSuggestSP.edit();
        // One editor is reused and committed after every put, and each commit writes all changes
        // pending so far, so the fields are stored one at a time; the method is void, so the
        // results of the seven commits never reach the caller.
        editor.putString("source", suggest.getSource()).commit();
        editor.putString("place", suggest.getPlace()).commit();
        editor.putString("spot", suggest.getSpot()).commit();
        editor.putString("tip", suggest.getTip()).commit();
        editor.putString("app_advise", suggest.getApp_advise()).commit();
        editor.putString("add_evaluate", suggest.getAdd_evaluate()).commit();
        editor.putInt("is_good", suggest.getIs_good()).commit();
    }

    /**
     * 获取意见反馈
     *
     * @param context
     * @return
     */
    public static SuggestAppBean getAppSuggest(Context context) {
        SuggestAppBean suggest = new SuggestAppBean();
        // Absent fields come back as empty strings and is_good as 0, so a never-saved record
        // yields a bean with empty text and 0.
        SharedPreferences appSuggestSP = context.getSharedPreferences(APP_SUGGEST, Context.MODE_APPEND);
        suggest.setSource(appSuggestSP.getString("source", ""));
        suggest.setTip(appSuggestSP.getString("tip", ""));
        suggest.setPlace(appSuggestSP.getString("place", ""));
        suggest.setSpot(appSuggestSP.getString("spot", ""));
        suggest.setAdd_evaluate(appSuggestSP.getString("add_evaluate", ""));
        suggest.setApp_advise(appSuggestSP.getString("app_advise", ""));
        suggest.setIs_good(appSuggestSP.getInt("is_good", 0));
        return suggest;
    }

}
