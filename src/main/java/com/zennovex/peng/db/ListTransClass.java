/*
 * Builds the fixed list of languages offered for translation. Each entry pairs a flag drawable
 * with a display name and a language code. The constructor adds nine entries in order, so index 0
 * is Chinese and index 1 is English.
 */
package com.zennovex.peng.db;

import com.zennovex.peng.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 翻译可选的语言列表：国旗、语言名和语言代码
 */
public class ListTransClass {

    /**
     * Public and mutable, so callers use it directly and each instance owns its own list.
     */
    public List<TransClassEntity> transClass = new ArrayList<TransClassEntity>();

    public ListTransClass() {
        // The codes are two-letter ISO 639-1 language codes, such as "zh" for Chinese.
        transClass.add(new TransClassEntity(R.drawable.flag_cn, "中文", "zh"));
        transClass.add(new TransClassEntity(R.drawable.flag_gb, "英语", "en"));
        transClass.add(new TransClassEntity(R.drawable.flag_th, "泰语", "th"));
        transClass.add(new TransClassEntity(R.drawable.flag_jp, "日语", "ja"));
        transClass.add(new TransClassEntity(R.drawable.flag_kr, "韩语", "ko"));
        transClass.add(new TransClassEntity(R.drawable.flag_fr, "法语", "fr"));
        transClass.add(new TransClassEntity(R.drawable.flag_de, "德语", "de"));
        transClass.add(new TransClassEntity(R.drawable.flag_ru, "俄语", "ru"));
        transClass.add(new TransClassEntity(R.drawable.flag_es, "西班牙语", "es"));
    }
}
