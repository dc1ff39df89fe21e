package com.zennovex.peng.db;

import java.util.ArrayList;
import java.util.List;

/**
 * 翻译可选的语言列表（暂无国旗图片，countryFlag 为 0）
 */
public class ListTransClass {

    public List<TransClassEntity> transClass = new ArrayList<TransClassEntity>();

    public ListTransClass() {
        transClass.add(new TransClassEntity(0, "中文", "zh"));
        transClass.add(new TransClassEntity(0, "英语", "en"));
        transClass.add(new TransClassEntity(0, "泰语", "th"));
        transClass.add(new TransClassEntity(0, "日语", "ja"));
        transClass.add(new TransClassEntity(0, "韩语", "ko"));
        transClass.add(new TransClassEntity(0, "法语", "fr"));
        transClass.add(new TransClassEntity(0, "德语", "de"));
        transClass.add(new TransClassEntity(0, "俄语", "ru"));
        transClass.add(new TransClassEntity(0, "西班牙语", "es"));
    }
}
