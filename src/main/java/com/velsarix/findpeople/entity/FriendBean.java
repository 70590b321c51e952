/*
 * Holds a code and a list of DataBean friend rows whose fields are all strings; nothing here sets
 * them, so only reflection fills them.
 */
package com.velsarix.findpeople.entity;

import java.util.List;

/**
 * 好友列表
 */
public class FriendBean {
    private int code;
    /**
     * Null if the reply has no list, so check it before iterating.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * friendGroup is text here but an int in Friendlocationentity.DataBean, so compare it with
     * equals, e.g. "2".equals(getFriendGroup()).
     */
    public static class DataBean {
        private String beinvitedUid;
        private String nickname;
        private String headUrl;
        /**
         * the friend's last fix, "yyyy-MM-dd HH:mm:ss"
         */
        private String time;
        private String beinvitedPhone;
        /**
         * "1" friends, "2" family, "3" partner, "4" children
         */
        private String friendGroup;

        public String getBeinvitedUid() {
            return beinvitedUid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public String getTime() {
            return time;
        }

        public String getBeinvitedPhone() {
            return beinvitedPhone;
        }

        public String getFriendGroup() {
            return friendGroup;
        }
    }
}
