/*
 * A read-only call record, filled only by deserialization since it has no setters.
 * CallRecordsAdapter shows its nickname, time and duration unformatted.
 */
package com.welverex.sns.bean;

/**
 * One call of the call records.
 */
public class CallRecordBean {
    private String requestId;
    private String uid;
    private String nickname;
    private String time;
    private String duration;

    public String getRequestId() {
        return requestId;
    }

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getTime() {
        return time;
    }

    public String getDuration() {
        return duration;
    }
}
