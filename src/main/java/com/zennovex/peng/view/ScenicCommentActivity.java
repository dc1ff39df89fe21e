/*
 * Shows the comments on one scenic spot or strategy and lets a logged-in user post a new one.
 * onCreate reads the object id and comment type from the intent, builds the views, then requests
 * the list. The fetched entities go into the shared comments list, which the inner adapter reads
 * directly to fill the ListView. Posting sends a POST with the access token, object id, trimmed
 * text and type, and on a success code reloads the whole list so the new comment appears. The
 * loading dialog is shown before each request and dismissed on every success, error-code and
 * failure path.
 */
package com.zennovex.peng.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonAbsRequest;
import com.litesuits.http.request.content.JsonBody;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.response.Response;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zennovex.peng.R;
import com.zennovex.peng.bean.request.AddCommentRequest;
import com.zennovex.peng.bean.request.CommentListRequest;
import com.zennovex.peng.bean.response.BaseResponseBean;
import com.zennovex.peng.bean.response.CommentListResponse;
import com.zennovex.peng.bean.response.CommentsEntity;
import com.zennovex.peng.manager.CHttpExceptionHandler;
import com.zennovex.peng.manager.DisplayImageOptionManager;
import com.zennovex.peng.manager.EncryptionManager;
import com.zennovex.peng.utils.DialogUtil;
import com.zennovex.peng.utils.KeyBoardUtil;
import com.zennovex.peng.utils.LiteHttpUtils;
import com.zennovex.peng.utils.LogUtil;
import com.zennovex.peng.utils.ToastUtil;
import com.zennovex.peng.view.mine.LoginActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 景点、攻略等的评论界面
 */
public class ScenicCommentActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Backing list for the adapter, created once in initView. It is only cleared and refilled in
     * place, so the adapter, which reads this field rather than a copy, sees new data after
     * notifyDataSetChanged.
     */
    private List<CommentsEntity> comments;

    private ImageView mBackIv;  //返回按钮
    private TextView mTitle;    //标题
    private ListView mListView; //评论列表
    private TextView mSendTv;   //发送评论按钮
    private EditText mInputEt;  //输入内容

    /**
     * Comes from the "scenicId" extra and is used for both scenic spots and strategies; it is sent
     * in the list query and in every new comment.
     */
    private String objId;   //景点ID
    private String accessToken; //登录标识

    private Context mContext;
    public static int SCENIC=1;//景点
    public static int SATRAGETY=5;//攻略
    /**
     * Overwritten in onCreate from the "type" extra, falling back to SCENIC when the extra is
     * absent. It is sent as a string in the list request and as an int in the add request.
     */
    private int type=SCENIC;//评论类型

    private ScenicCmmentAdapter adapter;    //评论列表的适配器
    private DialogUtil mDialogUtil; //加载框

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scenic_comments);
        objId=getIntent().getStringExtra("scenicId");
        type=getIntent().getIntExtra("type",SCENIC);
        // initView must run before loadData, because loadData uses mDialogUtil and adapter, and
        // both are created there.
        initView();
        loadData();
    }

    private void initView() {
        // Set before the DialogUtil below is built with it, and later used by the adapter to
        // inflate rows.
        mContext=this;
        mDialogUtil=new DialogUtil(mContext);
        mTitle= (TextView) findViewById(R.id.tv_title);
        mBackIv= (ImageView) findViewById(R.id.iv_exit);
        mBackIv.setOnClickListener(this);
        mTitle.setText(R.string.comment);

        mInputEt= (EditText) findViewById(R.id.et_comment);
        mSendTv= (TextView) findViewById(R.id.tv_send);
        mSendTv.setOnClickListener(this);
        comments=new ArrayList<CommentsEntity>();
        adapter=new ScenicCmmentAdapter();
        mListView=(ListView) findViewById(R.id.lv_scenic_comment);
        mListView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.iv_exit:
                finish();
                break;
            case R.id.tv_send:
                addComment();
                break;
        }
    }

    //获取评论列表
    private void loadData() {
        String commentListUrl="https://api.travelapp.example/me/comment/list";
        mDialogUtil.show();
        // The type is turned into a string by concatenation, so SATRAGETY is sent as "5".
        CommentListRequest request=new CommentListRequest("",objId,type+"","50","1");
        // The empty braces make an anonymous subclass, so the CommentListResponse type argument is
        // kept in the class's generic signature.
        JsonAbsRequest getCommentList=new JsonAbsRequest<CommentListResponse>(commentListUrl,request) {};
        getCommentList.setHttpListener(new HttpListener<CommentListResponse>() {
            @Override
            public void onSuccess(CommentListResponse commentListResponse, Response<CommentListResponse> response) {
                super.onSuccess(commentListResponse, response);
                LogUtil.i("评论列表",commentListResponse.toString());
                if (commentListResponse.getErrorCode().equals("1")) {//状态“1”表示成功
                    mDialogUtil.dismiss();
                    // Clearing before addAll replaces the rows instead of appending them. Without
                    // it, the reload after posting would show every old comment twice.
                    comments.clear();
                    comments.addAll(commentListResponse.getResult().getComments());
                    adapter.notifyDataSetChanged();
                }else{
                    mDialogUtil.dismiss();
                    ToastUtil.showShortToast(ScenicCommentActivity.this,commentListResponse.getErrorMsg());
                }
            }
            @Override
            public void onFailure(HttpException e, Response<CommentListResponse> response) {
                super.onFailure(e, response);
                mDialogUtil.dismiss();
                // Network and HTTP errors go to CHttpExceptionHandler, which reports them to the
                // user; the list keeps whatever it showed before.
                new CHttpExceptionHandler(ScenicCommentActivity.this).handleException(e);
            }
        });
        LiteHttpUtils.getInstance().executeAsync(getCommentList);

    }

    private void addComment() {
        // The token is read on each send rather than once in onCreate. A login finished in
        // LoginActivity while this screen stays open therefore takes effect on the next tap.
        accessToken=EncryptionManager.getAccessToken(mContext);
        // An empty token counts as not logged in: the login screen opens and the typed text stays
        // in the box.
        if (accessToken.equals("")) {
            Intent intent=new Intent(mContext,LoginActivity.class);
            mContext.startActivity(intent);
            ToastUtil.showShortToast(ScenicCommentActivity.this,R.string.comment_must_after_login);
        }else{
            // Trimming makes whitespace-only input count as empty, so "   " becomes "" and is
            // rejected below.
            String content=mInputEt.getText().toString().trim();
            if (content.equals("")) {
                ToastUtil.showShortToast(ScenicCommentActivity.this,R.string.please_enter_comment_content);
            }else{
                mDialogUtil.show();
                String addCommentUrl="https://api.travelapp.example/me/comment/add/v2";
                JsonAbsRequest commentResponseJsonAbsRequest = new JsonAbsRequest<BaseResponseBean>(addCommentUrl) {};
                // setMethod returns the request, which lets the listener be chained onto it.
                commentResponseJsonAbsRequest.setMethod(HttpMethods.Post)
                        .setHttpListener(new HttpListener<BaseResponseBean>() {
                            @Override
                            public void onSuccess(BaseResponseBean commentResponse, Response<BaseResponseBean> response) {
                                super.onSuccess(commentResponse, response);
                                mDialogUtil.dismiss();
                                // On success the input is cleared, the keyboard hidden and the
                                // list fetched again. On an error code the text is kept and only
                                // the server message is shown.
                                if (commentResponse.getErrorCode().equals("1")) {//状态“1”表示成功
                                    mInputEt.setText("");
                                    ToastUtil.showShortToast(ScenicCommentActivity.this,R.string.comment_success);
                                    KeyBoardUtil.hideSystemKeyBoard(mContext);
                                    //评论成功，重新加载数据
                                    loadData();
                                }else{
                                    ToastUtil.showShortToast(ScenicCommentActivity.this,commentResponse.getErrorMsg());
                                }
                            }

                            @Override
                            public void onFailure(HttpException e, Response<BaseResponseBean> response) {
                                super.onFailure(e, response);
                                mDialogUtil.dismiss();
                                // On a transport failure the typed text is also kept, so the user
                                // can tap send again.
                                ToastUtil.showShortToast(ScenicCommentActivity.this,R.string.comment_failed);
                            }
                        });

                AddCommentRequest.Param param = new AddCommentRequest.Param(objId, content, type);
                // The body must be attached before executeAsync; it wraps the token and the param
                // object as JSON.
                commentResponseJsonAbsRequest.setHttpBody(new JsonBody(new AddCommentRequest(accessToken, param)));
                LiteHttpUtils.getInstance().executeAsync(commentResponseJsonAbsRequest);
            }
        }
    }
    //景点评论列表适配器
    class ScenicCmmentAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            // Returns 0 while the list is null, so the ListView can query the adapter before any
            // data has arrived.
            return comments==null?0:comments.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Row views are inflated and looked up only for new rows, then cached in the tag.
            // Recycled rows reuse the cached holder and skip findViewById.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_scenic_comment, null);
                holder = new ViewHolder();
                holder.nameTv = (TextView) convertView.findViewById(R.id.tv_name);
                holder.headView = (ImageView) convertView.findViewById(R.id.iv_headview);
                holder.commentContentTv= (TextView) convertView.findViewById(R.id.tv_comment);
                holder.timeTv= (TextView) convertView.findViewById(R.id.tv_comment_time);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }
            CommentsEntity commentsEntity=comments.get(position);
            holder.nameTv .setText(commentsEntity.getCommentUser());
            holder.timeTv.setText(commentsEntity.getCreateTime());
            holder.commentContentTv.setText(commentsEntity.getContent());
            //headView的下载
                ImageLoader.getInstance().displayImage(commentsEntity.getUserImg(), holder.headView, DisplayImageOptionManager.getCircleImageOptions());
            return convertView;
        }
    }
    /**
     * Caches one row's child views; an instance is stored as the tag of each inflated row.
     */
    class ViewHolder{
        public TextView nameTv,commentContentTv, timeTv;//用户姓名
        public TextView faverNumTv;//点赞数量
        public ImageView headView;//头像

    }
}
