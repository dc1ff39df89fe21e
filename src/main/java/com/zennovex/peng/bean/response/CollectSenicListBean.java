package com.zennovex.peng.bean.response;

/**
 * 获取收藏的景区或景点
 */

public class CollectSenicListBean extends BaseResponseBean{
}
