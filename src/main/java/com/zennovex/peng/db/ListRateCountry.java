/*
 * Builds the fixed list of currencies for the exchange-rate converter. The constructor appends
 * twelve entries in a fixed order, and that insertion order is the order the list holds. Each new
 * instance builds its own list, and the list is public and mutable, so changes made through one
 * instance do not reach another.
 */
package com.zennovex.peng.db;

import com.zennovex.peng.R;
import com.zennovex.peng.bean.db.ExRateEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 汇率换算可选的货币列表：国旗、货币代码和名称
 */
public class ListRateCountry {

    /**
     * Public and mutable, so callers read it directly and can reorder or extend it after
     * construction.
     */
    public List<ExRateEntity> rateEntity = new ArrayList<ExRateEntity>();

    public ListRateCountry() {
        // Entries are added in this order, so CNY is at index 0 and THB at index 1.
        add(R.drawable.flag_cn, "CNY", "人民币");
        add(R.drawable.flag_th, "THB", "泰铢");
        add(R.drawable.flag_us, "USD", "美元");
        add(R.drawable.flag_eu, "EUR", "欧元");
        add(R.drawable.flag_gb, "GBP", "英镑");
        add(R.drawable.flag_jp, "JPY", "日元");
        add(R.drawable.flag_kr, "KRW", "韩元");
        add(R.drawable.flag_hk, "HKD", "港币");
        add(R.drawable.flag_tw, "TWD", "新台币");
        add(R.drawable.flag_sg, "SGD", "新加坡元");
        add(R.drawable.flag_my, "MYR", "马来西亚林吉特");
        add(R.drawable.flag_au, "AUD", "澳大利亚元");
    }

    /**
     * Copies the three values onto a fresh ExRateEntity and appends it; the entity's other fields
     * are left at their defaults.
     */
    private void add(int countryFlag, String currencyCode, String currencyName) {
        ExRateEntity entity = new ExRateEntity();
        entity.countryFlag = countryFlag;
        entity.currencyCode = currencyCode;
        entity.currencyName = currencyName;
        rateEntity.add(entity);
    }
}
