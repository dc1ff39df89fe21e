/*
 * Carries the signed-in user's profile, and the same object is posted as the login-state event; an
 * instance whose fields are all null stands for logged out. Most fields are public and can be set
 * directly, while uid and is_first_login are private and reached through accessors.
 */
package com.zennovex.peng.bean.response;

import java.io.Serializable;

/**
 * 登录用户信息，也作为登录状态变化的 EventBus 事件；new LoginAccountInfo() 各字段为 null，用于登出
 */
public class LoginAccountInfo implements Serializable {
    /**
     * Private unlike the profile fields beside it, so callers read and write it only through
     * getUid and setUid.
     */
    private String uid;
    public String account;
    public String nickName;
    public String gender;
    public String thirdImg;
    public String telephone;
    public String mark;
    public String overageMoney;
    public String registerTime;
    /**
     * Has no setter and nothing here assigns it, so a freshly constructed instance reports false.
     */
    private boolean is_first_login;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public boolean getIs_first_login() {
        return is_first_login;
    }
}
