/*
 * Shows the signed-in user's own comments and lets a long press delete one. `loadData` fetches the
 * list once from `onCreate`. `confirmDelete` asks for confirmation, and then `deleteComment` posts
 * the deletion. Both requests run through `LiteHttpUtils.executeAsync`, and their callbacks change
 * the shared `comments` list in place. Each success then calls `refresh()`, which redraws the
 * adapter and shows the empty-hint text when nothing is left.
 */
package com.zennovex.peng.view.mine;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonAbsRequest;
import com.litesuits.http.request.content.JsonBody;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.response.Response;
import com.zennovex.peng.R;
import com.zennovex.peng.adapter.CommonAdapter;
import com.zennovex.peng.adapter.ViewHolder;
import com.zennovex.peng.bean.request.CommentListRequest;
import com.zennovex.peng.bean.request.DeleteCommentRsquest;
import com.zennovex.peng.bean.response.BaseResponseBean;
import com.zennovex.peng.bean.response.CommentListResponse;
import com.zennovex.peng.bean.response.CommentsEntity;
import com.zennovex.peng.manager.CHttpExceptionHandler;
import com.zennovex.peng.manager.EncryptionManager;
import com.zennovex.peng.utils.LiteHttpUtils;
import com.zennovex.peng.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的评论：列出当前用户发表的评论，长按删除
 */
public class MyCommentActivity extends AppCompatActivity {
    private ListView mListView;
    private TextView mNothingTv;
    /**
     * The adapter is built on this same list instance. Change its contents with clear, addAll or
     * remove, and never reassign the field, or the adapter keeps showing the old list.
     */
    private List<CommentsEntity> comments = new ArrayList<>();
    private CommonAdapter<CommentsEntity> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_comment);
        ((TextView) findViewById(R.id.tv_title)).setText("我的评论");
        findViewById(R.id.iv_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mListView = (ListView) findViewById(R.id.lv_comment);
        mNothingTv = (TextView) findViewById(R.id.tv_nothing);
        // Each row reuses the scenic-comment item layout and binds the avatar, commenter name,
        // time and text from one `CommentsEntity`.
        adapter = new CommonAdapter<CommentsEntity>(this, comments, R.layout.item_scenic_comment) {
            @Override
            public void convertView(ViewHolder holder, CommentsEntity item, int position) {
                holder.loadImageView(R.id.iv_headview, item.getUserImg());
                holder.setTextView(R.id.tv_name, item.getCommentUser());
                holder.setTextView(R.id.tv_comment_time, item.getCreateTime());
                holder.setTextView(R.id.tv_comment, item.getContent());
            }
        };
        mListView.setAdapter(adapter);
        // `position` indexes `comments` directly, which matches the list because no header view is
        // added here. Returning true consumes the long press so no ordinary item click follows it.
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                confirmDelete(comments.get(position));
                return true;
            }
        });
        loadData();
    }

    /**
     * Call this after every change to `comments`. The empty hint is visible only when the list is
     * empty, for example after the last comment is deleted.
     */
    private void refresh() {
        adapter.notifyDataSetChanged();
        mNothingTv.setVisibility(comments.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * 评论列表接口：带 access_token、不带 obj_id 时返回当前用户的评论
     */
    private void loadData() {
        String url = "https://api.travelapp.example/me/comment/list";
        CommentListRequest requestBean = new CommentListRequest(EncryptionManager.getAccessToken(this), null, null, "50", "1");
        // The empty braces create an anonymous subclass, which keeps the `CommentListResponse`
        // type argument readable through reflection at runtime.
        JsonAbsRequest<CommentListResponse> request = new JsonAbsRequest<CommentListResponse>(url, requestBean) {
        };
        request.setHttpListener(new HttpListener<CommentListResponse>() {
            @Override
            public void onSuccess(CommentListResponse commentListResponse, Response<CommentListResponse> response) {
                super.onSuccess(commentListResponse, response);
                // Only error code "1" counts as success. Any other code shows the server's message
                // and leaves the current list untouched.
                if (commentListResponse.getErrorCode().equals("1")) {
                    // Clearing before adding replaces the whole list with the fetched page rather
                    // than appending to it.
                    comments.clear();
                    comments.addAll(commentListResponse.getResult().getComments());
                    refresh();
                } else {
                    ToastUtil.showShortToast(MyCommentActivity.this, commentListResponse.getErrorMsg());
                }
            }

            @Override
            public void onFailure(HttpException e, Response<CommentListResponse> response) {
                super.onFailure(e, response);
                // Transport or HTTP failures, as opposed to server error codes, go to the shared
                // exception handler.
                new CHttpExceptionHandler(MyCommentActivity.this).handleException(e);
            }
        });
        LiteHttpUtils.getInstance().executeAsync(request);
    }

    /**
     * The entity is captured as final, so the dialog callback deletes exactly the comment that was
     * long-pressed. The negative button passes a null listener and only dismisses the dialog.
     */
    private void confirmDelete(final CommentsEntity comment) {
        new AlertDialog.Builder(this)
                .setMessage("删除这条评论？")
                .setPositiveButton(R.string.sm_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteComment(comment);
                    }
                })
                .setNegativeButton(R.string.sm_cancel, null)
                .show();
    }

    /**
     * Sends a POST whose JSON body carries the access token and the comment's id. On success, only
     * the local list entry equal to `comment` is removed, so no full reload happens.
     */
    private void deleteComment(final CommentsEntity comment) {
        String url = "https://api.travelapp.example/me/comment/delete";
        JsonAbsRequest<BaseResponseBean> request = new JsonAbsRequest<BaseResponseBean>(url) {
        };
        request.setMethod(HttpMethods.Post).setHttpListener(new HttpListener<BaseResponseBean>() {
            @Override
            public void onSuccess(BaseResponseBean baseResponseBean, Response<BaseResponseBean> response) {
                super.onSuccess(baseResponseBean, response);
                if (baseResponseBean.getErrorCode().equals("1")) {
                    // `remove(Object)` matches by `equals`. If no entry matches, the list is
                    // unchanged but `refresh` still runs.
                    comments.remove(comment);
                    refresh();
                } else {
                    ToastUtil.showShortToast(MyCommentActivity.this, baseResponseBean.getErrorMsg());
                }
            }

            @Override
            public void onFailure(HttpException e, Response<BaseResponseBean> response) {
                super.onFailure(e, response);
                new CHttpExceptionHandler(MyCommentActivity.this).handleException(e);
            }
        });
        DeleteCommentRsquest.Param param = new DeleteCommentRsquest.Param(comment.getId());
        // The body must be set before `executeAsync`, because the request is sent as it stands at
        // that call.
        request.setHttpBody(new JsonBody(new DeleteCommentRsquest(EncryptionManager.getAccessToken(this), param)));
        LiteHttpUtils.getInstance().executeAsync(request);
    }
}
