/*
 * A read-only summary of a closed room: anchor, audience count and time, all as strings. A nested
 * share block holds only the domain, reached as getShare().getDomain().
 */
package com.welverex.sns.bean;

/** A finished live room (game/Room/info). */
public class LiveCloseInfo {

    private String anchor_uid;
    private String avatar;
    private String nickname;
    private String client_count;
    private String time;
    private ShareBean share;

    public String getAnchor_uid() {
        return anchor_uid;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getClient_count() {
        return client_count;
    }

    public String getTime() {
        return time;
    }

    public ShareBean getShare() {
        return share;
    }

    public static class ShareBean {
        private String domain;

        public String getDomain() {
            return domain;
        }
    }
}
