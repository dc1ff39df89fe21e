package com.zennovex.peng.db;

import com.zennovex.peng.bean.db.ExRateEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 汇率换算可选的货币列表（暂无国旗图片，countryFlag 为 0）
 */
public class ListRateCountry {

    public List<ExRateEntity> rateEntity = new ArrayList<ExRateEntity>();

    public ListRateCountry() {
        add("CNY", "人民币");
        add("THB", "泰铢");
        add("USD", "美元");
        add("EUR", "欧元");
        add("GBP", "英镑");
        add("JPY", "日元");
        add("KRW", "韩元");
        add("HKD", "港币");
        add("TWD", "新台币");
        add("SGD", "新加坡元");
        add("MYR", "马来西亚林吉特");
        add("AUD", "澳大利亚元");
    }

    private void add(String currencyCode, String currencyName) {
        ExRateEntity entity = new ExRateEntity();
        entity.currencyCode = currencyCode;
        entity.currencyName = currencyName;
        rateEntity.add(entity);
    }
}
