/*
 * Builds the account screen: the signed-in user's avatar and name, a phone-binding prompt, an
 * unpaid-order badge, a cart count and an optional activity banner, and sends taps on to other
 * screens. onCreate sets up image options, EventBus registration and the cart manager.
 * onCreateView binds the views, draws from the user info cached in shared preferences and starts
 * the network loads. onResume asks UserManager for fresh user info, and its callback redraws the
 * screen and rewrites the cache. Cart counts and payment events arrive through EventBus, while
 * mAccessToken and mResult are shared between the loaders and the click handler.
 */
package com.zennovex.peng.view.mine;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonAbsRequest;
import com.litesuits.http.response.Response;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zennovex.peng.R;
import com.zennovex.peng.bean.IsWeixinPay;
import com.zennovex.peng.bean.ShareAppBean;
import com.zennovex.peng.bean.request.ActivityRequest;
import com.zennovex.peng.bean.request.MyOrderRequest;
import com.zennovex.peng.bean.response.ActivityResponse;
import com.zennovex.peng.bean.response.CartCountResponse;
import com.zennovex.peng.bean.response.LoginAccountInfo;
import com.zennovex.peng.bean.response.OrderListBean;
import com.zennovex.peng.manager.CartListener;
import com.zennovex.peng.manager.CartManager;
import com.zennovex.peng.manager.EncryptionManager;
import com.zennovex.peng.manager.UserManager;
import com.zennovex.peng.utils.DialogUtil;
import com.zennovex.peng.utils.LiteHttpUtils;
import com.zennovex.peng.utils.LogUtil;
import com.zennovex.peng.utils.NetUtils;
import com.zennovex.peng.utils.SPUtil;
import com.zennovex.peng.utils.SharedPreferencesUtil;
import com.zennovex.peng.utils.ToastUtil;
import com.zennovex.peng.view.BaseFragment;
import com.zennovex.peng.view.WebActivity;
import com.zennovex.peng.view.discover.ActivityList;
import com.zennovex.peng.view.mine.coupon.CouponActivity;
import com.zennovex.peng.view.mine.order.OrderActivity;
import com.zennovex.peng.view.shoppingcart.ShoppingCartActivity;
import com.zennovex.peng.widget.ClickableLinearLayout;
import com.zennovex.peng.widget.customdialog.DialogInputActivecode;
import com.zennovex.peng.widget.customdialog.ShareDialog;
import com.zennovex.peng.widget.viewpagerindicator.Displayer;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * One onClick serves every tappable view bound in onCreateView.
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {

    private DialogUtil dialog;
    private LinearLayout mCouponll;
    private ImageView mUserHeadIv;
    private TextView mUserNameTv;
    private LinearLayout mCollectll;
    private LinearLayout mCommentll;
    private LinearLayout mDownloadll;
    private LinearLayout mServicell;
    private ImageView mSettingll;
    protected ShareDialog shareDialog;
    private RelativeLayout order_nopay, order_hadpay, order_allorder;
    private LinearLayout ll_payreason;
    private AlertDialog mDialog;
    private LinearLayout mAnswerLl;
    private View grayView;
    private TextView mAnswerTv;
    private LinearLayout mActivityLl;
    private ImageView mShareLl;
    private LinearLayout mVideoHelpLl;
    private String mAccessToken;
    private DisplayImageOptions options;
    private LinearLayout mine_bindphone_close;
    private TextView mine_bindphone_tip;
    private TextView order_noreadnum;
    private LinearLayout ll_my_activatecode;
    /**
     * Request code that the startActivityForResult(Context, Class) helper uses for the profile and
     * phone-binding screens.
     */
    private static final int MINE_CODE = 1003;
    private Context mContext;
    private UserManager userManager;
    private RelativeLayout mine_bindphone_wrap;
    private RelativeLayout cartRl;
    private CartManager mCartManager;
    /**
     * Activity banner from the last successful getActivityInfo reply; it stays null until one
     * arrives.
     */
    private ActivityResponse.Result mResult;
    private TextView mBuycar_all_num;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The failure image also covers empty URIs, the same picture refreshUI shows for a guest.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)//设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)//设置下载的图片是否缓存在SD卡中
                .showImageOnFail(R.mipmap.head_fail)// 设置图片下载失败后图片
                .showImageForEmptyUri(R.mipmap.head_fail)//设置图片Uri为空或是错误的时候显示的图片
                .displayer(new Displayer(0))
                .build();

        // Registered here and unregistered in onDestroy, so events keep arriving while the view is
        // torn down and rebuilt.
        registerEventBus();
        // Created here, before onCreateView, because refreshUI, which onCreateView calls, needs
        // mCartManager.
        mCartManager = new CartManager(getActivity(), new CartListener() {

            @Override
            public void onGetTrolleyCountSuccess(CartCountResponse response) {

                // Only positive counts are handled here; the badge is set and the same response is
                // reposted, so this fragment's onEventMainThread(CartCountResponse) and other
                // subscribers also receive it.
                if (response.getResult() > 0) {
                    mBuycar_all_num.setVisibility(View.VISIBLE);
                    mBuycar_all_num.setText(response.getResult() + "");

                    LogUtil.i("ycc", "cccnnnntttt==111==" + response.getResult());
                    EventBus.getDefault().post(response);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.i("ycc", "mineff==aaaaa");
        // userManager is created in onCreateView, which runs before the first onResume; each
        // resume refetches the account and ends in loadUserInfoSuccess.
        userManager.loadUserInfo();
    }

    private void registerEventBus() {
        // EventBus throws if the same subscriber registers twice, so the check makes repeated
        // calls harmless.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mContext and dialog are set here, so onClick and loadShareApp rely on the view having
        // been created.
        mContext = getActivity();
        dialog = new DialogUtil(mContext);
        // Inflated with no parent, so the layout params on the layout's root are not applied by a
        // container.
        View view = inflater.inflate(R.layout.fragment_mine, null);
        mBuycar_all_num = (TextView) view.findViewById(R.id.buycar_all_num);
        mCouponll = (LinearLayout) view.findViewById(R.id.ll_my_redpacket);//优惠券或积分
        mUserHeadIv = (ImageView) view.findViewById(R.id.iv_head);
        mUserNameTv = (TextView) view.findViewById(R.id.tv_uesrname);
        mCollectll = (LinearLayout) view.findViewById(R.id.ll_my_collect);//我的收藏
        mCommentll = (LinearLayout) view.findViewById(R.id.ll_my_comment);//我的评论
        mDownloadll = (LinearLayout) view.findViewById(R.id.ll_my_download);//我的下载
        mServicell = (LinearLayout) view.findViewById(R.id.ll_service);//在线客服
        mSettingll = (ImageView) view.findViewById(R.id.ll_setting);//设置

        mAnswerLl = (LinearLayout) view.findViewById(R.id.ll_answer);
        grayView = view.findViewById(R.id.view);
        mAnswerTv = (TextView) view.findViewById(R.id.tv_answer);
        mActivityLl = (LinearLayout) view.findViewById(R.id.ll_activity);
        mShareLl = (ImageView) view.findViewById(R.id.ll_share);
        mVideoHelpLl = (LinearLayout) view.findViewById(R.id.ll_video_help);
        order_nopay = (RelativeLayout) view.findViewById(R.id.order_nopay);
        order_hadpay = (RelativeLayout) view.findViewById(R.id.order_hadpay);
        order_allorder = (RelativeLayout) view.findViewById(R.id.order_allorder);
        order_noreadnum = (TextView) view.findViewById(R.id.order_noreadnum);
        cartRl = (RelativeLayout) view.findViewById(R.id.buycar_all);

        ll_payreason = (LinearLayout) view.findViewById(R.id.ll_payreason);
        ll_payreason.setOnClickListener(this);

        mine_bindphone_tip = (TextView) view.findViewById(R.id.mine_bindphone_tip);
        mine_bindphone_tip.setOnClickListener(this);
        mine_bindphone_close = (LinearLayout) view.findViewById(R.id.mine_bindphone_close);
        mine_bindphone_close.setOnClickListener(this);

        ll_my_activatecode = (LinearLayout) view.findViewById(R.id.ll_my_activatecode);
        ll_my_activatecode.setOnClickListener(this);

        mUserHeadIv.setOnClickListener(this);
        mUserNameTv.setOnClickListener(this);
        mCouponll.setOnClickListener(this);
        mCollectll.setOnClickListener(this);
        mCommentll.setOnClickListener(this);
        mDownloadll.setOnClickListener(this);
        mServicell.setOnClickListener(this);
        mSettingll.setOnClickListener(this);
        mAnswerTv.setOnClickListener(this);
        mActivityLl.setOnClickListener(this);
        mVideoHelpLl.setOnClickListener(this);
        mShareLl.setOnClickListener(this);
        cartRl.setOnClickListener(this);
        order_nopay.setOnClickListener(this);
        order_hadpay.setOnClickListener(this);
        order_allorder.setOnClickListener(this);

        // Draws from the cached account first, so the screen is filled before the server reply to
        // loadUserInfo arrives.
        LoginAccountInfo userInfo = SharedPreferencesUtil.getUserInfo();
        if (userInfo != null) {
            if (userInfo.getTelephone() != null) {
                // A phone counts as bound only at exactly 11 characters; for example "138" shows
                // the tip. A null telephone leaves the tip hidden here.
                if (!(userInfo.getTelephone().length() == 11)) {
                    mine_bindphone_tip.setVisibility(View.VISIBLE);
                }
            }

        }

        refreshUI(userInfo);
        loadNoReadNum();
        // Looked up after refreshUI and loadNoReadNum; only the UserManager callback set up just
        // below uses it.
        mine_bindphone_wrap = (RelativeLayout) view.findViewById(R.id.mine_bindphone_wrap);

        userManager = new UserManager(getActivity());
        userManager.setManagerInterface(new UserManager.ManagerInterface() {
            @Override
            public void loadUserInfoSuccess(LoginAccountInfo userInfo) {

                if (userInfo == null) {
                    // the server no longer knows the stored account: its login goes, as on log out
                    SharedPreferencesUtil.setUserInfo(new LoginAccountInfo());
                    refreshUI(null);
                    mine_bindphone_wrap.setVisibility(View.GONE);

                } else {
                    // refreshUI runs before the save, so an avatar path prefixed inside refreshUI
                    // is the one that gets stored.
                    refreshUI(userInfo);
                    SharedPreferencesUtil.setUserInfo(userInfo);
                    // Same 11-character rule, but here a null number shows the whole binding bar.
                    if (userInfo.getTelephone() != null && userInfo.getTelephone().length() == 11) {

                        mine_bindphone_wrap.setVisibility(View.GONE);
                    } else {

                        mine_bindphone_wrap.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        return view;
    }

    @Override
    public void onClick(View view) {

        // Login state is read from the cache on each click, so a login completed in another screen
        // takes effect at once.
        final LoginAccountInfo userInfo = SharedPreferencesUtil.getUserInfo();
        boolean isLogin = isLogin(userInfo);
        //判断是否登录，如果未登录，跳转到登录页面
        switch (view.getId()) {
            case R.id.iv_head:
            case R.id.tv_uesrname:
                if (!isLogin) {
                    startActivity(mContext, LoginActivity.class);
                    return;
                }
                break;
            /*我的订单和我的优惠券，积分只有在登陆状态下才开放，如果没有登陆成功，无法进入*/
            case R.id.buycar_all:
            case R.id.order_nopay:
            case R.id.order_hadpay:
            case R.id.order_allorder:
            case R.id.ll_my_redpacket:
            case R.id.ll_my_activatecode:
            case R.id.ll_my_comment:
            case R.id.ll_my_collect:
                if (!isLogin) {
                    ToastUtil.showShortToast(getActivity(), R.string.please_login_first);
                    startActivity(mContext, LoginActivity.class);
                    return;
                }
                break;
        }

        // Order tabs also need a connection; without one the click ends here with a toast, before
        // any screen opens.
        switch (view.getId()) {
            case R.id.order_nopay:
            case R.id.order_hadpay:
            case R.id.order_allorder:
                if (!NetUtils.isConnected(mContext)) {//如果没有网络，给提示
                    Toast.makeText(mContext,
                            getResources().getString(R.string.order_offline_tip),
                            Toast.LENGTH_SHORT).show();
                    return;
                }
            default:
                break;
        }
        Intent intent = new Intent();
        // Cases that return open their own screen or dialog; cases that break leave an Intent for
        // the startActivity call at the end.
        switch (view.getId()) {
            case R.id.iv_head:
            case R.id.tv_uesrname:
                // The helper overload attaches the cached user info as "info" and uses MINE_CODE
                // as the request code.
                startActivityForResult(mContext, PersonDataActivity.class);
                return;
            case R.id.ll_share://邀请好友
                loadShareApp();
                return;
            case R.id.ll_setting://// 设置
                startActivity(mContext, SettingActivity.class);
                return;
            case R.id.mine_bindphone_tip://// 手机绑定
                startActivityForResult(mContext, BindPhoneActivity.class);
                return;
            case R.id.mine_bindphone_close:
                mine_bindphone_wrap.setVisibility(View.GONE);
                return;
            case R.id.buycar_all:
                intent = new Intent(mContext, ShoppingCartActivity.class);
                break;
			case R.id.order_nopay://// 我的订单-待支付
				intent = new Intent(mContext, OrderActivity.class);
				// The order filter travels as a string extra: "0", "1" or "-1".
				intent.putExtra("paytype", "0");
				break;
			case R.id.order_hadpay://// 我的订单-已支付
				intent = new Intent(mContext, OrderActivity.class);
				intent.putExtra("paytype", "1");
				break;
			case R.id.order_allorder://// 我的订单-全部订单
				intent = new Intent(mContext, OrderActivity.class);
				intent.putExtra("paytype", "-1");
				break;
            case R.id.ll_my_download://// 我的下载
                startActivity(mContext, MyDownloadActivity.class);
                return;
            case R.id.ll_my_redpacket://// 我的优惠券
                startActivity(mContext, CouponActivity.class);
                return;

            case R.id.ll_my_activatecode:
                DialogInputActivecode dialogInputActivecode = new DialogInputActivecode(getActivity());
                dialogInputActivecode.show();
                return;
            case R.id.ll_my_comment://// 我的评论
                startActivity(mContext, MyCommentActivity.class);
                return;
            case R.id.ll_my_collect://// 我的收藏
                startActivity(mContext, MyCollectActivity.class);
                return;
            case R.id.tv_answer:
                // mResult is null until getActivityInfo succeeds, so tapping the banner before
                // then does nothing.
                if (mResult == null) {
                    return;
                }
                // Saving the id makes getActivityInfo's id comparison match, so the tab tip stays
                // off for an activity already opened.
                SPUtil.saveLastActivityId(getActivity(), mResult.getId());
                ClickableLinearLayout viewLl = (ClickableLinearLayout) getActivity().findViewById(R.id.tab_mine);
                viewLl.setTipVisible(false);
                intent = new Intent(mContext, WebActivity.class);
                mAccessToken = EncryptionManager.getAccessToken(mContext);
                try {
                    // A null token becomes an empty string, and the URL then ends in
                    // "?access_token=". A real token is URL-encoded, so "a+b" is sent as "a%2Bb";
                    // UTF-8 is always supported, so the catch is not expected to run.
                    mAccessToken = mAccessToken == null ? "" : URLEncoder.encode(mAccessToken, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                intent.putExtra("url", mResult.getUrl() + "?access_token=" + mAccessToken);
                LogUtil.i("跳转url", mResult.getUrl());
                intent.putExtra("title", mResult.getTitle());
                intent.putExtra("short_note", mResult.getShort_info());
                intent.putExtra("image_url", mResult.getImage_url());
                break;

            case R.id.ll_payreason:
                //// 收费说明
                intent = new Intent(mContext, WebActivity.class);
                // The fixed pages pass a "webTitle" extra, while the banner passes "title",
                // "short_note" and "image_url".
                intent.putExtra("url", "http://www.guideapp.example/App/Index/payReason.html");
                intent.putExtra("webTitle", "收费说明");
                break;

            case R.id.ll_video_help:
                //// 使用帮助
                intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("url", "http://www.guideapp.example/App/Index/smUseHelp");
                intent.putExtra("webTitle", "使用帮助");
                break;
            case R.id.ll_activity://// 活动
                startActivity(mContext, ActivityList.class);
                return;
            case R.id.ll_service://// 在线客服

                intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("url", "http://www.guideapp.example/Home/Index/custom_service_im.html");
                intent.putExtra("webTitle", "在线客服");

                break;

            default:
                break;
        }

        // Reached only by the cases that break out of the third switch.
        startActivity(intent);
    }

    /**
     * EventBus delivers methods named onEventMainThread on the UI thread, so the badge can be
     * changed directly; a count of zero or less hides it.
     */
    public void onEventMainThread(CartCountResponse response) {

        if (response.getResult() > 0) {
            mBuycar_all_num.setVisibility(View.VISIBLE);
            mBuycar_all_num.setText(response.getResult() + "");

        } else {
            mBuycar_all_num.setVisibility(View.GONE);

        }
    }


    /**
     * 启动分享页面
     */
    public void loadShareApp() {
        // The progress dialog is dismissed on both success and failure; a reply whose error code
        // is not "1" just closes it with no message.
        dialog.show();

        String mUrl = "http://api.guideapp.example/api/app/share";
        JsonAbsRequest<ShareAppBean> request = new JsonAbsRequest<ShareAppBean>(mUrl) {
        };
        request.setHttpListener(new HttpListener<ShareAppBean>() {
            @Override
            public void onSuccess(ShareAppBean shareApp, Response<ShareAppBean> response) {
                super.onSuccess(shareApp, response);
                dialog.dismiss();
                if (shareApp.getErrorCode().equals("1")) {//返回成功

                    ShareAppBean.Result result = shareApp.getResult();
                    shareDialog = new ShareDialog(getActivity(), result.getShare_title(), result.getShare_url(), result.getShare_content(), result.getLogo(), 301);
                    shareDialog.show();

                }
            }

            @Override
            public void onFailure(HttpException e, Response<ShareAppBean> response) {
                super.onFailure(e, response);
                dialog.dismiss();
                ToastUtil.showShortToast(mContext, R.string.network_unusable);
            }
        });
        // Runs asynchronously, so loadShareApp returns while the dialog is still showing, and the
        // listener closes it later.
        LiteHttpUtils.getInstance().executeAsync(request);
    }

    /**
     * Overloads the Fragment method with a (Context, Class) signature and sends the cached user
     * info along as the "info" extra.
     */
    public void startActivityForResult(Context context, Class c) {
        Intent intent = new Intent(context, c);
        intent.putExtra("info", SharedPreferencesUtil.getUserInfo());
        startActivityForResult(intent, MINE_CODE);
    }

    /**
     * Plain navigation helper that builds an explicit Intent with no extras.
     */
    public void startActivity(Context context, Class c) {
        Intent intent = new Intent(context, c);
        startActivity(intent);
    }

    /**
     * Logged in means a non-null uid and a non-empty account; any other LoginAccountInfo, or null,
     * counts as a guest.
     */
    public boolean isLogin(LoginAccountInfo userInfo) {
        if (userInfo != null) {
            if (userInfo.getUid() != null) {
                if (userInfo.account.length() != 0) {
                    return true;
                }
            }
        }
        return false;
    }

    //// 更新界面UI
    public void refreshUI(LoginAccountInfo userInfo) {
        // Each redraw also refetches the activity banner and, at the end, the cart count, so every
        // successful onResume reload sends two more requests.
        getActivityInfo();
        if (isLogin(userInfo)) {
            // A path without "http" gets the image host put in front; for example "/u/1.png"
            // becomes the host followed by "/u/1.png". The field is changed on the object passed
            // in.
            if (!userInfo.thirdImg.contains("http")) {
                userInfo.thirdImg = "http://image.guideapp.example" + userInfo.thirdImg;
            }
            ImageLoader.getInstance().displayImage(userInfo.thirdImg, mUserHeadIv, options);
            mUserNameTv.setText(userInfo.nickName);
        } else {
            mUserNameTv.setText(R.string.login_and_sign);
            mUserHeadIv.setImageResource(R.mipmap.head_fail);
        }
        // The cart count is requested for guests too, with whatever token EncryptionManager
        // returns.
        String accessToken = EncryptionManager.getAccessToken(getActivity());
        mCartManager.getCartCount(accessToken);
    }

    /**
     * Payment events refresh the unpaid-order badge; for a guest the badge is hidden and no
     * request is sent.
     */
    public void onEventMainThread(IsWeixinPay bean) {
        LoginAccountInfo userInfo = SharedPreferencesUtil.getUserInfo();
        boolean isLogin = isLogin(userInfo);

        LogUtil.i("ycc", "wxxxxxeventbus---aaa");

        if (!isLogin) {
            order_noreadnum.setVisibility(View.GONE);

        } else if (bean != null) {
            loadNoReadNum();
        }
    }

    private void loadNoReadNum() {
        // Written to the shared field, so this replaces any value left by getActivityInfo or the
        // banner click; the request runs only when the token is non-empty.
        mAccessToken = EncryptionManager.getAccessToken(getActivity());
        if (mAccessToken != null) {
            if (!mAccessToken.equals("")) {

                String mUrl = "https://api.guideapp.example/api/order/get_user_order_v3";
                MyOrderRequest bean = new MyOrderRequest(mAccessToken, "0", 1, 60);

                JsonAbsRequest<OrderListBean> request = new JsonAbsRequest<OrderListBean>(mUrl, bean) {
                };
                request.setHttpListener(new HttpListener<OrderListBean>() {

                    @Override
                    public void onSuccess(OrderListBean orderListBean, Response<OrderListBean> response) {

                        // The unpaid count comes back as a string: "0" hides the badge, and any
                        // other value, such as "3", is shown as it is.
                        if (orderListBean.getResult().getNot_pay_num().equals("0")) {
                            order_noreadnum.setVisibility(View.GONE);
                        } else {
                            order_noreadnum.setVisibility(View.VISIBLE);
                            order_noreadnum.setText(orderListBean.getResult().getNot_pay_num());
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, Response<OrderListBean> response) {
                        super.onFailure(e, response);

                    }
                });
                LiteHttpUtils.getInstance().executeAsync(request);
            }

        }
    }

    /**
     * Works for guests too; without a token it sends an ActivityRequest built with no arguments.
     */
    public void getActivityInfo() {
        String mUrl = "https://api.guideapp.example/api/activity/info";
        mAccessToken = EncryptionManager.getAccessToken(getActivity());
        ActivityRequest bean;
        if (mAccessToken == null || mAccessToken.equals("")) {
            bean = new ActivityRequest();
        } else {
            bean = new ActivityRequest(mAccessToken);
        }
        JsonAbsRequest<ActivityResponse> request = new JsonAbsRequest<ActivityResponse>(mUrl, bean) {
        };
        request.setHttpListener(new HttpListener<ActivityResponse>() {
            @Override
            public void onSuccess(ActivityResponse activityResponse, Response<ActivityResponse> response) {
                super.onSuccess(activityResponse, response);
                if (activityResponse.getErrorCode().equals("1")) {
                    mResult = activityResponse.getResult();
                    // A missing result or an empty title hides the banner and its gray divider; a
                    // titled activity shows the banner with bar_title as its text.
                    if (mResult == null || mResult.getTitle() == null || mResult.getTitle().equals("")) {
                        mAnswerLl.setVisibility(View.GONE);
                        grayView.setVisibility(View.GONE);

                    } else {
                        //有活动的情况下
                        mAnswerLl.setVisibility(View.VISIBLE);
                        grayView.setVisibility(View.VISIBLE);
                        mAnswerTv.setText(mResult.getBar_title());
                        // The tab tip turns on only for an activity whose id differs from the one
                        // saved at the last banner tap, and only when the tab's cart number is
                        // below 1.
                        if (SPUtil.getLastActivityId(getActivity()) != mResult.getId()) {
                            ClickableLinearLayout view = (ClickableLinearLayout) getActivity().findViewById(R.id.tab_mine);
                            LogUtil.i("ycc", "hhddddd====" + view.getBuycarnum());
                            if (view.getBuycarnum() < 1) {
                                view.setTipVisible(true);
                            }
                        }
                    }
                } else {//返回失败
                    mAnswerLl.setVisibility(View.GONE);
                    grayView.setVisibility(View.GONE);
                    // A server error shows the server's own message, while a transport failure
                    // below shows a fixed string.
                    ToastUtil.showShortToast(getActivity(), activityResponse.getErrorMsg());
                }
            }

            @Override
            public void onFailure(HttpException e, Response<ActivityResponse> response) {
                super.onFailure(e, response);
                mAnswerLl.setVisibility(View.GONE);
                grayView.setVisibility(View.GONE);
                ToastUtil.showShortToast(getActivity(), R.string.load_data_error);

            }
        });

        LiteHttpUtils.getInstance().executeAsync(request);
    }
}
