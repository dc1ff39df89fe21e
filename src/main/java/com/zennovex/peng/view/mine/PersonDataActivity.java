/*
 * Shows and edits the signed-in user's profile: avatar, login phone, nickname, gender, a password
 * entry and logout. Every onResume asks UserManager to reload the account, and its callback caches
 * the result in shared preferences, keeps it in mInfo and redraws the rows through initUI. Row
 * taps open editor screens with mInfo attached, and onActivityResult applies nickname or gender
 * values carried back under result codes 1004 and 1005. An avatar change runs camera or gallery,
 * then the system crop intent, writes the cropped bitmap to avatar.png on external storage and
 * posts it as multipart; the returned path is shown and saved. Logout and leaving the screen post
 * user state on EventBus so subscribers can refresh.
 */
package com.zennovex.peng.view.mine;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.AbstractRequest;
import com.litesuits.http.request.JsonAbsRequest;
import com.litesuits.http.request.StringRequest;
import com.litesuits.http.request.content.JsonBody;
import com.litesuits.http.request.content.multi.FilePart;
import com.litesuits.http.request.content.multi.MultipartBody;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.response.Response;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zennovex.peng.R;
import com.zennovex.peng.bean.IsWeixinPay;
import com.zennovex.peng.bean.request.ChangeNickRequest;
import com.zennovex.peng.bean.response.BaseResponseBean;
import com.zennovex.peng.bean.response.CartCountResponse;
import com.zennovex.peng.bean.response.ChangeHeadViewResponse;
import com.zennovex.peng.bean.response.LoginAccountInfo;
import com.zennovex.peng.manager.DisplayImageOptionManager;
import com.zennovex.peng.manager.EncryptionManager;
import com.zennovex.peng.manager.UserManager;
import com.zennovex.peng.utils.DialogUtil;
import com.zennovex.peng.utils.LiteHttpUtils;
import com.zennovex.peng.utils.LogUtil;
import com.zennovex.peng.utils.SharedPreferencesUtil;
import com.zennovex.peng.utils.ToastUtil;
import com.zennovex.peng.widget.viewpagerindicator.Displayer;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 个人数据设置
 */
public class PersonDataActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView mTitle;
    private ImageView mBackIv;
    private LinearLayout mHeadLl;
    private LinearLayout mLoginNameLl;
    private LinearLayout mNickNameLl;
    private LinearLayout mSexLl;
    private ImageView mHeadIv;
    private TextView mLoginNameTv;
    private TextView mNickName;
    private TextView mBackTv;
    private AlertDialog mDialog;
    private UserManager userManager;
    /**
     * Null until the first loadUserInfoSuccess callback; the login-name row checks for this, and
     * it is sent to child screens as the "info" extra.
     */
    private LoginAccountInfo mInfo;
    private Dialog mSelectDialog;
    private TextView mShootNewTv;
    private TextView mSelectNewTv;
    private TextView mCancheTv;
    private TextView mPasswordTv;
    /**
     * File name relative to the external storage root, set by camera() and read back in
     * onActivityResult to find the captured photo.
     */
    private String imageDir;
    private Context mContext;
    private LinearLayout mPasswordLl;
    /**
     * Read once in initView; URL-encoded into the upload query and placed in the avatar-change
     * request body.
     */
    private String accessToken;
    private TextView tv_password;
    private TextView tv_sex;
    private DialogUtil mDialogUtil;
    private View v_ll_password;
    private DisplayImageOptions options;

    /* 请求识别码 */
    public static final int CHANGEMNICK = 1; //修改昵称
    public static final int CHANGEHEAD = 2;//修改头像
    public static final int CHANGESEX = 11;//修改性别

    public static final String IMAGE_UNSPECIFIED = "image/*";

    public static final int PERSON_DATA = 1002;//修改个人信息跳转值

    // 照相
    public static final int PHOTO_ZOOM = 0; // 缩放
    /**
     * PHOTO_ZOOM, TAKE_PHOTO and PHOTO_RESULT are the request codes for gallery pick, camera
     * capture and crop; onActivityResult only checks them when resultCode is -1.
     */
    public static final int TAKE_PHOTO = 1;//拍照
    public static final int PHOTO_RESULT = 2;// 结果

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_data);
        // Must be set before initView and initDialog, which build DialogUtil, the token lookup and
        // both dialogs from it.
        mContext = this;
        initView();
        initDialog();
        // The listener is registered here, and onResume triggers the load, so the callback is in
        // place before any result arrives.
        userManager = new UserManager(mContext);
        //用户信息获取回调接口
        userManager.setManagerInterface(new UserManager.ManagerInterface() {
            @Override
            public void loadUserInfoSuccess(LoginAccountInfo result) {
                // A null result leaves the previous mInfo and the displayed rows unchanged.
                if (result != null) {
                    SharedPreferencesUtil.setUserInfo(result);
                    mInfo = result;
                    initUI();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.i("debug", "mineff==aaaaa");
        // Runs on every resume, so values edited in child screens show up on return.
        userManager.loadUserInfo();
    }

    /**
     * Builds two dialogs once: the logout confirmation and a bottom sheet offering camera, gallery
     * or cancel for the avatar.
     */
    private void initDialog() {
        /**
         * 退出对话框弹出界面
         */
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(R.string.are_you_sure);
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Logging out overwrites the stored user with an empty LoginAccountInfo instead of
                // removing it.
                LoginAccountInfo info = new LoginAccountInfo();
                SharedPreferencesUtil.setUserInfo(info);
                mDialog.dismiss();

//                退出登录，通知更新我的页面状态
                EventBus.getDefault().post(info);
                // Posting the empty account signals logged-out state, and IsWeixinPay(false)
                // resets that flag for subscribers.
                EventBus.getDefault().post(new IsWeixinPay(false));

//                退出登录购物车清空
                CartCountResponse countResponse = new CartCountResponse();
                // A cart count of "0" tells the cart badge to clear.
                countResponse.setResult("0");
                EventBus.getDefault().post(countResponse);
                // finish leads to onDestroy, which posts the stored info again; by then that is
                // the empty account.
                PersonDataActivity.this.finish();

            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mDialog.dismiss();
            }
        });
        mDialog = builder.create();

        mSelectDialog = new Dialog(mContext, R.style.dialog_head_view);
        View selectHeadView = LayoutInflater.from(this).inflate(R.layout.dialog_headview_select, null);
        mShootNewTv = (TextView) selectHeadView.findViewById(R.id.tv_shoot_new);
        mSelectNewTv = (TextView) selectHeadView.findViewById(R.id.tv_select_new);
        mCancheTv = (TextView) selectHeadView.findViewById(R.id.tv_cancel);
        //绑定点击事件
        mShootNewTv.setOnClickListener(this);
        mSelectNewTv.setOnClickListener(this);
        mCancheTv.setOnClickListener(this);

        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the sheet spans the full width at its
        // content height.
        mSelectDialog.setContentView(selectHeadView, new LinearLayout.LayoutParams(-1, -2));
        Window window = mSelectDialog.getWindow();

        window.setWindowAnimations(R.style.buttom_dialog);
        WindowManager.LayoutParams params = window.getAttributes();

        params.x = 0;
        // Setting y to the display height places the sheet at the bottom, where the buttom_dialog
        // animation slides it in.
        params.y = this.getWindowManager().getDefaultDisplay().getHeight();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Applies the edited attributes to the dialog window.
        mSelectDialog.onWindowAttributesChanged(params);
    }

    //界面初始化
    private void initView() {
        mTitle = (TextView) findViewById(R.id.tv_title);
        mTitle.setText(R.string.person_data_set);
        mBackIv = (ImageView) findViewById(R.id.iv_exit);
        mDialogUtil = new DialogUtil(mContext);
        mHeadIv = (ImageView) findViewById(R.id.iv_head);
        mLoginNameTv = (TextView) findViewById(R.id.tv_login_name);
        mNickName = (TextView) findViewById(R.id.tv_nick_name);
        mPasswordTv = (TextView) findViewById(R.id.tv_password);
        mBackTv = (TextView) findViewById(R.id.tv_log_out);
        mHeadLl = (LinearLayout) findViewById(R.id.ll_head_view);
        mLoginNameLl = (LinearLayout) findViewById(R.id.ll_login_name);
        mNickNameLl = (LinearLayout) findViewById(R.id.ll_nick_name);
        mSexLl = (LinearLayout) findViewById(R.id.ll_sex);
        mPasswordLl = (LinearLayout) findViewById(R.id.ll_password);
        tv_password = (TextView) findViewById(R.id.tv_password);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        v_ll_password = findViewById(R.id.v_ll_password);

        mHeadLl.setOnClickListener(this);
        mLoginNameLl.setOnClickListener(this);
        mNickNameLl.setOnClickListener(this);
        mSexLl.setOnClickListener(this);
        mPasswordLl.setOnClickListener(this);
        mBackIv.setOnClickListener(this);
        mBackTv.setOnClickListener(this);
        accessToken = EncryptionManager.getAccessToken(mContext);
        // Avatar options for initUI: memory and disk caching, and head_fail shown when loading
        // fails or the URI is empty.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnFail(R.mipmap.head_fail)
                .showImageForEmptyUri(R.mipmap.head_fail)
                .displayer(new Displayer(0))
                .build();
    }

    //初始化数据
    private void initUI() {
        //相对路径的头像补全为完整地址
        if (!mInfo.thirdImg.contains("http")) {
            mInfo.thirdImg = "http://image.app-host.example" + mInfo.thirdImg;
        }
        // thirdImg was changed in place above, so mInfo keeps the full address and child screens
        // receive it.
        ImageLoader.getInstance().displayImage(mInfo.thirdImg, mHeadIv, options);
        String phoneString = getResources().getString(R.string.bindphone_tip);
        // Exactly 11 characters counts as a bound phone: the number replaces the bind tip and the
        // password row and its divider are shown; any other length keeps the tip.
        if (mInfo.getTelephone().length() == 11) {
            phoneString = mInfo.getTelephone();
            mPasswordLl.setVisibility(View.VISIBLE);
            v_ll_password.setVisibility(View.VISIBLE);
        }
        mLoginNameTv.setText(phoneString);
        mNickName.setText(mInfo.nickName);
        LogUtil.i("debug", "aaaaGEND==" + mInfo.getGender());
        // Gender "2" shows 女 and any other non-null value shows 男; a null gender also shows 女,
        // e.g. "1" gives 男.
        String sex = "女";
        if (mInfo.getGender() != null) {
            if (mInfo.getGender().equals("2")) {
                sex = "女";
            } else {
                sex = "男";
            }
        }
        tv_sex.setText(sex);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_exit:
                //通知我的页面更新用户信息
                EventBus.getDefault().post(SharedPreferencesUtil.getUserInfo());
                finish();

                break;

            case R.id.tv_cancel:
                mSelectDialog.dismiss();
                break;

            case R.id.tv_log_out:
                //退出账号
                mDialog.show();
                break;
            case R.id.ll_head_view:
                mSelectDialog.show();
                break;

            case R.id.ll_login_name:
                // Before the first load mInfo is null, so the tap is ignored instead of reading
                // its telephone.
                if (mInfo == null) {
                    break;
                }
                // Same 11-character rule as initUI: a bound number opens the change screen,
                // otherwise the bind screen.
                if (mInfo.getTelephone().length() == 11) {
                    myStartActivity(ChangeBindPhoneActivity.class);
                } else {
                    myStartActivity(BindPhoneActivity.class);
                }
                break;

            case R.id.ll_nick_name:
                myStartActivity(ChangeNickActivity.class);
                break;
            case R.id.ll_sex:
                myStartActivity(SetSexActivity.class);
                break;
            case R.id.ll_password:
                myStartActivity(CreatePasswordActivity.class);
                break;
            case R.id.tv_shoot_new:
                // Opens the camera; the photo then goes to crop and upload in onActivityResult.
                camera();
                break;

            case R.id.tv_select_new:
                gallery();

        }
    }

    @Override
    protected void onDestroy() {
//        通知我的页面更新用户信息
        EventBus.getDefault().post(SharedPreferencesUtil.getUserInfo());
        super.onDestroy();
    }


    /**
     * 跳转到下一个界面
     *
     * @param c 要跳转的Activity 类文件
     */
    private void myStartActivity(Class c) {
        // Every editor screen receives the current account under "info".
        Intent intent = new Intent(mContext, c);
        intent.putExtra("info", mInfo);
        startActivity(intent);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatch is by resultCode first: 1004 carries a nickname, 1005 a gender, and -1 is a
        // photo flow that then branches on requestCode.
        if (resultCode == 1004) {
            //接受传递回来的昵称
            String nick = data.getStringExtra("nick");
            mNickName.setText(nick);
        } else if (resultCode == 1005) {
            String gender = data.getStringExtra("gender");
            // Stored in mInfo so later editor screens receive the new gender.
            mInfo.setGender(gender);
            // Same mapping as initUI: "2" shows 女, anything else 男.
            String sex = gender.equals("2") ? "女" : "男";
            tv_sex.setText(sex);
        } else if (resultCode == -1) {
            //创建一个File，来保存拍照后的照片
            File picture = new File(Environment.getExternalStorageDirectory() + "/" + imageDir);
            // 创建一个文件来保存剪切后的头像
            String FilePath = Environment.getExternalStorageDirectory().getPath();
            File avatar = new File(FilePath, "avatar.png");
            // Gallery picks return the chosen image's content URI in data, which goes straight to
            // crop.
            if (requestCode == PHOTO_ZOOM) {
                photoZoom(data.getData());
            }

            //选择照片到此结束，之后进入剪切页面
            if (requestCode == TAKE_PHOTO) {
                // The camera writes to the file passed as EXTRA_OUTPUT, so crop is started from
                // that file.
                photoZoom(Uri.fromFile(picture));
            }
            // Crop was asked for return-data, so the 250x250 bitmap arrives under the "data"
            // extra.
            if (requestCode == PHOTO_RESULT) {
                Bundle extras = data.getExtras();
                if (extras != null) {
                    if (hasSdcard()) {
                        if (avatar.exists()) {
                            // An earlier avatar.png is removed so the new crop is written to a
                            // fresh file.
                            avatar.delete();
                        }
                        Bitmap photo = extras.getParcelable("data");
                        FileOutputStream out = null;
                        try {
                            out = new FileOutputStream(avatar);
                            // PNG is lossless, so the 90 quality value has no effect on the
                            // output.
                            photo.compress(Bitmap.CompressFormat.PNG, 90, out);
                            out.flush();
                            out.close();
                            // Upload starts only after the file is written and flushed; a write
                            // error skips it and shows a failure toast.
                            upload(FilePath + "/avatar.png");

                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            ToastUtil.showShortToast(this, R.string.change_mask_failed);
                        } catch (IOException e) {
                            e.printStackTrace();
                            ToastUtil.showShortToast(this, R.string.change_mask_failed);
                        } finally {
                            if (out != null) {
                                try {
                                    out.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else {
                        ToastUtil.showShortToast(this, R.string.no_found_sdcard);
                    }
                }
                // Once the crop result is handled, the camera temp file is removed; deleting a
                // file that is not there just returns false.
                try {
                    if (picture != null) {
                        picture.delete();
                    } else if (avatar != null) {
                        avatar.delete();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * 这里是把头像传到我们的服务器上
     */
    private void upload(String imageUrl) {
        // A one-file list; the loop below names parts by index, so this file goes up as "image0".
        List<File> files = new ArrayList<>();

        File file = new File(imageUrl);
        files.add(file);
        // The progress dialog is dismissed in both onSuccess and onFailure.
        mDialogUtil.show();
        // The access token is URL-encoded because it travels in the query string.
        String url = "https://smapi.app-host.example/api/member/save_photo?access_token=" + URLEncoder.encode(accessToken);

        MultipartBody body = new MultipartBody();
        String type = "image/png";
        for (int i = 0; i < files.size(); i++) {
            body.addPart(new FilePart("image" + i, files.get(i), type));
        }
        HttpListener<String> listener = new HttpListener<String>(true, false, true) {
            @Override
            public void onUploading(AbstractRequest<String> request, long total, long len) {
            }

            @Override
            public void onSuccess(String t, Response<String> response) {
                LogUtil.i("成功返回的数据", t);
                Gson gson = new Gson();
                // An empty body or a response without a result object falls to the failure toast
                // below.
                ChangeHeadViewResponse changeHeadViewResponse = t == null ? null : gson.fromJson(t, ChangeHeadViewResponse.class);
                if (changeHeadViewResponse != null && changeHeadViewResponse.getResult() != null) {
                    LogUtil.i("解析json", changeHeadViewResponse.toString());
                    response.printInfo();
                    // The server returns the stored image path, which is then shown and saved.
                    String imageUrl = changeHeadViewResponse.getResult().getPath();

                    //3、显示图片到headimage上
                    ImageLoader.getInstance().displayImage(imageUrl, mHeadIv, DisplayImageOptionManager.getCircleImageOptions());
                    // Saving the new path keeps the cached account in step with the avatar on
                    // screen.
                    SharedPreferencesUtil.saveThirdImage(imageUrl);
                } else {
                    ToastUtil.showShortToast(PersonDataActivity.this, R.string.change_mask_failed);
                }
                mDialogUtil.dismiss();
                // The avatar source sheet closes after any server reply, whether or not parsing
                // succeeded.
                mSelectDialog.dismiss();
            }

            @Override
            public void onFailure(HttpException e, Response<String> response) {
                // On a transport failure only the progress dialog closes; the source sheet stays
                // open so the user can try again.
                mDialogUtil.dismiss();
                LogUtil.i("失败返回的数据", "失败");
                response.printInfo();
            }
        };

        // The anonymous subclass gives StringRequest a concrete type; the method, listener and
        // multipart body are chained onto it.
        StringRequest req = new StringRequest(url) {

        }.setMethod(HttpMethods.Post).setHttpListener(listener).setHttpBody(body);

        // Runs asynchronously; results arrive only through the listener above.
        LiteHttpUtils.getInstance().executeAsync(req);
    }

    /**
     * 修改头像
     *
     * @param imageUrl 上传头像返回的json的url
     */
    private void changeHeadView(final String imageUrl) {
        // Updates the profile image by posting the image URL together with the current nickname,
        // so only the picture changes.
        LogUtil.i("上传图片地址",imageUrl);
        String url = "https://api.app-host.example/member/modify_nick/v2";

        JsonAbsRequest<BaseResponseBean> jsonAbsRequest = new JsonAbsRequest<BaseResponseBean>(url) {
        };
        jsonAbsRequest.setMethod(HttpMethods.Post).setHttpListener(new HttpListener<BaseResponseBean>() {
            @Override
            public void onSuccess(BaseResponseBean data, Response<BaseResponseBean> res) {
                super.onSuccess(data, res);
                LogUtil.i("修改头像",data.toString());
                // An errorCode of "1" means success; any other code shows the server's errorMsg
                // text.
                if (data.getErrorCode().equals("1")) {
                    //3、显示图片到headimage上
					ImageLoader.getInstance().displayImage(imageUrl, mHeadIv, DisplayImageOptionManager.getCircleImageOptions());
                    SharedPreferencesUtil.saveThirdImage(imageUrl);
                } else {
                    ToastUtil.showShortToast(PersonDataActivity.this,data.getErrorMsg());
                }
            }

            @Override
            public void onFailure(HttpException e, Response<BaseResponseBean> res) {
                super.onFailure(e, res);
                ToastUtil.showShortToast(PersonDataActivity.this,R.string.change_mask_failed);
            }
        });

        // Reuses mInfo.nickName so the nickname field stays as it is while the new image URL is
        // sent.
        ChangeNickRequest.Param mRequestBean = new ChangeNickRequest.Param(mInfo.nickName,imageUrl, 2);
        ChangeNickRequest request = new ChangeNickRequest(accessToken, mRequestBean);

        JsonBody httpBody = new JsonBody(request);
        jsonAbsRequest.setHttpBody(httpBody);
        // Sent asynchronously; the listener above shows the image or a failure toast.
        LiteHttpUtils.getInstance().executeAsync(jsonAbsRequest);
    }


    /**
     * 照相获取图片
     */
    public void camera() {
        // Fixed name, remembered in imageDir so onActivityResult rebuilds the same path; each
        // capture overwrites the last.
        imageDir = "temp.jpg";
        Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT the full-size photo is written to that file instead of being returned
        // in the result.
        intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), imageDir)));
        startActivityForResult(intentFromCapture, TAKE_PHOTO);
    }

    /**
     * 打开相册
     */
    public void gallery() {
        // The result comes back under PHOTO_ZOOM, and onActivityResult sends its URI to crop.
        Intent intentFromGallery = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intentFromGallery.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
        startActivityForResult(intentFromGallery, PHOTO_ZOOM);
    }

    /**
     * 剪切照相/照片的图片
     *
     * @param uri
     */
    public void photoZoom(Uri uri) {
        // Requests a square 1:1 crop scaled to 250x250 and returned as a bitmap in the result
        // extras.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, IMAGE_UNSPECIFIED);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 250);
        intent.putExtra("outputY", 250);
        intent.putExtra("return-data", true);
        // 转递到下一个intent中，程序通过判断是否是等于PHOTO_RESULT值来判断操作
        startActivityForResult(intent, PHOTO_RESULT);
    }

    /**
     * 判断SD卡是否存在
     *
     * @return
     */
    public static boolean hasSdcard() {
        // True only in the MEDIA_MOUNTED state; read-only or removed storage returns false.
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        } else
            return false;
    }

}
