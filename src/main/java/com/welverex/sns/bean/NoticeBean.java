/*
 * can_off is a string flag that callers compare as text. The notice lines are reached as
 * getList().get(i).getContent().
 */
package com.welverex.sns.bean;

import java.util.List;

/**
 * Notices of one category; can_off "1" lets the user close the banner.
 */
public class NoticeBean {
    private List<ItemBean> list;
    private String can_off;

    public List<ItemBean> getList() {
        return list;
    }

    public String getCan_off() {
        return can_off;
    }

    public static class ItemBean {
        private String content;

        public String getContent() {
            return content;
        }
    }
}
