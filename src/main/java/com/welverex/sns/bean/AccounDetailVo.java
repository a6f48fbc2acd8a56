/*
 * A record with getters only. ConsumeFragment sends the last row's requestId back as the cursor
 * for the next page.
 */
package com.welverex.sns.bean;

/**
 * One row of the coin account details.
 */
public class AccounDetailVo {
    private String requestId;
    private String note;
    private String coin;
    private String time;

    public String getRequestId() {
        return requestId;
    }

    public String getNote() {
        return note;
    }

    public String getCoin() {
        return coin;
    }

    public String getTime() {
        return time;
    }
}
