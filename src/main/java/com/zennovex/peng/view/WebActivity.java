/*
 * Shows a web page in a WebView and turns custom URL schemes tapped inside that page into native
 * actions. onCreate picks one of two modes from the "type" extra. TYPE_GOOGLE mode asks the AMap
 * client for a single high-accuracy fix and, in onLocationChanged, loads a maps directions page
 * from that position to the "enName" destination. The normal mode loads the "url" extra and keeps
 * title, image, note and id for sharing. shouldOverrideUrlLoading routes pay, phone, login, share,
 * navigation and app-store links, posting the phone and clipboard cases through the Handler, while
 * EventBus feeds AudioEvent updates to the floating audio button between onCreate and onDestroy.
 */
package com.zennovex.peng.view;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zennovex.peng.R;
import com.zennovex.peng.audio.AudioEvent;
import com.zennovex.peng.audio.AudioFloatingButton;
import com.zennovex.peng.bean.ShareApp;
import com.zennovex.peng.bean.response.LoginAccountInfo;
import com.zennovex.peng.utils.DisplayUtil;
import com.zennovex.peng.utils.LogUtil;
import com.zennovex.peng.utils.NetUtils;
import com.zennovex.peng.utils.ShareUtil;
import com.zennovex.peng.utils.SharedPreferencesUtil;
import com.zennovex.peng.utils.TextUtil;
import com.zennovex.peng.utils.ToastUtil;
import com.zennovex.peng.view.mine.PersonDataActivity;
import com.zennovex.peng.view.mine.PhoneSignInActivity;
import com.zennovex.peng.view.scenicdetails.MapNavigateActivity;
import com.zennovex.peng.view.scenicdetails.PlaneNavigateActivity;
import com.zennovex.peng.widget.customdialog.ShareDialog;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class WebActivity extends AppCompatActivity implements View.OnClickListener,AMapLocationListener
{

    private TextView mTitleTv,mReloadTv;
    private ImageView mBackIv,mShareIv;
    private WebView mWebView;
    /**
     * mTitle, mUrl, mImgUrl, mShort_note and id form the share payload; mUrl is also what the
     * reload button loads and what the location callback overwrites in TYPE_GOOGLE mode.
     */
    private String mTitle, mUrl, mImgUrl, mShort_note,id,enName,mWebTitle;
    private UMShareListener listener;
    private DisplayMetrics metrics;
    private ProgressBar mProgressBar;
    private Context mContext;
    private ShareApp mShareApp;
    private LinearLayout mCommentLl;
    /**
     * mType copies type only in normal mode, so it stays 0 in TYPE_GOOGLE mode; initView compares
     * it with 112 to choose SHOW_TYPE.
     */
    private int mType = 0,type;
    public static final String TYPE = "type";
    public static final int TYPE_GOOGLE = 1;
    /**
     * Passed to every ShareDialog built here: 302 when mType is 112, otherwise 301.
     */
    private int SHOW_TYPE;
    /**
     * Set by audioController after initView; the AudioEvent handler forwards progress only once it
     * is non-null.
     */
    private AudioFloatingButton audioFloatingButton = null;


    private AMapLocationClient locationClient;
    private AMapLocationClientOption onceLocationOption;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        mContext = this;

        type = getIntent().getIntExtra(TYPE, 0);
        LogUtil.i(TYPE, type + "");
        if (type == TYPE_GOOGLE)
        {// Google界面
            enName = getIntent().getStringExtra("enName");
            // setOnceLocation(true) makes the client report a single fix, so onLocationChanged
            // runs once per start and the page is loaded from that one result.
            locationClient = new AMapLocationClient(this);
            onceLocationOption = new AMapLocationClientOption();
            onceLocationOption.setOnceLocation(true);
            onceLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            locationClient.setLocationOption(onceLocationOption);
            locationClient.setLocationListener(this);
            locationClient.startLocation();
            // The comment entry and share icon are hidden because this mode has no title, note or
            // id to share.
            findViewById(R.id.ll_comment).setVisibility(View.GONE);
            findViewById(R.id.iv_share).setVisibility(View.INVISIBLE);

        } else
        {// 正常界面
            Intent intent = getIntent();
            mTitle = intent.getStringExtra("title");
            mUrl = intent.getStringExtra("url");
            mImgUrl = intent.getStringExtra("image_url");
            mShort_note = intent.getStringExtra("short_note");
            id = intent.getStringExtra("id");
            mWebTitle = intent.getStringExtra("webTitle");
            LogUtil.e("Web显示的Url", mUrl);
            mType = type;
        }
        // Registration here is paired with unregister in onDestroy; without it onEventMainThread
        // would never receive AudioEvent posts.
        EventBus.getDefault().register(this);
        initView();
        audioController();
    }

    private void initView()
    {
        // After a successful share through this listener, the page loads the after_open_url parsed
        // into mShareApp; shares that did not build mShareApp leave the page as it is.
        listener = new UMShareListener()
        {
            @Override
            public void onResult(SHARE_MEDIA share_media)
            {
                if (mShareApp != null)
                {
                    mWebView.loadUrl(mShareApp.getAfter_open_url());
                    LogUtil.i("回调url", mShareApp.getAfter_open_url());
                }

            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable)
            {
                ToastUtil.showShortToast(mContext, R.string.share_error);
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media)
            {
                ToastUtil.showShortToast(mContext, R.string.share_canael);

            }
        };

        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        mProgressBar = (ProgressBar) findViewById(R.id.pb_web);
        mTitleTv = (TextView) findViewById(R.id.tv_title);
        // Only a non-empty "webTitle" extra replaces the title; otherwise the layout's own text
        // stays.
        if (mWebTitle != null && !mWebTitle.equals(""))
        {
            mTitleTv.setText(mWebTitle);
        }
        mBackIv = (ImageView) findViewById(R.id.iv_exit);
        mShareIv = (ImageView) findViewById(R.id.iv_share);
        mCommentLl = (LinearLayout) findViewById(R.id.ll_comment);
        mReloadTv = (TextView) findViewById(R.id.tv_reload);
        mCommentLl.setOnClickListener(this);
        mShareIv.setOnClickListener(this);
        mBackIv.setOnClickListener(this);
        mReloadTv.setOnClickListener(this);
        // A type of 112 keeps the comment entry and uses show type 302; every other type hides
        // comments and uses 301.
        if (mType == 112)
        {
            SHOW_TYPE = 302;
        } else
        {
            SHOW_TYPE = 301;
            mCommentLl.setVisibility(View.GONE);
        }
        // The share icon stays visible if either the title or the short note was passed; it is
        // hidden only when both are null.
        if (mTitle == null && mShort_note == null)
        {// 如果Intent既没有传递Title也没有传递简介,则直接隐藏分享按钮
            mShareIv.setVisibility(View.INVISIBLE);
        }
        mWebView = (WebView) findViewById(R.id.webView);
        // Several settings below are set twice; the later call wins, so app cache ends enabled and
        // the cache mode stays LOAD_DEFAULT.
        WebSettings settings = mWebView.getSettings();
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setAppCacheEnabled(false);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setCacheMode(settings.LOAD_DEFAULT);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(true);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);

        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // Exposes DemoJavaScriptInterface to page scripts under the global name raiders.
        mWebView.addJavascriptInterface(new DemoJavaScriptInterface(), "raiders");
        mWebView.setWebChromeClient(new WebChromeClient()
        {
            public void onProgressChanged(WebView view, int newProgress)
            {
                // Activity progress runs from 0 to 10000 while the bar here runs from 0 to 100, so
                // the same value is scaled by 100 for the window and used directly for the bar;
                // for example, 40 becomes 4000.
                WebActivity.this.setProgress(newProgress * 100);
                mProgressBar.setProgress(newProgress);
                // Once hidden at 100 the bar is shown again only by the reload button, so later
                // navigations in the page show no progress.
                if (newProgress == 100)
                {//当加载成功之后,则隐藏进度条
                    mProgressBar.setVisibility(View.GONE);
                }
                super.onProgressChanged(view, newProgress);
            }
        });  //WebViewClient必须设置，否则页面的跳转会由默认浏览器处理

        mWebView.setWebViewClient(new WebViewClient()
        {
            @Override
            public void onPageFinished(WebView view, String url)
            {
                super.onPageFinished(view, url);

            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
            {
                super.onReceivedSslError(view, handler, error);
                // Any SSL error cancels the load, so a page with a certificate problem stays blank
                // instead of loading.
                handler.cancel();        //用户选择当SSL证书错误时取消加载页面。该方法的缺省行为是取消加载页面。
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error)
            {
                super.onReceivedError(view, request, error);
                LogUtil.i("kim","wwbbvv--eeerr--"+error.toString());
                // In TYPE_GOOGLE mode the bar is left as it is on errors; in normal mode it is
                // hidden.
                if (type != TYPE_GOOGLE)
                    mProgressBar.setVisibility(View.GONE);
            }

            // Every branch ends by returning true, so the WebView never follows a link by itself:
            // http and https links are reloaded explicitly and any URL no branch matches is
            // dropped.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                /*微信支付的url*/
                if (url.startsWith("weixin://wap/pay?"))
                {
                    // The pay URL goes to whichever installed app handles it; if none does, the
                    // exception is only logged and the page stays.
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    try
                    {
                        startActivity(intent);
                    }
                    catch (ActivityNotFoundException e)
                    {
                        e.printStackTrace();
                    }

                } else if (url.startsWith("sanmaoyou://"))
                {//冒险X目的地  点击跳转微信公众号
                    // Copies a fixed text to the clipboard, shows a toast, then after 1500 ms
                    // message 11 makes the Handler open a messaging app's launcher screen, giving
                    // the toast time to be read.
                    ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(CLIPBOARD_SERVICE);
                    cmb.setText("example-service");
                    ToastUtil.showShortToast(mContext, R.string.hadcopy_wechatid);
                    Message message = new Message();
                    message.what = 11;
                    handler.sendMessageDelayed(message, 1500);
                    return true;
                } else if (url.startsWith("tel:"))
                {//拨打电话
                    // The whole tel: URL rides in message.obj; the Handler opens the dialer with
                    // that number filled in rather than placing the call.
                    Message message = new Message();
                    message.what = 22;
                    message.obj = url;
                    handler.sendMessage(message);
                    return true;
                } else
                {
                    LogUtil.i("url=======", url);
                    if (url.equals("sanmaoyouphonesignin://www.sanmaoyou.com"))
                    {//跳转到登录界面
                        // A null or empty uid means no one is signed in, so the sign-in screen
                        // opens; otherwise the profile screen opens with the stored info, and this
                        // screen closes either way.
                        LoginAccountInfo info = SharedPreferencesUtil.getUserInfo();
                        Intent intent;
                        if (info.getUid() == null || info.getUid().equals(""))
                        {
                            intent = new Intent(mContext, PhoneSignInActivity.class); //登录界面
                        } else
                        {
                            intent = new Intent(mContext, PersonDataActivity.class);
                            intent.putExtra("info", info);

                        }
                        startActivity(intent);
                        finish();
                    } else if (url.contains("authshare://type="))
                    {
                        // With share_url present the link carries its own share data; without it
                        // only the trailing share type is read and the activity's own payload is
                        // shared.
                        if (url.contains("share_url="))
                        {
                            String[] webs = url.split("&&&");
                            mShareApp = new ShareApp();
                            for (String string : webs)
                            {
                                try
                                {
                                    string = URLDecoder.decode(string, "utf-8");
                                } catch (UnsupportedEncodingException e)
                                {
                                    e.printStackTrace();
                                }
                                if (string.contains("share_url="))
                                {
                                    int index = string.indexOf("=");
                                    mShareApp.setShare_url(string.substring(index + 1, string.length()));
                                } else if (string.contains("after_open_url="))
                                {
                                    int index = string.indexOf("=");
                                    mShareApp.setAfter_open_url(string.substring(index + 1, string.length()));
                                } else if (string.contains("share_title="))
                                {
                                    int index = string.indexOf("=");
                                    mShareApp.setShare_title(string.substring(index + 1, string.length()));
                                } else if (string.contains("share_content="))
                                {
                                    // The content value is taken after the last "=" while the
                                    // other keys use the first, so "share_content=a=b" yields "b"
                                    // but "share_url=p?x=1" yields "p?x=1".
                                    int index = string.lastIndexOf("=");
                                    mShareApp.setShare_content(string.substring(index + 1, string.length()));
                                } else if (string.contains("logo="))
                                {
                                    int index = string.indexOf("=");
                                    mShareApp.setLogo(string.substring(index + 1, string.length()));
                                } else if (string.contains("type="))
                                {
                                    int index = string.indexOf("=");
                                    mShareApp.setType(string.substring(index + 1, string.length()));
                                }

                            }
                            ShareUtil.directShare(WebActivity.this, mShareApp.getShare_title(), mShareApp.getShare_url(), mShareApp.getShare_content(), mShareApp.getLogo(), mShareApp.getType(), listener);
                        } else
                        {
                            int type = Integer.parseInt(url.substring(url.length() - 1));
                            //0 弹出分享对话框，其余直接分享
                            if (type == 0)
                            {
                                // Without an id extra the dialog gets 0, as from the share button.
                                new ShareDialog(WebActivity.this, mTitle, mImgUrl, mUrl, mShort_note, id == null ? 0 : Integer.parseInt(id), SHOW_TYPE, 5).show();
                            } else
                            {
                                // This direct share passes no listener, so no after_open_url
                                // reload follows it.
                                ShareUtil.directShare(WebActivity.this, mTitle, mUrl, mShort_note, mImgUrl, type);
                            }
                        }
                    }

                    /*
                    开启导航
                     */
                    else if (url.contains("scenicinfo://scenic_id="))
                    {
                        Intent intent;
                        int firstIndex = url.indexOf("=");
                        int lastIndex = url.indexOf("&intro_pic_id");
                        String scenicId = url.substring(firstIndex + 1, lastIndex);

                        int index = url.lastIndexOf("=");
                        String mapType = url.substring(index + 1);

                        if (mapType.equals("1"))
                        {
                            intent = new Intent(mContext, MapNavigateActivity.class);
                        } else
                        {
                            intent = new Intent(mContext, PlaneNavigateActivity.class);
                        }
                        // The id must be numeric, or Integer.parseInt throws here.
                        intent.putExtra("scenic_id", Integer.parseInt(scenicId));
                        mContext.startActivity(intent);
                    } else if (url.contains("openapp://package="))
                    {
                        int index = url.lastIndexOf("openapp://package=");
                        // The package name is everything after the last occurrence of the openapp
                        // marker.
                        String packageName = url.substring(index + "openapp://package=".length());
                        goToMarket(mContext, packageName);
                    } else if (url.contains("http://") || url.contains("https://"))
                    {
                        view.loadUrl(url);
                    }
                }
                return true;

            }

        });
        // The first load needs both a URL and a connection. In TYPE_GOOGLE mode mUrl is still null
        // here, so the WebView stays visible and waits for the location callback; in normal mode
        // the WebView and bar are hidden, leaving the reload button to retry.
        if (mUrl != null && NetUtils.isConnected(mContext))
        {
            mWebView.loadUrl(mUrl);
        } else
        {
            if (type != TYPE_GOOGLE)
            {
                mWebView.setVisibility(View.GONE);
                mProgressBar.setVisibility(View.GONE);
            }
        }
    }
    /*
     开启应用商店
     */
    private void goToMarket(Context context, String packageName)
    {
        // Opens the store's details page for the package; with no store app installed a toast is
        // shown instead.
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try
        {
            startActivity(goToMarket);
        }
        catch (ActivityNotFoundException e)
        {
            Toast.makeText(context, "Couldn't launch the market !", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 处理跳转微信和拨打电话的Handler
     */
    private Handler handler = new Handler()
    {
        // The Handler is built while the activity is created, so messages are handled on the main
        // thread: 11 opens the messaging app, 22 opens the dialer with the number in obj.
        public void handleMessage(android.os.Message msg)
        {
            switch (msg.what)
            {
                case 11:
                    Intent intent = new Intent();
                    ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                    intent.setAction(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    // FLAG_ACTIVITY_NEW_TASK starts the messaging app in its own task rather than
                    // on top of this one.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setComponent(cmp);
                    try
                    {
                        startActivityForResult(intent, 0);
                    }
                    catch (ActivityNotFoundException e)
                    {
                        e.printStackTrace();
                    }
                    break;
                case 22:
                    Intent intent2 = new Intent(Intent.ACTION_DIAL, Uri.parse(msg.obj.toString()));
                    try
                    {
                        startActivity(intent2);
                    }
                    catch (ActivityNotFoundException e)
                    {
                        e.printStackTrace();
                    }
                    break;
            }
        }

    };

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.iv_exit:
                if (type == TYPE_GOOGLE)
                {
                    finish();
                }
                if (mWebView.canGoBack())
                {
                    mWebView.goBack();
                    return;
                }
                finish();
                break;
            case R.id.iv_share:
                // With no id extra the dialog gets 0; otherwise the id string must parse as an
                // int.
                int mid = 0;
                if (id != null)
                {
                    mid = Integer.parseInt(id);
                }
                ShareDialog shareDialog = new ShareDialog(this, mTitle, mImgUrl, mUrl, mShort_note, mid, SHOW_TYPE, 5);
                shareDialog.show();
                break;
            case R.id.ll_comment:
                Intent intent = new Intent(mContext, ScenicCommentActivity.class);
                // The id is passed on as a String extra named "scenicId", not as an int.
                intent.putExtra("scenicId", id);
                intent.putExtra("type", ScenicCommentActivity.SATRAGETY);
                startActivity(intent);
                break;
            case R.id.tv_reload:
                // Reloading re-shows the WebView and bar that a failed first load hid; with no URL
                // or no network it hides them again and shows a toast.
                if (mUrl != null && NetUtils.isConnected(mContext))
                {
                    mProgressBar.setVisibility(View.VISIBLE);
                    mWebView.setVisibility(View.VISIBLE);
                    mWebView.loadUrl(mUrl);
                } else
                {
                    ToastUtil.showShortToast(mContext, R.string.network_unusable);
                    mWebView.setVisibility(View.GONE);
                    mProgressBar.setVisibility(View.GONE);
                }
                break;

        }

    }

    /**
     * 设置回退
     * 覆盖Activity类的onKeyDown(int keyCoder,KeyEvent event)方法
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean isEnd;
        // The back key first walks back through WebView history; only when no page is left does
        // default handling run and close the screen.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack())
        { //表示按返回键 时的操作
            mWebView.goBack();   //后退
            isEnd = true;
        } else
        {
            isEnd = super.onKeyDown(keyCode, event);
        }

        return isEnd;
    }

    /**
     * Builds the Intent used by normal mode; a type of 112 turns on the comment entry and share
     * show type 302, while TYPE_GOOGLE would need an "enName" extra that this helper does not set.
     */
    public static void actionStart(Context context, String title, String url, String image_url, String short_note, int type, String isfav, String id)
    {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("image_url", image_url);
        intent.putExtra("short_note", short_note);
        intent.putExtra("type", type);
        intent.putExtra("isfav", isfav);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }


    /**
     *   定位得到位置之后展示Google地图
     * @param aMapLocation
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation)
    {
        // Error code 0 means a valid fix; the directions URL is "lat,lng/destination", with the
        // destination passed through TextUtil.removeSpace, and mUrl is updated so the reload
        // button reloads the same route.
        if (aMapLocation.getErrorCode() == 0) {
            double lat = aMapLocation.getLatitude();
            double lng = aMapLocation.getLongitude();
            mUrl = "http://www.google.cn/maps/dir/" + lat + "," + lng + "/" + TextUtil.removeSpace(enName);
            mWebView.loadUrl(mUrl);
        } else {
            LogUtil.i("jordan", aMapLocation.getErrorCode() + "--" + aMapLocation.getErrorInfo());
            Toast.makeText(this, getResources().getString(R.string.location_failed), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy()
    {
        // locationClient exists only in TYPE_GOOGLE mode, hence the null check before releasing
        // it.
        if (locationClient !=null)
        {
            locationClient.onDestroy();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus calls onEventMainThread methods on the main thread, so the button can be updated
     * directly.
     */
    public void onEventMainThread(AudioEvent audioEvent) {
        if(audioFloatingButton != null)
            audioFloatingButton.setFProgress(audioEvent);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void audioController()
    {
        // The bottom offset is 11dp in pixels times three; at a density of 2 that is 22 × 3 = 66
        // px.
        int initBottomDis = DisplayUtil.dip2px(mContext, 11)*3;
        audioFloatingButton = new AudioFloatingButton(mContext, findViewById(R.id.floating_action_button_rl),initBottomDis);
    }

    final class DemoJavaScriptInterface
    {
        @JavascriptInterface
        public void setTitle(final String title)
        {
            // Methods called from page scripts run off the UI thread, so any view work must be
            // posted with runOnUiThread.
            WebActivity.this.runOnUiThread(new Runnable()
            {
                public void run()
                {
                }
            });
        }
    }
}
