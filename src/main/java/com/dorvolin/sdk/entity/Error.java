/*
 * An immutable pair of code and message. NetworkClient uses -1010 and pay uses -1.
 */
package com.dorvolin.sdk.entity;

/**
 * SDK错误：错误码与说明
 */
public class Error {

    private final int code;
    private final String msg;

    public Error(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        // For example, code -1 with msg "fail" gives Error{code=-1, msg='fail'}.
        return "Error{code=" + code + ", msg='" + msg + "'}";
    }
}
