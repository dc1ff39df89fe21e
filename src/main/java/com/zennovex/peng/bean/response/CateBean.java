/*
 * Holds just a category tag's name, read-only.
 */
package com.zennovex.peng.bean.response;

import java.io.Serializable;

/**
 * 景区分类标签
 */
public class CateBean implements Serializable {
    private String name;

    public String getName() {
        return name;
    }
}
