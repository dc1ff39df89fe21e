/*
 * Bottom-anchored sheet that shares a title, link, intro and picture through ShareUtil, toggles
 * the favorite state of the item given by mId and collectType, and can open an error-report
 * screen. The is_fav flag is the shared state: show() starts an asynchronous server check that
 * sets it and the collect icon, and collect() reads it to choose between adding and cancelling,
 * then flips it and tells the host activity. showType decides in onCreate which rows are hidden.
 * The dialog must be opened through show(), because onCreate has to have found collectIv before
 * the check or a collect callback touches it.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonAbsRequest;
import com.litesuits.http.response.Response;
import com.zennovex.peng.R;
import com.zennovex.peng.bean.request.CheckFavorRequest;
import com.zennovex.peng.bean.response.BaseResponseBean;
import com.zennovex.peng.bean.response.CheckFavorResponse;
import com.zennovex.peng.manager.EncryptionManager;
import com.zennovex.peng.utils.CollectManager;
import com.zennovex.peng.utils.LiteHttpUtils;
import com.zennovex.peng.utils.LogUtil;
import com.zennovex.peng.utils.ScreenUtil;
import com.zennovex.peng.utils.ShareUtil;
import com.zennovex.peng.utils.ToastUtil;
import com.zennovex.peng.view.SpotPlayActivity;
import com.zennovex.peng.view.scenicdetails.BaseScenicDetailsActivity;
import com.zennovex.peng.view.scenicdetails.ErrorMessageActivity;

import de.greenrobot.event.EventBus;

public class ShareDialog extends Dialog implements View.OnClickListener {
    private Activity mContext;
    private View shareToWeiXin;
    private View shareToCircleFriend;
    private View shareToSina;
    private View shareToQQ;
    private LinearLayout commentMistakeLl;
    private View reportError, collect, copyLink;
    private View cancel;
    private LinearLayout mShareLl;
    private TextView shareTv;
    private int shareType = 0;
    /**
     * Passed unchanged to ShareUtil.directShare on each share click; they stay null in dialogs
     * built with the (Activity, int, int) constructor.
     */
    private String picUrl, title, linkUrl, shortIntro;//分享的一些数据
    private ImageView collectIv;
    /**
     * Also sent as the id in the favorite check and collect requests and as the "scenicId" extra
     * for the error report; it stays 0 for constructors that do not set it.
     */
    private int mId;//景区id
    private CollectManager collectManager;//收藏工具类
    /**
     * True when the item is a favorite: starts false, is overwritten by each checkFavor response,
     * and is flipped by a successful add or cancel in collect().
     */
    private boolean is_fav;
    /**
     * Type sent with the favorite check, add and cancel calls; 1 unless the eight-argument
     * constructor sets it.
     */
    private int collectType = 1;

    /**
     * Values for showType that onCreate maps to hidden rows; ALL and the default 0 match no case
     * there, so every row stays visible.
     */
    public static final int JUST_SHARE = 301;
    public static final int SHARE_COLLECT = 302;
    public static final int JUST_COLLECT = 303;
    public static final int ALL = 300;
    private int showType = 0;

    public ShareDialog(Activity context, int id, int type) {
        super(context, R.style.shareDialog);
        mContext = context;
        shareType = type;
        mId = id;
        collectManager = new CollectManager(mContext);
    }

    /**
     * The argument order here is title, linkUrl, shortIntro, picUrl, unlike the seven- and
     * eight-argument constructors, which take picUrl second.
     */
    public ShareDialog(Activity context, String title, String linkUrl, String shortIntro, String picUrl, int showType) {
        super(context, R.style.shareDialog);
        mContext = context;
        this.title = title;
        this.picUrl = picUrl;
        this.linkUrl = linkUrl;
        this.shortIntro = shortIntro;
        this.showType = showType;
        collectManager = new CollectManager(mContext);
    }

    /**
     * This constructor and the next assign mContext and collectManager only when the given
     * context is an Activity.
     */
    public ShareDialog(Context context, int themeResId) {
        super(context, themeResId);
        initContext(context);
    }

    protected ShareDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initContext(context);
    }

    private void initContext(Context context) {
        if (context instanceof Activity) {
            mContext = (Activity) context;
            collectManager = new CollectManager(mContext);
        }
    }

    public interface OnCollectClick {
        void clickCollect();
    }

    private OnCollectClick clickCollectListener;

    public void setOnCollectClick(OnCollectClick listener) {
        clickCollectListener = listener;
    }

    public ShareDialog(Activity context, String title, String picUrl, String linkUrl, String shortIntro, int id, int showType) {
        // Reorders picUrl, linkUrl and shortIntro into the six-argument constructor's order, then
        // stores the id.
        this(context, title, linkUrl, shortIntro, picUrl, showType);
        mId = id;
    }

    public ShareDialog(Activity context, String title, String picUrl, String linkUrl, String shortIntro, int id, int showType, int collectType) {
        // Delegates to the seven-argument constructor, then replaces the default collectType of 1.
        this(context, title, picUrl, linkUrl, shortIntro, id, showType);
        this.collectType = collectType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share);
        init(ScreenUtil.getDisplayMetrics(mContext));
        shareToWeiXin = findViewById(R.id.ll_share_to_weixin);
        shareToCircleFriend = findViewById(R.id.ll_share_to_friend_circle);
        shareToSina = findViewById(R.id.ll_share_to_sina);
        shareToQQ = findViewById(R.id.ll_share_to_qq);
        commentMistakeLl = (LinearLayout) findViewById(R.id.ll_comment_mistake);
        //其实是收藏按钮
        collect = findViewById(R.id.ll_faver);
        collectIv = (ImageView) findViewById(R.id.iv_collect);
        reportError = findViewById(R.id.ll_report_error);
        copyLink = findViewById(R.id.ll_copy_link);
        cancel = findViewById(R.id.tv_share_dialog_cancel);
        mShareLl = (LinearLayout) findViewById(R.id.ll_share);
        shareTv = (TextView) findViewById(R.id.tv_share);
        // On the first show is_fav is still false, because checkFavor runs only after onCreate;
        // its response resets the icon later.
        if (!is_fav) {
            collectIv.setImageResource(R.mipmap.icon_faver);
        } else {
            collectIv.setImageResource(R.mipmap.icon_favered);
        }
        shareToWeiXin.setOnClickListener(this);
        shareToCircleFriend.setOnClickListener(this);
        shareToSina.setOnClickListener(this);
        shareToQQ.setOnClickListener(this);
        collect.setOnClickListener(this);
        reportError.setOnClickListener(this);
        copyLink.setOnClickListener(this);
        cancel.setOnClickListener(this);
        // JUST_SHARE hides the commentMistakeLl row, SHARE_COLLECT makes only the report-error
        // view INVISIBLE so its space is kept, and JUST_COLLECT removes the share row and its
        // title.
        switch (showType) {
            case JUST_SHARE:
                commentMistakeLl.setVisibility(View.GONE);
                break;
            case SHARE_COLLECT:
                reportError.setVisibility(View.INVISIBLE);
                break;
            case JUST_COLLECT:
                mShareLl.setVisibility(View.GONE);
                shareTv.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the four share targets set isShare, so sharing happens once after the switch with
        // the chosen type, and the dialog stays open while it runs.
        boolean isShare = false;
        int type = 0;// 1微信，2微信朋友圈，3qq，6新浪
        switch (v.getId()) {
            case R.id.ll_share_to_weixin:
                type = 1;
                isShare = true;
                break;
            case R.id.ll_share_to_friend_circle:
                type = 2;
                isShare = true;
                break;
            case R.id.ll_share_to_sina:
                type = 6;
                isShare = true;
                break;
            case R.id.ll_share_to_qq:
                type = 3;
                isShare = true;
                break;
            case R.id.ll_faver:
                collect();
                break;
            case R.id.ll_report_error:
                // Opens the error-report screen for this item, passing mId, which is 0 when the
                // constructor received no id.
                Intent intent = new Intent(mContext, ErrorMessageActivity.class);
                intent.putExtra("scenicId", mId);
                mContext.startActivity(intent);
                break;
            case R.id.tv_share_dialog_cancel:
                dismiss();
                break;
        }
        if (isShare) {
            ToastUtil.showLongToast(mContext, R.string.waiting);
            ShareUtil.directShare(mContext,title,linkUrl,shortIntro,picUrl,type);
        }
    }

    /**
     * 收藏按钮调用接口
     */

    private void collect() {
        // A new listener replaces the previous one on every tap, before the add or cancel request
        // starts.
        collectManager.setOnCollectFinish(new CollectManager.OnCollectFinish() {
            @Override
            public void addcollectSuccess(BaseResponseBean baseResponseBean) {
                // Error code "1" is the success case; any other code shows the server's message
                // and leaves is_fav and the icon unchanged.
                if (baseResponseBean.getErrorCode().equals("1")) {
                    ToastUtil.showShortToast(mContext, R.string.collect_success);
                    is_fav = true;
                    collectIv.setImageResource(R.mipmap.icon_favered);
                    // Hosts learn the new state in different ways: a scenic details activity gets
                    // 1 or 0 through onCollectedSuccess, a spot play activity gets "true" or
                    // "false" as a String event on the default EventBus, and other hosts get
                    // nothing.
                    if (mContext instanceof BaseScenicDetailsActivity) {
                        ((BaseScenicDetailsActivity) mContext).onCollectedSuccess(is_fav ? 1 : 0);
                    } else if (mContext instanceof SpotPlayActivity) {
                        EventBus.getDefault().post(String.valueOf(is_fav));
                    }
                } else {
                    ToastUtil.showShortToast(mContext, baseResponseBean.getErrorMsg());
                }
            }

            @Override
            public void addcollectFailed() {
                ToastUtil.showShortToast(mContext, R.string.collect_failed);
            }

            @Override
            public void cancelcollectSuccess(BaseResponseBean baseResponseBean) {
                // Mirrors addcollectSuccess with the state set to false, so the host receives 0 or
                // the "false" event.
                if (baseResponseBean.getErrorCode().equals("1")) {
                    ToastUtil.showShortToast(mContext, R.string.cancel_collect_success);
                    is_fav = false;
                    collectIv.setImageResource(R.mipmap.icon_faver);
                    if (mContext instanceof BaseScenicDetailsActivity) {
                        ((BaseScenicDetailsActivity) mContext).onCollectedSuccess(is_fav ? 1 : 0);
                    } else if (mContext instanceof SpotPlayActivity) {
                        EventBus.getDefault().post(String.valueOf(is_fav));
                    }
                } else {
                    ToastUtil.showShortToast(mContext, baseResponseBean.getErrorMsg());
                }
            }

            @Override
            public void cancelcollectFailed() {
                ToastUtil.showShortToast(mContext, R.string.cancel_collect_failed);
            }
        });
        // Example: is_fav false from the last check calls addCollect(mId, collectType); a success
        // flips it to true, so the next tap cancels.
        if (!is_fav) {
            collectManager.addCollect(mId, collectType);
        } else {
            collectManager.cancelCollect(mId, collectType);
        }
    }

    /**
     * Anchors the window at the bottom, clears the decor padding and sets its width to the full
     * screen width in pixels, so the sheet spans edge to edge; the transparent background lets the
     * layout's own background show. Example: a 1080-pixel-wide screen gives wl.width 1080.
     */
    private void init(DisplayMetrics metrics) {
        Window dialogWindow = this.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams wl = dialogWindow.getAttributes();
        wl.width = metrics.widthPixels;
        LogUtil.i("dialog_log", "屏幕宽度：" + String.valueOf(metrics.widthPixels));
        dialogWindow.setAttributes(wl);
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
    }

    @Override
    public void show() {
        // super.show() runs onCreate on the first show, so collectIv exists before checkFavor's
        // callbacks set it; the check repeats on every show.
        super.show();
        checkFavor();
    }

    private void checkFavor() {
        String accessToken = EncryptionManager.getAccessToken(getContext());
        // With no access token no request is sent and is_fav keeps its current value.
        if (!TextUtils.isEmpty(accessToken)) {
            CheckFavorRequest requestBean = new CheckFavorRequest();
            requestBean.setType(collectType);
            requestBean.setId(mId);
            requestBean.setAccess_token(accessToken);
            // Type, id and token travel as query parameters built by toParams.
            JsonAbsRequest<CheckFavorResponse> request = new JsonAbsRequest<CheckFavorResponse>("https://api.travelguide.example/api/favorite/check?" + requestBean.toParams()) {
            };
            request.setHttpListener(new HttpListener<CheckFavorResponse>() {
                @Override
                public void onSuccess(CheckFavorResponse baseResponseBean, Response<CheckFavorResponse> response) {
                    super.onSuccess(baseResponseBean, response);
                    // A missing body or result is handled like a failure: a toast, and the item
                    // shown as not favored.
                    if (baseResponseBean == null || baseResponseBean.getResult() == null) {
                        ToastUtil.showShortToast(getContext(), R.string.load_collect_data_failed);
                        is_fav = false;
                    } else {
                        is_fav = baseResponseBean.getResult().is_fav();
                    }
                    if (!is_fav) {
                        collectIv.setImageResource(R.mipmap.icon_faver);
                    } else {
                        collectIv.setImageResource(R.mipmap.icon_favered);
                    }
                }

                @Override
                public void onFailure(HttpException e, Response<CheckFavorResponse> response) {
                    super.onFailure(e, response);
                    ToastUtil.showShortToast(getContext(), R.string.load_collect_data_failed);
                    // Any network failure shows the item as not favored.
                    is_fav = false;
                    if (!is_fav) {
                        collectIv.setImageResource(R.mipmap.icon_faver);
                    } else {
                        collectIv.setImageResource(R.mipmap.icon_favered);
                    }
                }
            });
            // Runs asynchronously; the listener updates is_fav and the icon when the response
            // arrives.
            LiteHttpUtils.getInstance().executeAsync(request);
        }
    }
}
