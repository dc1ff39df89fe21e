/*
 * Profile of a travel expert for display, with a name, an avatar address and a short introduction,
 * all read-only.
 */
package com.zennovex.peng.bean.response;

import java.io.Serializable;

/**
 * 旅游达人
 */
public class GoodPeople implements Serializable {
    private String name;
    private String avatar;
    private String intro;

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getIntro() {
        return intro;
    }
}
