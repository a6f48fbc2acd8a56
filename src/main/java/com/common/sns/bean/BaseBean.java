/*
 * Read-only carrier of one server answer; T fixes the type of data, and nothing here sets the
 * fields.
 */
package com.common.sns.bean;

/** The envelope of every server answer: {"code": ..., "msg": ..., "data": ...}. */
public class BaseBean<T> {
    private String code;
    private String msg;
    private T data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
