/*
 * Request for one page of comments on an object. All five values arrive as strings in the
 * constructor and are copied one to one into the map that toParams formats, so numbers such as
 * page must already be text.
 */
package com.zennovex.peng.bean.request;

import com.zennovex.peng.utils.TextUtil;

import java.util.HashMap;

/**
 * 评论列表；obj_id、type 为被评论的对象及其类型
 */
public class CommentListRequest extends BaseRequestBean {
    private String access_token;
    private String obj_id;
    private String type;
    private String page_size;
    private String page;

    public CommentListRequest(String access_token, String obj_id, String type, String page_size, String page) {
        this.access_token = access_token;
        this.obj_id = obj_id;
        this.type = type;
        this.page_size = page_size;
        this.page = page;
    }

    @Override
    public String toParams() {
        // Each field goes in under the key of the same name, e.g. page_size "20" becomes the entry
        // page_size with value "20"; null values are kept.
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", access_token);
        params.put("obj_id", obj_id);
        params.put("type", type);
        params.put("page_size", page_size);
        params.put("page", page);
        return TextUtil.mapToString(params);
    }
}
