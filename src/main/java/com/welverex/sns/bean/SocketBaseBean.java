/*
 * The type string says which message arrived, and T is the data shape chosen when the message is
 * parsed.
 */
package com.welverex.sns.bean;

/** A signalling socket message: its type and data. */
public class SocketBaseBean<T> {

    private String type;
    private T data;

    public String getType() {
        return type;
    }

    public T getData() {
        return data;
    }
}
