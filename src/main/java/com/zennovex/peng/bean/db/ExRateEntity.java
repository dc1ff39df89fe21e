/*
 * Plain currency record whose three public fields are read and written directly.
 */
package com.zennovex.peng.bean.db;

import java.io.Serializable;

/**
 * 汇率换算的一种货币：国旗图片资源、货币代码和名称
 */
public class ExRateEntity implements Serializable {
    public int countryFlag;
    public String currencyCode;
    public String currencyName;
}
