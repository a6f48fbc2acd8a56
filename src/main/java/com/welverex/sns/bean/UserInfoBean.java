/*
 * A read-only snapshot with no setters, so a changed profile arrives as a newly parsed object.
 * user_type and is_vip stay strings and are compared as text.
 */
package com.welverex.sns.bean;

/** The signed-in user as login and profile updates return it. */
public class UserInfoBean {
    private String uid;
    private String token;
    private String nickname;
    private String avatar;
    private String user_type;
    private String is_vip;

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getUser_type() {
        return user_type;
    }

    public String getIs_vip() {
        return is_vip;
    }
}
