/*
 * A generic paged reply. The rows sit two levels down as getData().getList(), and ConsumeFragment
 * treats a code of "0" as success.
 */
package com.welverex.sns.bean;

/**
 * A paged reply: code, msg and a data block holding the rows.
 */
public class BaseListBean<T> {
    private String code;
    private String msg;
    private ListBean<T> data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ListBean<T> getData() {
        return data;
    }
}
