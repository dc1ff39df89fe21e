/*
 * Application object that sets up the image loader, the download manager and the WeChat API when
 * the process starts. It also holds app-wide state: static flags that screens share for the life
 * of the process, and a few values kept in SharedPreferences. onCreate must run before the static
 * preference helpers are used, because they read the context it stores.
 */
package com.zennovex.peng;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zennovex.peng.download.core.DownloadManager;
import com.zennovex.peng.utils.SPUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 应用入口：初始化图片加载、下载管理和微信接口，并保存全局状态
 */
public class SMaoApplication extends Application {

    private static final String KEY_IS_FIRST = "isFirst";
    private static final String KEY_GPS_PREFERENCE = "gpsPreference";

    /**
     * Stored in onCreate and null before that, so isFirst and setIsFirst would throw
     * NullPointerException if called earlier.
     */
    private static Context context;
    private static IWXAPI api;

    // 微信支付的商户订单号
    public static String out_code;
    // 本次启动是否已弹出过红包 / 首页活动
    public static boolean isShowRedPacket = true;
    /**
     * These public static fields keep their values until the process ends; isShowList starts with
     * five entries, all true.
     */
    public static boolean isShowMainActivity = true;
    // 景区详情页是否显示下载进度
    public static boolean showDownloadProgress;
    // 导览页五个大洲是否只显示前6个国家
    public static List<Boolean> isShowList = new ArrayList<>(Arrays.asList(true, true, true, true, true));
    // 已提示过下载离线包的景区
    public static List<Integer> showedScenicList = new ArrayList<>();

    /**
     * Filled by addActivity; removeActivity removes only the first equal entry, so an activity
     * added twice needs two removals.
     */
    private List<Activity> activities = new ArrayList<>();
    private String currentCountry;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        // The ImageLoader singleton must be initialized before any loadImageSync or displayImage
        // call, such as those in MapDetailPresenter and ViewHolder.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        DownloadManager.getInstance().init(this);
        api = WXAPIFactory.createWXAPI(this, null);
        api.registerApp("WEIXIN_APP_ID");
    }

    public static Context getContext() {
        return context;
    }

    public static IWXAPI getApi() {
        return api;
    }

    /**
     * 是否第一次进入app（只提示一次，保存在本地）
     */
    public static boolean isFirst() {
        // Returns true while nothing is stored, so a fresh install counts as first; after
        // setIsFirst(false), every later call returns false, even after a restart.
        return context.getSharedPreferences(SPUtil.APP_INFORMATION, Context.MODE_PRIVATE).getBoolean(KEY_IS_FIRST, true);
    }

    /**
     * apply() writes to disk asynchronously, but reads made right after it already see the new
     * value.
     */
    public static void setIsFirst(boolean isFirst) {
        context.getSharedPreferences(SPUtil.APP_INFORMATION, Context.MODE_PRIVATE).edit().putBoolean(KEY_IS_FIRST, isFirst).apply();
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void setCurrentCountry(String currentCountry) {
        this.currentCountry = currentCountry;
    }

    /**
     * 是否还需要提示开启GPS（未提示过为true）
     */
    public boolean isUserGPSPreference() {
        // Defaults to true when no value is stored, so a fresh install still prompts.
        return getSharedPreferences(SPUtil.USER_PREFERENCE, MODE_PRIVATE).getBoolean(KEY_GPS_PREFERENCE, true);
    }

    public void setUserGPSPreference(boolean userGPSPreference) {
        getSharedPreferences(SPUtil.USER_PREFERENCE, MODE_PRIVATE).edit().putBoolean(KEY_GPS_PREFERENCE, userGPSPreference).apply();
    }
}
