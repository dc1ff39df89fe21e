/*
 * Shared base for response beans, holding the error code and message that subclasses inherit and
 * extend with their own result.
 */
package com.zennovex.peng.bean.response;

import java.io.Serializable;

/**
 * 所有接口响应的基类，errorCode 为 "1" 表示成功
 */
public class BaseResponseBean implements Serializable {
    protected String errorCode;
    protected String errorMsg;

    public BaseResponseBean() {
    }

    /**
     * Sets the code and message directly, whereas the no-argument constructor leaves both null.
     */
    public BaseResponseBean(String errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
