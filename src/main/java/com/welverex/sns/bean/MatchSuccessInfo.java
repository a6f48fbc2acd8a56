package com.welverex.sns.bean;

import java.io.Serializable;

/** The call was agreed: the room both parties join (socket message, handed on as "matchInfo"). */
public class MatchSuccessInfo implements Serializable {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String roomId;

        public String getRoomId() {
            return roomId;
        }
    }
}
