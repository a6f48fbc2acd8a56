/*
 * Holds only the URL of the pay order, read through getUrl.
 */
package com.welverex.sns.bean;

/**
 * An order's pay page.
 */
public class AliPayResultBean {
    private String url;

    public String getUrl() {
        return url;
    }
}
