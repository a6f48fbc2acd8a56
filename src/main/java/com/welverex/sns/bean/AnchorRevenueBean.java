/*
 * A read-only holder with no setters, so its values come only from deserialization. Every value,
 * commission and total_time included, is a string, and callers must parse any numbers themselves.
 */
package com.welverex.sns.bean;

/** An anchor's income and time in a live room (api/Room.Live/getIncomeInfo). */
public class AnchorRevenueBean {

    private String commission;
    private String note;
    private String nickname;
    private String uid;
    private String avatar;
    private String page_cover;
    private String total_time;

    public String getCommission() {
        return commission;
    }

    public String getNote() {
        return note;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUid() {
        return uid;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getPage_cover() {
        return page_cover;
    }

    public String getTotal_time() {
        return total_time;
    }
}
