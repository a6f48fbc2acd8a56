/*
 * Wraps the notice list one level deep, so each line of text is read as
 * getList().get(i).getContent().
 */
package com.welverex.sns.bean;

import java.util.List;

/**
 * Recent recharge records scrolled on the VIP screen.
 */
public class ChargeNoticeBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String content;

        public String getContent() {
            return content;
        }
    }
}
