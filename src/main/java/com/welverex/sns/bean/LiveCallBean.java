/*
 * A read-only invitation with no setters anywhere, built only by deserialization. The outer class
 * and both nested classes must be Serializable, because the whole object graph is written when it
 * travels in an Intent extra. The call details sit in DataBean and the two people in UserBean.
 */
package com.welverex.sns.bean;

import java.io.Serializable;

/** A call invitation: the call data and both users (handed to the call screens as "liveCallBean"). */
public class LiveCallBean implements Serializable {

    private DataBean data;
    /**
     * The inviter and the invitee share the UserBean shape, so the same getters serve either side.
     */
    private UserBean fromUser;
    private UserBean toUser;

    public DataBean getData() {
        return data;
    }

    public UserBean getFromUser() {
        return fromUser;
    }

    public UserBean getToUser() {
        return toUser;
    }

    public static class DataBean implements Serializable {
        private String roomType;
        private String callId;
        /**
         * applyWait and coin stay strings as received, so callers must parse them before doing any
         * arithmetic.
         */
        private String applyWait;
        private String coin;
        private String anchor_uid;
        private String user_uid;
        private String note;

        public String getRoomType() {
            return roomType;
        }

        public String getCallId() {
            return callId;
        }

        public String getApplyWait() {
            return applyWait;
        }

        public String getCoin() {
            return coin;
        }

        public String getAnchor_uid() {
            return anchor_uid;
        }

        public String getUser_uid() {
            return user_uid;
        }

        public String getNote() {
            return note;
        }
    }

    public static class UserBean implements Serializable {
        private String uid;
        private String avatar;
        private String nickname;
        /**
         * The VIP flags are strings, not booleans, so readers compare them as text.
         */
        private String is_svip;
        private String is_vip;
        private String level;
        private String user_type;

        public String getUid() {
            return uid;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public String getIs_svip() {
            return is_svip;
        }

        public String getIs_vip() {
            return is_vip;
        }

        public String getLevel() {
            return level;
        }

        public String getUser_type() {
            return user_type;
        }
    }
}
