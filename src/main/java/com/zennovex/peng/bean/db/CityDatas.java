/*
 * Holds fixed lists of country names grouped by continent for the "where to go" picker: 15 in
 * Asia, 15 in Europe and 8 in Africa.
 */
package com.zennovex.peng.bean.db;

import java.util.Arrays;
import java.util.List;

/**
 * "想去哪儿玩"可选的国家，按大洲分组
 */
public class CityDatas {
    /**
     * Arrays.asList gives a fixed-size list: set works, but add or remove throws
     * UnsupportedOperationException, and each getter hands out this same list.
     */
    private List<String> mAsianList = Arrays.asList("日本", "韩国", "泰国", "新加坡", "马来西亚", "印度尼西亚",
            "越南", "柬埔寨", "菲律宾", "斯里兰卡", "尼泊尔", "印度", "马尔代夫", "阿联酋", "土耳其");
    private List<String> mEuropeList = Arrays.asList("英国", "法国", "德国", "意大利", "西班牙", "葡萄牙", "瑞士",
            "奥地利", "荷兰", "比利时", "希腊", "捷克", "俄罗斯", "瑞典", "挪威");
    private List<String> mAfricaList = Arrays.asList("埃及", "摩洛哥", "南非", "肯尼亚", "坦桑尼亚", "毛里求斯",
            "突尼斯", "马达加斯加");

    public List<String> getmAsianList() {
        return mAsianList;
    }

    public List<String> getmEuropeList() {
        return mEuropeList;
    }

    public List<String> getmAfricaList() {
        return mAfricaList;
    }
}
