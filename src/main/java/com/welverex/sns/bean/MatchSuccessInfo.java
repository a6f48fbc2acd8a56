/*
 * Everything useful sits in DataBean: the room id to join and the uids of the two sides. Both
 * classes are Serializable so that the whole object can go into an Intent extra, and removing that
 * from either class breaks it.
 */
package com.welverex.sns.bean;

import java.io.Serializable;

/** The call was agreed: the room both parties join and its two sides (socket message, handed on as "matchInfo"). */
public class MatchSuccessInfo implements Serializable {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String roomId;
        private String anchor_uid;
        private String user_uid;

        public String getRoomId() {
            return roomId;
        }

        public String getAnchor_uid() {
            return anchor_uid;
        }

        public String getUser_uid() {
            return user_uid;
        }
    }
}
